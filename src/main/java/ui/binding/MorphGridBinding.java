package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView;

/**
 * Binds nine HmdMorphView cells. The root stays a plain View, so no root type is required.
 */
public final class MorphGridBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final HmdMorphView morphEight;

  @NonNull
  public final HmdMorphView morphFive;

  @NonNull
  public final HmdMorphView morphFour;

  @NonNull
  public final HmdMorphView morphNine;

  @NonNull
  public final HmdMorphView morphOne;

  @NonNull
  public final HmdMorphView morphSeven;

  @NonNull
  public final HmdMorphView morphSix;

  @NonNull
  public final HmdMorphView morphThree;

  @NonNull
  public final HmdMorphView morphTwo;

  /**
   * All nine parameters share one type and arrive in alphabetical order (eight, five, four,
   * nine...), not numeric order. A misplaced argument compiles and binds the wrong cell.
   */
  private MorphGridBinding(@NonNull View rootView, @NonNull HmdMorphView morphEight,
      @NonNull HmdMorphView morphFive, @NonNull HmdMorphView morphFour,
      @NonNull HmdMorphView morphNine, @NonNull HmdMorphView morphOne,
      @NonNull HmdMorphView morphSeven, @NonNull HmdMorphView morphSix,
      @NonNull HmdMorphView morphThree, @NonNull HmdMorphView morphTwo) {
    this.rootView = rootView;
    this.morphEight = morphEight;
    this.morphFive = morphFive;
    this.morphFour = morphFour;
    this.morphNine = morphNine;
    this.morphOne = morphOne;
    this.morphSeven = morphSeven;
    this.morphSix = morphSix;
    this.morphThree = morphThree;
    this.morphTwo = morphTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups use the same alphabetical order. With several cells missing, the reported id is the
   * alphabetically first, e.g. morph_eight before morph_one.
   */
  @NonNull
  public static MorphGridBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.morph_eight;
      HmdMorphView morphEight = ViewBindings.findChildViewById(rootView, id);
      if (morphEight == null) {
        break missingId;
      }

      id = R.id.morph_five;
      HmdMorphView morphFive = ViewBindings.findChildViewById(rootView, id);
      if (morphFive == null) {
        break missingId;
      }

      id = R.id.morph_four;
      HmdMorphView morphFour = ViewBindings.findChildViewById(rootView, id);
      if (morphFour == null) {
        break missingId;
      }

      id = R.id.morph_nine;
      HmdMorphView morphNine = ViewBindings.findChildViewById(rootView, id);
      if (morphNine == null) {
        break missingId;
      }

      id = R.id.morph_one;
      HmdMorphView morphOne = ViewBindings.findChildViewById(rootView, id);
      if (morphOne == null) {
        break missingId;
      }

      id = R.id.morph_seven;
      HmdMorphView morphSeven = ViewBindings.findChildViewById(rootView, id);
      if (morphSeven == null) {
        break missingId;
      }

      id = R.id.morph_six;
      HmdMorphView morphSix = ViewBindings.findChildViewById(rootView, id);
      if (morphSix == null) {
        break missingId;
      }

      id = R.id.morph_three;
      HmdMorphView morphThree = ViewBindings.findChildViewById(rootView, id);
      if (morphThree == null) {
        break missingId;
      }

      id = R.id.morph_two;
      HmdMorphView morphTwo = ViewBindings.findChildViewById(rootView, id);
      if (morphTwo == null) {
        break missingId;
      }

      // No cast here: the root is passed through as given.
      return new MorphGridBinding(rootView, morphEight, morphFive, morphFour, morphNine, morphOne,
          morphSeven, morphSix, morphThree, morphTwo);
    }
    // getResourceName gives the id's full "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView;
import com.peldeto.support.ui.views.HmdTopHeader;
import com.peldeto.support.databinding.AppBarBinding;

/**
 * Holds the views of the diagnostics layout under a CoordinatorLayout root. Every field is
 * non-null once bind returns, because bind throws rather than leave a view unset.
 */
public final class DiagnosticsBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HmdMorphView morphFirst;

  @NonNull
  public final AppBarBinding headerBinding;

  @NonNull
  public final HmdMorphView morphSecond;

  @NonNull
  public final HmdMorphView morphThird;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final HmdMorphView morphFourth;

  @NonNull
  public final HmdMorphView morphFifth;

  @NonNull
  public final HmdMorphView morphSixth;

  @NonNull
  public final HmdMorphView morphSeventh;

  @NonNull
  public final HmdMorphView morphEighth;

  @NonNull
  public final HmdMorphView morphNinth;

  @NonNull
  public final HmdMorphView morphTenth;

  @NonNull
  public final HmdMorphView morphEleventh;

  @NonNull
  public final HmdMorphView morphTwelfth;

  @NonNull
  public final HmdMorphView morphThirteenth;

  @NonNull
  public final HmdMorphView morphFourteenth;

  @NonNull
  public final HmdMorphView morphFifteenth;

  @NonNull
  public final HmdMorphView morphSixteenth;

  @NonNull
  public final HmdMorphView morphSeventeenth;

  @NonNull
  public final HmdMorphView morphEighteenth;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HmdMorphView morphNineteenth;

  @NonNull
  public final HmdMorphView morphTwentieth;

  @NonNull
  public final HmdTopHeader topHeader;

  @NonNull
  public final HmdMorphView morphTwentyFirst;

  @NonNull
  public final HmdMorphView morphTwentySecond;

  @NonNull
  public final HmdMorphView morphTwentyThird;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The parameter
   * order must match the return statement in bind. Most parameters share the HmdMorphView type, so
   * swapping two of them would still compile and wire the views to the wrong fields.
   */
  private DiagnosticsBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull HmdMorphView morphFirst, @NonNull AppBarBinding headerBinding,
      @NonNull HmdMorphView morphSecond, @NonNull HmdMorphView morphThird,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout contentLayout,
      @NonNull HmdMorphView morphFourth, @NonNull HmdMorphView morphFifth,
      @NonNull HmdMorphView morphSixth, @NonNull HmdMorphView morphSeventh,
      @NonNull HmdMorphView morphEighth, @NonNull HmdMorphView morphNinth,
      @NonNull HmdMorphView morphTenth, @NonNull HmdMorphView morphEleventh,
      @NonNull HmdMorphView morphTwelfth, @NonNull HmdMorphView morphThirteenth,
      @NonNull HmdMorphView morphFourteenth, @NonNull HmdMorphView morphFifteenth,
      @NonNull HmdMorphView morphSixteenth, @NonNull HmdMorphView morphSeventeenth,
      @NonNull HmdMorphView morphEighteenth, @NonNull NestedScrollView scrollView,
      @NonNull HmdMorphView morphNineteenth, @NonNull HmdMorphView morphTwentieth,
      @NonNull HmdTopHeader topHeader, @NonNull HmdMorphView morphTwentyFirst,
      @NonNull HmdMorphView morphTwentySecond, @NonNull HmdMorphView morphTwentyThird) {
    this.rootView = rootView;
    this.morphFirst = morphFirst;
    this.headerBinding = headerBinding;
    this.morphSecond = morphSecond;
    this.morphThird = morphThird;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.morphFourth = morphFourth;
    this.morphFifth = morphFifth;
    this.morphSixth = morphSixth;
    this.morphSeventh = morphSeventh;
    this.morphEighth = morphEighth;
    this.morphNinth = morphNinth;
    this.morphTenth = morphTenth;
    this.morphEleventh = morphEleventh;
    this.morphTwelfth = morphTwelfth;
    this.morphThirteenth = morphThirteenth;
    this.morphFourteenth = morphFourteenth;
    this.morphFifteenth = morphFifteenth;
    this.morphSixteenth = morphSixteenth;
    this.morphSeventeenth = morphSeventeenth;
    this.morphEighteenth = morphEighteenth;
    this.scrollView = scrollView;
    this.morphNineteenth = morphNineteenth;
    this.morphTwentieth = morphTwentieth;
    this.topHeader = topHeader;
    this.morphTwentyFirst = morphTwentyFirst;
    this.morphTwentySecond = morphTwentySecond;
    this.morphTwentyThird = morphTwentyThird;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiagnosticsBinding2 bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and can name the
    // missing view.
    int id;
    // Each break leaves this block with id still holding the id that just failed. The lookups run
    // in a fixed order, so when several views are missing only the first in that order is
    // reported.
    missingId: {
      // id is assigned before each lookup, never after it. Otherwise the message would name the
      // previous view instead of the missing one.
      id = 2131361811;
      HmdMorphView morphFirst = ViewBindings.findChildViewById(rootView, id);
      if (morphFirst == null) {
        break missingId;
      }

      id = 2131362002;
      // The header is fetched as a plain View and then passed to AppBarBinding.bind, which checks
      // the header's own children. A failure inside it comes from that call, not through the
      // missingId block.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      AppBarBinding binding_headerBinding = AppBarBinding.bind(headerBinding);

      id = 2131362031;
      HmdMorphView morphSecond = ViewBindings.findChildViewById(rootView, id);
      if (morphSecond == null) {
        break missingId;
      }

      id = 2131362081;
      HmdMorphView morphThird = ViewBindings.findChildViewById(rootView, id);
      if (morphThird == null) {
        break missingId;
      }

      id = 2131362107;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362135;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362293;
      HmdMorphView morphFourth = ViewBindings.findChildViewById(rootView, id);
      if (morphFourth == null) {
        break missingId;
      }

      id = 2131362516;
      HmdMorphView morphFifth = ViewBindings.findChildViewById(rootView, id);
      if (morphFifth == null) {
        break missingId;
      }

      id = 2131362526;
      HmdMorphView morphSixth = ViewBindings.findChildViewById(rootView, id);
      if (morphSixth == null) {
        break missingId;
      }

      id = 2131362733;
      HmdMorphView morphSeventh = ViewBindings.findChildViewById(rootView, id);
      if (morphSeventh == null) {
        break missingId;
      }

      id = 2131362744;
      HmdMorphView morphEighth = ViewBindings.findChildViewById(rootView, id);
      if (morphEighth == null) {
        break missingId;
      }

      id = 2131362805;
      HmdMorphView morphNinth = ViewBindings.findChildViewById(rootView, id);
      if (morphNinth == null) {
        break missingId;
      }

      id = 2131362838;
      HmdMorphView morphTenth = ViewBindings.findChildViewById(rootView, id);
      if (morphTenth == null) {
        break missingId;
      }

      id = 2131362863;
      HmdMorphView morphEleventh = ViewBindings.findChildViewById(rootView, id);
      if (morphEleventh == null) {
        break missingId;
      }

      id = 2131362902;
      HmdMorphView morphTwelfth = ViewBindings.findChildViewById(rootView, id);
      if (morphTwelfth == null) {
        break missingId;
      }

      id = 2131362942;
      HmdMorphView morphThirteenth = ViewBindings.findChildViewById(rootView, id);
      if (morphThirteenth == null) {
        break missingId;
      }

      id = 2131362967;
      HmdMorphView morphFourteenth = ViewBindings.findChildViewById(rootView, id);
      if (morphFourteenth == null) {
        break missingId;
      }

      id = 2131363035;
      HmdMorphView morphFifteenth = ViewBindings.findChildViewById(rootView, id);
      if (morphFifteenth == null) {
        break missingId;
      }

      id = 2131363093;
      HmdMorphView morphSixteenth = ViewBindings.findChildViewById(rootView, id);
      if (morphSixteenth == null) {
        break missingId;
      }

      id = 2131363102;
      HmdMorphView morphSeventeenth = ViewBindings.findChildViewById(rootView, id);
      if (morphSeventeenth == null) {
        break missingId;
      }

      id = 2131363114;
      HmdMorphView morphEighteenth = ViewBindings.findChildViewById(rootView, id);
      if (morphEighteenth == null) {
        break missingId;
      }

      id = 2131363161;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131363194;
      HmdMorphView morphNineteenth = ViewBindings.findChildViewById(rootView, id);
      if (morphNineteenth == null) {
        break missingId;
      }

      id = 2131363231;
      HmdMorphView morphTwentieth = ViewBindings.findChildViewById(rootView, id);
      if (morphTwentieth == null) {
        break missingId;
      }

      id = 2131363353;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      id = 2131363356;
      HmdMorphView morphTwentyFirst = ViewBindings.findChildViewById(rootView, id);
      if (morphTwentyFirst == null) {
        break missingId;
      }

      id = 2131363390;
      HmdMorphView morphTwentySecond = ViewBindings.findChildViewById(rootView, id);
      if (morphTwentySecond == null) {
        break missingId;
      }

      id = 2131363414;
      HmdMorphView morphTwentyThird = ViewBindings.findChildViewById(rootView, id);
      if (morphTwentyThird == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed. A root of another type therefore fails
      // here with ClassCastException, not with the missing-view message.
      return new DiagnosticsBinding2((CoordinatorLayout) rootView, morphFirst, binding_headerBinding,
          morphSecond, morphThird, actionButton, contentLayout, morphFourth, morphFifth, morphSixth,
          morphSeventh, morphEighth, morphNinth, morphTenth, morphEleventh, morphTwelfth,
          morphThirteenth, morphFourteenth, morphFifteenth, morphSixteenth, morphSeventeenth,
          morphEighteenth, scrollView, morphNineteenth, morphTwentieth, topHeader, morphTwentyFirst,
          morphTwentySecond, morphTwentyThird);
    }
    // Reached only through a break. getResourceName turns id into its resource name for the
    // message, and it throws Resources.NotFoundException if rootView's resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binds a layout whose root must be a CardView. The cardView field is that same root.
 */
public final class CardGuidelineBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView titleText;

  private CardGuidelineBinding(@NonNull CardView rootView, @NonNull Button actionButton,
      @NonNull CardView cardView, @NonNull Guideline startGuideline, @NonNull ImageView iconImage,
      @NonNull Guideline endGuideline, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cardView = cardView;
    this.startGuideline = startGuideline;
    this.iconImage = iconImage;
    this.endGuideline = endGuideline;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGuidelineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The root is reused because the lookup searches only children. The cast runs between
      // lookups, so a non-CardView root fails after card_button is found but before the guidelines
      // are checked.
      CardView cardView = (CardView) rootView;

      // Guidelines are required like any other view, so a layout without guideline makes bind
      // throw.
      id = R.id.guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.card_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Repeats the cast already made for cardView, so both fields and getRoot() refer to one
      // object.
      return new CardGuidelineBinding((CardView) rootView, actionButton, cardView, startGuideline,
          iconImage, endGuideline, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

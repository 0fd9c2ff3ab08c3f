package com.peldeto.support.databinding;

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
public final class IncludedLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button ctaButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView heading;

  private IncludedLayoutBinding(@NonNull CardView rootView, @NonNull Button ctaButton,
      @NonNull CardView cardView, @NonNull Guideline startGuideline, @NonNull ImageView imageView,
      @NonNull Guideline endGuideline, @NonNull TextView heading) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.cardView = cardView;
    this.startGuideline = startGuideline;
    this.imageView = imageView;
    this.endGuideline = endGuideline;
    this.heading = heading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_button;
      Button ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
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
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // Repeats the cast already made for cardView, so both fields and getRoot() refer to one
      // object.
      return new IncludedLayoutBinding((CardView) rootView, ctaButton, cardView, startGuideline,
          imageView, endGuideline, heading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeto.support.R;

/**
 * Holds the views of one layout. The root ConstraintLayout is exposed twice, through getRoot() and
 * as the container field.
 */
public final class CareCenterBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView footer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private CareCenterBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView caption, @NonNull TextView footer, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull ConstraintLayout container, @NonNull TextView value) {
    this.rootView = rootView;
    this.caption = caption;
    this.container = container;
    this.footer = footer;
    this.subtitle = subtitle;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareCenterBottomSheetBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the child that was not found.
    int id;
    // Any missing child leaves this block early. Only a complete set of views reaches the
    // constructor.
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title_015c;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root view itself serves as the container
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Root and container are the same object, so it fills both constructor slots.
      return new CareCenterBottomSheetBinding(container, caption, footer, subtitle, title, container,
          value);
    }
    // Turns the numeric ID into its resource name for the message. An ID unknown to the app's
    // resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.app.diagnostic.sdk.view.SdkMultiTouchView;
import com.peldeto.support.R;

/**
 * Binds a layout whose root must be a ConstraintLayout and which holds a required
 * SdkMultiTouchView.
 */
public final class FragmentDtMultitouchTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SdkMultiTouchView touchView;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton thirdButton;

  @NonNull
  public final TextView statusText;

  private FragmentDtMultitouchTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton firstButton, @NonNull ConstraintLayout contentLayout,
      @NonNull SdkMultiTouchView touchView, @NonNull MaterialButton secondButton,
      @NonNull MaterialButton thirdButton, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.contentLayout = contentLayout;
    this.touchView = touchView;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required view in this order. The first absent one is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static FragmentDtMultitouchTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_button;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.multi_touch_view;
      // A view with this id that is not an SdkMultiTouchView fails with ClassCastException here.
      SdkMultiTouchView touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.leftButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // thirdButton reads rightButton2, not the rightButton id that secondButton's neighbours in
      // other bindings use.
      id = R.id.rightButton2;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Cast last, so a wrong root type surfaces only after all six lookups succeed.
      return new FragmentDtMultitouchTestBinding((ConstraintLayout) rootView, firstButton, contentLayout,
          touchView, secondButton, thirdButton, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

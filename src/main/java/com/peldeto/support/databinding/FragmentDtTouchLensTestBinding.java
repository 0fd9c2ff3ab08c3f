package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.app.diagnostic.sdk.view.SdkTouchLensScreenView;
import com.peldeto.support.R;

/**
 * Binds a touch lens view and three buttons under a ConstraintLayout root.
 */
public final class FragmentDtTouchLensTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final ConstraintLayout manualInterventionContainer;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton thirdButton;

  @NonNull
  public final SdkTouchLensScreenView touchLensView;

  private FragmentDtTouchLensTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton firstButton, @NonNull ConstraintLayout manualInterventionContainer,
      @NonNull MaterialButton secondButton, @NonNull MaterialButton thirdButton,
      @NonNull SdkTouchLensScreenView touchLensView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.manualInterventionContainer = manualInterventionContainer;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.touchLensView = touchLensView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDtTouchLensTestBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The first and third buttons use lens-specific ids, while the second uses the shared
      // second_button id. Renaming any of them in the layout lands in the missing-view path.
      id = R.id.first_lens_button;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout manualInterventionContainer = ViewBindings.findChildViewById(rootView, id);
      if (manualInterventionContainer == null) {
        break missingId;
      }

      id = R.id.second_button;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_lens_button;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // The lens view is looked up last, so a missing button is reported before a missing lens
      // view.
      id = R.id.touch_lens_view;
      SdkTouchLensScreenView touchLensView = ViewBindings.findChildViewById(rootView, id);
      if (touchLensView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new FragmentDtTouchLensTestBinding((ConstraintLayout) rootView, firstButton, manualInterventionContainer,
          secondButton, thirdButton, touchLensView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.R;

/**
 * Binds a separator, three buttons and an inner layout under a ConstraintLayout root.
 */
public final class FragmentDtPixelColorsTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final View separator;

  @NonNull
  public final MaterialButton thirdButton;

  /**
   * Parameters follow lookup order, not field order. Three share the MaterialButton type, so
   * swapping them still compiles and silently rebinds the buttons.
   */
  private FragmentDtPixelColorsTestBinding(@NonNull ConstraintLayout rootView, @NonNull View separator,
      @NonNull MaterialButton firstButton, @NonNull ConstraintLayout layout,
      @NonNull MaterialButton secondButton, @NonNull MaterialButton thirdButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.layout = layout;
    this.secondButton = secondButton;
    this.separator = separator;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Views are searched below the root, and the first id not found is named in the exception.
   * Lookup order therefore decides which id is reported when several are missing.
   */
  @NonNull
  public static FragmentDtPixelColorsTestBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.first_button;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.second_button;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, not the
      // missing-view message.
      return new FragmentDtPixelColorsTestBinding((ConstraintLayout) rootView, separator, firstButton, layout,
          secondButton, thirdButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a form whose ConstraintLayout root holds a submit button, a Material text input layout and
 * an edit text. bind checks the three children in a fixed order, submit_button, input_field,
 * input_layout, and throws for the first one it cannot find; only when all three are present does
 * it cast the root and build the binding.
 */
package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.peldeto.support.R;

public final class InputFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText feedbackText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final Button submitButton;

  /**
   * Private, so instances come only from bind, which guarantees every field is non-null.
   */
  private InputFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton,
      @NonNull TextInputEditText feedbackText, @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.feedbackText = feedbackText;
    this.inputLayout = inputLayout;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // feedbackText is the edit text under input_field; inputLayout is looked up separately by
      // its own id, not derived from this view.
      id = R.id.input_field;
      TextInputEditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      return new InputFormBinding((ConstraintLayout) rootView, submitButton, feedbackText,
          inputLayout);
    }
    // getResourceName turns the saved int id into a readable name of the form package:id/entry, so
    // a layout lacking input_layout reports that name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.peldeto.support.R;

/**
 * Binds the form layout: a header, two buttons, five text inputs, two spinners and a status line
 * under a CoordinatorLayout root. All fields are non-null after bind.
 */
public final class FragmentSpoofingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding headerBinding;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextInputEditText inputOne;

  @NonNull
  public final Spinner spinnerOne;

  @NonNull
  public final TextInputEditText inputTwo;

  @NonNull
  public final TextInputEditText inputThree;

  @NonNull
  public final TextInputEditText inputFour;

  @NonNull
  public final TextInputEditText inputFive;

  @NonNull
  public final Spinner spinnerTwo;

  @NonNull
  public final TextView statusText;

  /**
   * Private, and bind is the only caller. The order must match bind's return, where adjacent
   * arguments of the same type would swap without any error, such as the two Buttons or the
   * TextInputEditTexts.
   */
  private FragmentSpoofingBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarBinding headerBinding,
      @NonNull Button firstButton, @NonNull Button secondButton,
      @NonNull TextInputEditText inputOne, @NonNull Spinner spinnerOne,
      @NonNull TextInputEditText inputTwo, @NonNull TextInputEditText inputThree,
      @NonNull TextInputEditText inputFour, @NonNull TextInputEditText inputFive,
      @NonNull Spinner spinnerTwo, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.inputOne = inputOne;
    this.spinnerOne = spinnerOne;
    this.inputTwo = inputTwo;
    this.inputThree = inputThree;
    this.inputFour = inputFour;
    this.inputFive = inputFive;
    this.spinnerTwo = spinnerTwo;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpoofingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the same id the other bindings here use for their header.
      id = R.id.app_bar_layout;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      AppBarBinding binding_headerBinding = AppBarBinding.bind(headerBinding);

      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.input_one;
      TextInputEditText inputOne = ViewBindings.findChildViewById(rootView, id);
      if (inputOne == null) {
        break missingId;
      }

      id = R.id.spinner_one;
      Spinner spinnerOne = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOne == null) {
        break missingId;
      }

      id = R.id.input_two;
      TextInputEditText inputTwo = ViewBindings.findChildViewById(rootView, id);
      if (inputTwo == null) {
        break missingId;
      }

      id = R.id.input_three;
      TextInputEditText inputThree = ViewBindings.findChildViewById(rootView, id);
      if (inputThree == null) {
        break missingId;
      }

      id = R.id.input_four;
      TextInputEditText inputFour = ViewBindings.findChildViewById(rootView, id);
      if (inputFour == null) {
        break missingId;
      }

      id = R.id.input_five;
      TextInputEditText inputFive = ViewBindings.findChildViewById(rootView, id);
      if (inputFive == null) {
        break missingId;
      }

      id = R.id.spinner_two;
      Spinner spinnerTwo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTwo == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout gets through all the lookups and then fails here
      // with ClassCastException.
      return new FragmentSpoofingBinding((CoordinatorLayout) rootView, binding_headerBinding, firstButton,
          secondButton, inputOne, spinnerOne, inputTwo, inputThree, inputFour, inputFive, spinnerTwo,
          statusText);
    }
    // Reached only through a break, with id still holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

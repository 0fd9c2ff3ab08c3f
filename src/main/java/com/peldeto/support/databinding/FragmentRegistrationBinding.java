package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Binding for fragment_registration: the display name with its layout, first and last name, the
 * newsletter check box, the header and the continue button.
 */
public final class FragmentRegistrationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextInputEditText displayNameField;

  @NonNull
  public final TextInputEditText firstNameField;

  @NonNull
  public final HmdTopHeader header;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText lastNameField;

  @NonNull
  public final Button primaryButton;

  private FragmentRegistrationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backImage, @NonNull CheckBox checkBox,
      @NonNull TextInputEditText displayNameField, @NonNull TextInputEditText firstNameField,
      @NonNull HmdTopHeader header, @NonNull TextInputLayout inputLayout,
      @NonNull TextInputEditText lastNameField, @NonNull Button primaryButton) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.checkBox = checkBox;
    this.displayNameField = displayNameField;
    this.firstNameField = firstNameField;
    this.header = header;
    this.inputLayout = inputLayout;
    this.lastNameField = lastNameField;
    this.primaryButton = primaryButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.display_name_field;
      TextInputEditText displayNameField = ViewBindings.findChildViewById(rootView, id);
      if (displayNameField == null) {
        break missingId;
      }

      id = R.id.first_name_field;
      TextInputEditText firstNameField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameField == null) {
        break missingId;
      }

      id = R.id.header;
      HmdTopHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.last_name_field;
      TextInputEditText lastNameField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameField == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      return new FragmentRegistrationBinding((CoordinatorLayout) rootView, backImage, checkBox,
          displayNameField, firstNameField, header, inputLayout, lastNameField, primaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

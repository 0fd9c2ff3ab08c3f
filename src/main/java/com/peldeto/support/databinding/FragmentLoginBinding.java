package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Binding for fragment_login: the e-mail field with its layout, the sign-in buttons, the header and
 * the help texts. loginRoot is the root itself, where snackbars are shown.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final HmdTopHeader header;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final CoordinatorLayout loginRoot;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView titleText;

  private FragmentLoginBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView backImage,
      @NonNull TextInputEditText emailField, @NonNull HmdTopHeader header,
      @NonNull TextInputLayout inputLayout, @NonNull CoordinatorLayout loginRoot,
      @NonNull TextView messageText, @NonNull Button primaryButton, @NonNull Button secondaryButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.emailField = emailField;
    this.header = header;
    this.inputLayout = inputLayout;
    this.loginRoot = loginRoot;
    this.messageText = messageText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.email_field;
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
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

      CoordinatorLayout loginRoot = (CoordinatorLayout) rootView;

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentLoginBinding((CoordinatorLayout) rootView, backImage, emailField, header,
          inputLayout, loginRoot, messageText, primaryButton, secondaryButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.peldeto.support.R;

/**
 * Binding for fragment_login_email: the e-mail field with continue and back buttons.
 */
public final class FragmentLoginEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button emailFragmentBack;

  @NonNull
  public final Button emailFragmentContinue;

  @NonNull
  public final TextInputEditText emailTextField;

  private FragmentLoginEmailBinding(@NonNull LinearLayout rootView,
      @NonNull Button emailFragmentBack, @NonNull Button emailFragmentContinue,
      @NonNull TextInputEditText emailTextField) {
    this.rootView = rootView;
    this.emailFragmentBack = emailFragmentBack;
    this.emailFragmentContinue = emailFragmentContinue;
    this.emailTextField = emailTextField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginEmailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.email_fragment_back;
      Button emailFragmentBack = ViewBindings.findChildViewById(rootView, id);
      if (emailFragmentBack == null) {
        break missingId;
      }

      id = R.id.email_fragment_continue;
      Button emailFragmentContinue = ViewBindings.findChildViewById(rootView, id);
      if (emailFragmentContinue == null) {
        break missingId;
      }

      id = R.id.email_text_field;
      TextInputEditText emailTextField = ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      return new FragmentLoginEmailBinding((LinearLayout) rootView, emailFragmentBack,
          emailFragmentContinue, emailTextField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binding for a ConstraintLayout root with a button and a text read from action_button and
 * action_text.
 */
public final class IncludedStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView text;

  private IncludedStatusBinding(@NonNull ConstraintLayout rootView, @NonNull Button backButton,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedStatusBinding bind(@NonNull View rootView) {
    int id;
    // action_button is looked up first, so if both are missing the exception names it; the root
    // cast below requires a ConstraintLayout.
    missingId: {
      id = R.id.action_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new IncludedStatusBinding((ConstraintLayout) rootView, backButton, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

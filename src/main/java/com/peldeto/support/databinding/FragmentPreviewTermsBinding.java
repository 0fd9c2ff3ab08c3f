package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binding for fragment_preview_terms: the included app bar, the terms link, two consent options and
 * the save button.
 */
public final class FragmentPreviewTermsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckBox optionOne;

  @NonNull
  public final CheckBox optionTwo;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final AppBarBinding toolbarLayout;

  private FragmentPreviewTermsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CheckBox optionOne, @NonNull CheckBox optionTwo, @NonNull TextView phoneText,
      @NonNull Button saveButton, @NonNull AppBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.phoneText = phoneText;
    this.saveButton = saveButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewTermsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.option_one;
      CheckBox optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.option_two;
      CheckBox optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      AppBarBinding binding_toolbarLayout = AppBarBinding.bind(toolbarLayout);

      return new FragmentPreviewTermsBinding((CoordinatorLayout) rootView, optionOne, optionTwo,
          phoneText, saveButton, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

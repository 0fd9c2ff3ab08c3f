package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeto.support.R;

/**
 * Same view types as FragmentPreviewInstallBinding, but the second to fifth texts use other IDs, so a layout
 * must match this binding's IDs exactly.
 */
public final class FragmentPreviewRollbackBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding includedBinding;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final CheckBox checkBox;

  private FragmentPreviewRollbackBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding includedBinding, @NonNull Button saveButton,
      @NonNull NestedScrollView scrollView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull TextView fifthText, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Fails on the first missing child with a NullPointerException naming its resource. A root that
   * is not a CoordinatorLayout throws ClassCastException only at the end, after every lookup has
   * succeeded.
   */
  @NonNull
  public static FragmentPreviewRollbackBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the message after the block refers to the view that failed.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // Only the include's root is needed here. AppBarBinding.bind checks its children
      // and can throw before any later view is looked up.
      View bottomNavigationRoot = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationRoot == null) {
        break missingId;
      }
      // Included layout, bound through its own binding
      AppBarBinding includedBinding = AppBarBinding.bind(bottomNavigationRoot);

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.first_text_04f5;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text_04f7;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      return new FragmentPreviewRollbackBinding((CoordinatorLayout) rootView, includedBinding,
          saveButton, scrollView, firstText, secondText, thirdText, fourthText, fifthText,
          checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

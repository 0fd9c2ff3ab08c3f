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
 * Binds a CoordinatorLayout form with an included bottom navigation, a save button, a scroll view,
 * five texts and a checkbox, all required.
 */
public final class FragmentPreviewInstallBinding implements ViewBinding {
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

  private FragmentPreviewInstallBinding(@NonNull CoordinatorLayout rootView,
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
   * Stops at the first missing child and throws NullPointerException with that ID's resource name.
   * Throws ClassCastException if rootView is not a CoordinatorLayout.
   */
  @NonNull
  public static FragmentPreviewInstallBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the message names the missing view rather than the last
    // one found.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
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

      // The five texts use R.id.first_text_04f5 and then R.id.second_text_04fc to 2131363071. These differ from
      // FragmentPreviewRollbackBinding's IDs, so a layout matching one binding fails in the other.
      id = R.id.first_text_04f5;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text_04fc;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text_04fd;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text_04fe;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text_04ff;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      return new FragmentPreviewInstallBinding((CoordinatorLayout) rootView, includedBinding,
          saveButton, scrollView, firstText, secondText, thirdText, fourthText, fifthText,
          checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

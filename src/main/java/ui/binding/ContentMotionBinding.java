/*
 * Resolves nine child views beneath a ConstraintLayout root and keeps them as final fields; they
 * include a MotionLayout, an inner ConstraintLayout and three MaterialButtons. Only bind is
 * offered, so the caller must already hold an inflated root. bind checks each identifier in turn
 * and builds the object once all are present, otherwise it throws naming the absent one.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.R;

public final class ContentMotionBinding implements ViewBinding {
  /**
   * The root is held privately and exposed only through getRoot, which narrows the ViewBinding
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * The view stored here is looked up by R.id.pdf, so its field name does not match the identifier
   * used in the layout.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final MaterialButton leftButton;

  @NonNull
  public final MaterialButton rightButton;

  private ContentMotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull AppCompatImageView icon,
      @NonNull View divider, @NonNull TextView titleText, @NonNull ConstraintLayout contentLayout,
      @NonNull MotionLayout motionLayout, @NonNull TextView subtitleText,
      @NonNull MaterialButton leftButton, @NonNull MaterialButton rightButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.icon = icon;
    this.divider = divider;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.motionLayout = motionLayout;
    this.subtitleText = subtitleText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMotionBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so after a break the variable names exactly the view
    // that could not be found. With all nine present, control reaches the return and the code
    // after the block never runs.
    missingId: {
      id = R.id.header_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pdf;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.motion_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.leftButton;
      MaterialButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      MaterialButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded, so a root of the wrong type
      // shows up as a ClassCastException rather than as a missing-view error.
      return new ContentMotionBinding((ConstraintLayout) rootView, actionButton, icon, divider,
          titleText, contentLayout, motionLayout, subtitleText, leftButton, rightButton);
    }
    // getResourceName turns the integer id into its package-qualified name, such as
    // package:id/leftButton, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

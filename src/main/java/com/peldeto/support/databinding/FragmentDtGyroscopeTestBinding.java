package com.peldeto.support.databinding;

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

/**
 * Binds a layout whose root must be a ConstraintLayout, with four images, three buttons and a
 * MotionLayout all required.
 */
public final class FragmentDtGyroscopeTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final AppCompatImageView overlayImage;

  @NonNull
  public final ConstraintLayout manualInterventionContainer;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton leftButton;

  @NonNull
  public final MaterialButton rightButton;

  private FragmentDtGyroscopeTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageOne, @NonNull AppCompatImageView imageTwo,
      @NonNull AppCompatImageView imageThree, @NonNull AppCompatImageView imageFour,
      @NonNull MaterialButton firstButton, @NonNull AppCompatImageView overlayImage,
      @NonNull ConstraintLayout manualInterventionContainer, @NonNull MotionLayout motionLayout,
      @NonNull TextView titleText, @NonNull MaterialButton leftButton,
      @NonNull MaterialButton rightButton) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.firstButton = firstButton;
    this.overlayImage = overlayImage;
    this.manualInterventionContainer = manualInterventionContainer;
    this.motionLayout = motionLayout;
    this.titleText = titleText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required view in this order. The first absent one ends the search and is named
   * in the exception, so reordering changes which id a broken layout reports.
   */
  @NonNull
  public static FragmentDtGyroscopeTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_one;
      // A view with this id that is not an AppCompatImageView fails with ClassCastException at
      // this assignment.
      AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_two;
      AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.image_three;
      AppCompatImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.image_four;
      AppCompatImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.header_button;
      // firstButton is the view with header_button, the same id ContentMotionBinding and
      // FragmentDtMultitouchTestBinding bind.
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.icon;
      // overlayImage is whichever view carries R.id.icon.
      AppCompatImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout manualInterventionContainer = ViewBindings.findChildViewById(rootView, id);
      if (manualInterventionContainer == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.description_text;
      // titleText is bound to description_text, which ContentMotionBinding binds as subtitleText.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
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

      // The root cast runs only after all lookups succeed. A non-ConstraintLayout root throws
      // ClassCastException instead of the missing-id message.
      return new FragmentDtGyroscopeTestBinding((ConstraintLayout) rootView, imageOne, imageTwo,
          imageThree, imageFour, firstButton, overlayImage, manualInterventionContainer, motionLayout, titleText,
          leftButton, rightButton);
    }
    // Reports the first id not found as its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binding for fragment_tutorial: the step container with icon, title and text, four step crumbs and
 * the next and skip buttons.
 */
public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tutorialIcon;

  @NonNull
  public final Button tutorialNext;

  @NonNull
  public final Button tutorialSkip;

  @NonNull
  public final View tutorialStep1;

  @NonNull
  public final View tutorialStep2;

  @NonNull
  public final View tutorialStep3;

  @NonNull
  public final View tutorialStep4;

  @NonNull
  public final LinearLayout tutorialStepContainer;

  @NonNull
  public final TextView tutorialText;

  @NonNull
  public final TextView tutorialTitle;

  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tutorialIcon, @NonNull Button tutorialNext, @NonNull Button tutorialSkip,
      @NonNull View tutorialStep1, @NonNull View tutorialStep2, @NonNull View tutorialStep3,
      @NonNull View tutorialStep4, @NonNull LinearLayout tutorialStepContainer,
      @NonNull TextView tutorialText, @NonNull TextView tutorialTitle) {
    this.rootView = rootView;
    this.tutorialIcon = tutorialIcon;
    this.tutorialNext = tutorialNext;
    this.tutorialSkip = tutorialSkip;
    this.tutorialStep1 = tutorialStep1;
    this.tutorialStep2 = tutorialStep2;
    this.tutorialStep3 = tutorialStep3;
    this.tutorialStep4 = tutorialStep4;
    this.tutorialStepContainer = tutorialStepContainer;
    this.tutorialText = tutorialText;
    this.tutorialTitle = tutorialTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.tutorial_icon;
      ImageView tutorialIcon = ViewBindings.findChildViewById(rootView, id);
      if (tutorialIcon == null) {
        break missingId;
      }

      id = R.id.tutorial_next;
      Button tutorialNext = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNext == null) {
        break missingId;
      }

      id = R.id.tutorial_skip;
      Button tutorialSkip = ViewBindings.findChildViewById(rootView, id);
      if (tutorialSkip == null) {
        break missingId;
      }

      id = R.id.tutorial_step1;
      View tutorialStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStep1 == null) {
        break missingId;
      }

      id = R.id.tutorial_step2;
      View tutorialStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStep2 == null) {
        break missingId;
      }

      id = R.id.tutorial_step3;
      View tutorialStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStep3 == null) {
        break missingId;
      }

      id = R.id.tutorial_step4;
      View tutorialStep4 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStep4 == null) {
        break missingId;
      }

      id = R.id.tutorial_step_container;
      LinearLayout tutorialStepContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStepContainer == null) {
        break missingId;
      }

      id = R.id.tutorial_text;
      TextView tutorialText = ViewBindings.findChildViewById(rootView, id);
      if (tutorialText == null) {
        break missingId;
      }

      id = R.id.tutorial_title;
      TextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      return new FragmentTutorialBinding((ConstraintLayout) rootView, tutorialIcon, tutorialNext,
          tutorialSkip, tutorialStep1, tutorialStep2, tutorialStep3, tutorialStep4,
          tutorialStepContainer, tutorialText, tutorialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

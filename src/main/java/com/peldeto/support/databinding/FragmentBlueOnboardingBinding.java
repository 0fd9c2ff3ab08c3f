package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdOnboardingView;

/**
 * Binds the onboarding layout under a CoordinatorLayout root: a header, a next button, three
 * HmdOnboardingView pages, a scroll container and description text.
 */
public final class FragmentBlueOnboardingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding headerBinding;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final HmdOnboardingView screenOneSlide;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final HmdOnboardingView screenTwoSlide;

  @NonNull
  public final HmdOnboardingView screenThreeSlide;

  /**
   * Private, and bind is the only caller. pageOne, pageTwo and pageThree share a type, so
   * reordering them here or in bind's return would still compile and bind the wrong pages.
   */
  private FragmentBlueOnboardingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding headerBinding, @NonNull MaterialButton nextButton,
      @NonNull HmdOnboardingView screenOneSlide, @NonNull NestedScrollView scrollContainer,
      @NonNull TextView descriptionText, @NonNull HmdOnboardingView screenTwoSlide,
      @NonNull HmdOnboardingView screenThreeSlide) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.nextButton = nextButton;
    this.screenOneSlide = screenOneSlide;
    this.scrollContainer = scrollContainer;
    this.descriptionText = descriptionText;
    this.screenTwoSlide = screenTwoSlide;
    this.screenThreeSlide = screenThreeSlide;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlueOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      AppBarBinding binding_headerBinding = AppBarBinding.bind(headerBinding);

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.screenOneSlide;
      HmdOnboardingView screenOneSlide = ViewBindings.findChildViewById(rootView, id);
      if (screenOneSlide == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.screenTwoSlide;
      HmdOnboardingView screenTwoSlide = ViewBindings.findChildViewById(rootView, id);
      if (screenTwoSlide == null) {
        break missingId;
      }

      id = R.id.screenThreeSlide;
      HmdOnboardingView screenThreeSlide = ViewBindings.findChildViewById(rootView, id);
      if (screenThreeSlide == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other type passes the lookups and then throws
      // ClassCastException here.
      return new FragmentBlueOnboardingBinding((CoordinatorLayout) rootView, binding_headerBinding, nextButton,
          screenOneSlide, scrollContainer, descriptionText, screenTwoSlide, screenThreeSlide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

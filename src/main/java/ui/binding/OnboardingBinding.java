package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.ui.views.HmdOnboardingView;

/**
 * Binds the onboarding layout under a CoordinatorLayout root: a header, a next button, three
 * HmdOnboardingView pages, a scroll container and description text.
 */
public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding headerBinding;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final HmdOnboardingView pageOne;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final HmdOnboardingView pageTwo;

  @NonNull
  public final HmdOnboardingView pageThree;

  /**
   * Private, and bind is the only caller. pageOne, pageTwo and pageThree share a type, so
   * reordering them here or in bind's return would still compile and bind the wrong pages.
   */
  private OnboardingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding headerBinding, @NonNull MaterialButton nextButton,
      @NonNull HmdOnboardingView pageOne, @NonNull NestedScrollView scrollContainer,
      @NonNull TextView descriptionText, @NonNull HmdOnboardingView pageTwo,
      @NonNull HmdOnboardingView pageThree) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.nextButton = nextButton;
    this.pageOne = pageOne;
    this.scrollContainer = scrollContainer;
    this.descriptionText = descriptionText;
    this.pageTwo = pageTwo;
    this.pageThree = pageThree;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362002;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      AppBarBinding binding_headerBinding = AppBarBinding.bind(headerBinding);

      id = 2131362311;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = 2131362772;
      HmdOnboardingView pageOne = ViewBindings.findChildViewById(rootView, id);
      if (pageOne == null) {
        break missingId;
      }

      id = 2131362962;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = 2131362989;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131363095;
      HmdOnboardingView pageTwo = ViewBindings.findChildViewById(rootView, id);
      if (pageTwo == null) {
        break missingId;
      }

      id = 2131363208;
      HmdOnboardingView pageThree = ViewBindings.findChildViewById(rootView, id);
      if (pageThree == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other type passes the lookups and then throws
      // ClassCastException here.
      return new OnboardingBinding((CoordinatorLayout) rootView, binding_headerBinding, nextButton,
          pageOne, scrollContainer, descriptionText, pageTwo, pageThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

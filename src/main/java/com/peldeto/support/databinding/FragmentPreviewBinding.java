package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.peldeto.support.R;

/**
 * Binds a CoordinatorLayout root holding a LottieAnimationView, a FragmentContainerView and an
 * included bottom navigation. Every child is required.
 */
public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final AppBarBinding bottomNavigationView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private FragmentPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout topLayout, @NonNull AppBarBinding bottomNavigationView,
      @NonNull LinearLayout bottomLayout, @NonNull Button actionButton,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TextView footerText,
      @NonNull LottieAnimationView animationView, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.bottomNavigationView = bottomNavigationView;
    this.bottomLayout = bottomLayout;
    this.actionButton = actionButton;
    this.fragmentContainer = fragmentContainer;
    this.footerText = footerText;
    this.animationView = animationView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Checks nine children in ascending ID order and stops at the first missing one, throwing
   * NullPointerException with its resource name. A root that is not a CoordinatorLayout throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    // Set before every lookup. The code after the block reads it to name the missing view.
    int id;
    missingId: {
      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      // Typed as View because only the included root is needed here. Its children are checked by
      // AppBarBinding.bind, which may throw on its own.
      View bottomNavigationRoot = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationRoot == null) {
        break missingId;
      }
      // Included layout, bound through its own binding
      AppBarBinding bottomNavigationView = AppBarBinding.bind(bottomNavigationRoot);

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.fragment_container_0256;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.label;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_060e;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new FragmentPreviewBinding((CoordinatorLayout) rootView, topLayout,
          bottomNavigationView, bottomLayout, actionButton, fragmentContainer, footerText,
          animationView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.R;
import com.peldeto.support.ui.views.FeedbackQuestion;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Every view is required and there is no optional path. An absent view raises NullPointerException
 * with a message like "Missing required view with ID: <package>:id/subtitle".
 */
public final class FragmentQuickAnalysisBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final HmdTopHeader header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FeedbackQuestion question;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppBarBinding toolbar;

  private FragmentQuickAnalysisBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout container, @NonNull HmdTopHeader header, @NonNull RecyclerView list,
      @NonNull ProgressBar progress, @NonNull FeedbackQuestion question,
      @NonNull MaterialButton submitButton, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull AppBarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.list = list;
    this.progress = progress;
    this.question = question;
    this.submitButton = submitButton;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickAnalysisBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar include is bound before anything else is checked. An incomplete toolbar layout
      // is reported by its inner ID even if views on this screen are also absent.
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.question;
      FeedbackQuestion question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The list field reads R.id.feedbackList and title reads R.id.feedbackTitle. Renaming these
      // IDs in the layout means changing the lookups, not the field names.
      id = R.id.feedbackList;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.feedbackTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.header;
      HmdTopHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // subtitle and title are both TextView, so swapping them here compiles but binds the wrong
      // text. A root that is not a CoordinatorLayout throws ClassCastException.
      return new FragmentQuickAnalysisBinding((CoordinatorLayout) rootView, container, header, list,
          progress, question, submitButton, subtitle, title, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

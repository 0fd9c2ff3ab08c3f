package com.peldeto.support.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.FeedbackQuestion;

/**
 * Holds the views of a layout whose root must be a CoordinatorLayout; every field is non-null once
 * bind returns.
 */
public final class FragmentUserGuideDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding header;

  @NonNull
  public final FeedbackQuestion question;

  @NonNull
  public final LinearLayout userGuideDetailsItems;

  @NonNull
  public final TextView message;

  private FragmentUserGuideDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding header, @NonNull FeedbackQuestion question,
      @NonNull LinearLayout userGuideDetailsItems, @NonNull TextView message) {
    this.rootView = rootView;
    this.header = header;
    this.question = question;
    this.userGuideDetailsItems = userGuideDetailsItems;
    this.message = message;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserGuideDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first view not found, and
    // the exception below reports it.
    missingId: {
      id = R.id.app_bar_layout;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The app bar is an included layout, bound through its own binding rather than kept as a raw
      // View.
      AppBarBinding binding_header = AppBarBinding.bind(header);

      id = R.id.question;
      FeedbackQuestion question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout userGuideDetailsItems = ViewBindings.findChildViewById(rootView, id);
      if (userGuideDetailsItems == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, even after
      // every child was found.
      return new FragmentUserGuideDetailsBinding((CoordinatorLayout) rootView, binding_header, question,
          userGuideDetailsItems, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

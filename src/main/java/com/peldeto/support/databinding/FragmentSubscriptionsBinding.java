package com.peldeto.support.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeto.support.R;

/**
 * The FrameLayout root holds two included panes. Each pane is exposed through its own binding
 * rather than as a plain view.
 */
public final class FragmentSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardDetailBinding firstPane;

  @NonNull
  public final NavigationHomeBinding secondPane;

  private FragmentSubscriptionsBinding(@NonNull FrameLayout rootView,
      @NonNull CardDetailBinding firstPane, @NonNull NavigationHomeBinding secondPane) {
    this.rootView = rootView;
    this.firstPane = firstPane;
    this.secondPane = secondPane;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Each pane's nested bind runs right after that pane is found. So a missing view inside the
   * first pane is reported before the second pane is even looked up.
   */
  @NonNull
  public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_pane;
      View firstPane = ViewBindings.findChildViewById(rootView, id);
      if (firstPane == null) {
        break missingId;
      }
      CardDetailBinding binding_firstPane = CardDetailBinding.bind(firstPane);

      id = R.id.second_pane;
      View secondPane = ViewBindings.findChildViewById(rootView, id);
      if (secondPane == null) {
        break missingId;
      }
      NavigationHomeBinding binding_secondPane = NavigationHomeBinding.bind(secondPane);

      return new FragmentSubscriptionsBinding((FrameLayout) rootView, binding_firstPane,
          binding_secondPane);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Screen with a CoordinatorLayout root, a nested AppBarBinding, a header and a RecyclerView list.
 */
public final class FragmentAppHighlightsDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Despite its name, this field holds a nested binding, not a view.
   */
  @NonNull
  public final AppBarBinding ToolbarBinding;

  @NonNull
  public final HmdTopHeader header;

  @NonNull
  public final RecyclerView recommendationsViewDetails;

  private FragmentAppHighlightsDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding ToolbarBinding, @NonNull RecyclerView recommendationsViewDetails,
      @NonNull HmdTopHeader header) {
    this.rootView = rootView;
    this.ToolbarBinding = ToolbarBinding;
    this.header = header;
    this.recommendationsViewDetails = recommendationsViewDetails;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppHighlightsDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // Found as a plain View and then passed to the nested bind. Any exception from that call
      // ends this bind too.
      View ToolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (ToolbarBinding == null) {
        break missingId;
      }
      AppBarBinding binding_ToolbarBinding = AppBarBinding.bind(ToolbarBinding);

      id = R.id.list;
      RecyclerView recommendationsViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsViewDetails == null) {
        break missingId;
      }

      id = R.id.top_header_0619;
      HmdTopHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Argument order follows the constructor, with the list before the header. The root must be
      // a CoordinatorLayout.
      return new FragmentAppHighlightsDetailBinding((CoordinatorLayout) rootView, binding_ToolbarBinding, recommendationsViewDetails,
          header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

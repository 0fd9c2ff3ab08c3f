package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Binds a CoordinatorLayout root with two included layouts, each wrapped in its own binding. All
 * children are required.
 */
public final class FragmentOrdersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding bottomNavigationView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final IncludedLayoutBinding listItemBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HmdTopHeader topHeader;

  private FragmentOrdersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding bottomNavigationView, @NonNull Button continueButton,
      @NonNull IncludedLayoutBinding listItemBinding, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull HmdTopHeader topHeader) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.continueButton = continueButton;
    this.listItemBinding = listItemBinding;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first missing ID. Throws ClassCastException if rootView
   * is not a CoordinatorLayout.
   */
  @NonNull
  public static FragmentOrdersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View bottomNavigationRoot = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationRoot == null) {
        break missingId;
      }
      // Included layout, bound through its own binding
      AppBarBinding bottomNavigationView = AppBarBinding.bind(bottomNavigationRoot);

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.list_item_binding;
      // Found as a plain View because it is the root of an included layout.
      // IncludedLayoutBinding.bind then checks its own children and may throw for one of them.
      View includedLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (includedLayoutRoot == null) {
        break missingId;
      }
      IncludedLayoutBinding listItemBinding = IncludedLayoutBinding.bind(includedLayoutRoot);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view_050a;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_header_0619;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      return new FragmentOrdersBinding((CoordinatorLayout) rootView, bottomNavigationView,
          continueButton, listItemBinding, recyclerView, scrollView, topHeader);
    }
    // getResourceName throws Resources.NotFoundException if the ID is unknown to rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

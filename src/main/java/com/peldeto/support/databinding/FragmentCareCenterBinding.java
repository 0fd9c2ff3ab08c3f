package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.peldeto.support.R;

/**
 * Holds the views of one inflated layout. Instances come only from bind, so every field is
 * non-null.
 */
public final class FragmentCareCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private FragmentCareCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding toolbar, @NonNull FloatingActionButton fab,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.fab = fab;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCareCenterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // Lookups run in this order and stop at the first id not found among the root's descendants,
      // so the error names only that first one.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included layout is bound at once, so a missing child of its own makes this call fail.
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fragmentMap;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new FragmentCareCenterBinding((CoordinatorLayout) rootView, binding_toolbar, fab,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

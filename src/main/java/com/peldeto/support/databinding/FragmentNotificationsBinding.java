package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binds a CoordinatorLayout root holding a toolbar include and one RecyclerView.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppBarBinding toolbar;

  private FragmentNotificationsBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView list,
      @NonNull AppBarBinding toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is bound first, so a broken include is reported before a missing list.
      id = R.id.app_bar_layout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      // The list field comes from R.id.recyclerView; no ID named list is involved.
      id = R.id.recyclerView;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentNotificationsBinding((CoordinatorLayout) rootView, list, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

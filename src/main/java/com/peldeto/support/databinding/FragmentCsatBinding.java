package com.peldeto.support.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.peldeto.support.R;

/**
 * Binds a LinearLayout holding three included layouts and a toolbar. Each include gets its own
 * binding object.
 */
public final class FragmentCsatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InputFormBinding topBar;

  @NonNull
  public final RowLabelBinding middleBar;

  @NonNull
  public final ButtonCardBinding bottomBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentCsatBinding(@NonNull LinearLayout rootView, @NonNull InputFormBinding topBar,
      @NonNull RowLabelBinding middleBar, @NonNull ButtonCardBinding bottomBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.middleBar = middleBar;
    this.bottomBar = bottomBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCsatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.top_bar;
      // Each included root is looked up as a plain View and passed to its binding's bind, which
      // checks its own children before the next lookup here.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      InputFormBinding binding_topBar = InputFormBinding.bind(topBar);

      id = R.id.middle_bar;
      View middleBar = ViewBindings.findChildViewById(rootView, id);
      if (middleBar == null) {
        break missingId;
      }
      RowLabelBinding binding_middleBar = RowLabelBinding.bind(middleBar);

      id = R.id.bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      ButtonCardBinding binding_bottomBar = ButtonCardBinding.bind(bottomBar);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // succeeded.
      return new FragmentCsatBinding((LinearLayout) rootView, binding_topBar, binding_middleBar,
          binding_bottomBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

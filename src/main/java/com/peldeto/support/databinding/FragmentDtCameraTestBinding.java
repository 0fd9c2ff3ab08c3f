package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Root must be a CoordinatorLayout with an included header and status block, two morph views and a
 * top header.
 */
public final class FragmentDtCameraTestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding header;

  @NonNull
  public final IncludedStatusBinding status;

  @NonNull
  public final HmdMorphView morphView1;

  @NonNull
  public final HmdMorphView morphView2;

  @NonNull
  public final HmdTopHeader topHeader;

  private FragmentDtCameraTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding header, @NonNull IncludedStatusBinding status,
      @NonNull HmdMorphView morphView1, @NonNull HmdMorphView morphView2,
      @NonNull HmdTopHeader topHeader) {
    this.rootView = rootView;
    this.header = header;
    this.status = status;
    this.morphView1 = morphView1;
    this.morphView2 = morphView2;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDtCameraTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow ascending id order, so with several views absent the error names header
    // before status before the morph views.
    missingId: {
      id = R.id.app_bar_layout;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header and status views are kept only as nested bindings, not as raw views.
      AppBarBinding headerBinding = AppBarBinding.bind(header);

      id = R.id.status;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      IncludedStatusBinding statusBinding = IncludedStatusBinding.bind(status);

      id = R.id.morph_eleventh;
      HmdMorphView morphView1 = ViewBindings.findChildViewById(rootView, id);
      if (morphView1 == null) {
        break missingId;
      }

      id = R.id.morph_nineteenth;
      HmdMorphView morphView2 = ViewBindings.findChildViewById(rootView, id);
      if (morphView2 == null) {
        break missingId;
      }

      id = R.id.top_header_0619;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      // Cast throws ClassCastException if the root is not a CoordinatorLayout; morphView1 and
      // morphView2 share a type, so swapping them still compiles.
      return new FragmentDtCameraTestBinding((CoordinatorLayout) rootView, headerBinding, statusBinding,
          morphView1, morphView2, topHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

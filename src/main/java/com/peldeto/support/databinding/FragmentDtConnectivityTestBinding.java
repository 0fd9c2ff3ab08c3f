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
 * Root must be a CoordinatorLayout with an included header and status block, three morph views and
 * a top header.
 */
public final class FragmentDtConnectivityTestBinding implements ViewBinding {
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

  @NonNull
  public final HmdMorphView morphView3;

  private FragmentDtConnectivityTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding header, @NonNull IncludedStatusBinding status,
      @NonNull HmdMorphView morphView1, @NonNull HmdMorphView morphView2,
      @NonNull HmdTopHeader topHeader, @NonNull HmdMorphView morphView3) {
    this.rootView = rootView;
    this.header = header;
    this.status = status;
    this.morphView1 = morphView1;
    this.morphView2 = morphView2;
    this.topHeader = topHeader;
    this.morphView3 = morphView3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDtConnectivityTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header and status views are wrapped into nested bindings; only those bindings are
      // stored.
      AppBarBinding headerBinding = AppBarBinding.bind(header);

      id = R.id.status;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      IncludedStatusBinding statusBinding = IncludedStatusBinding.bind(status);

      id = R.id.morph_fourteenth;
      HmdMorphView morphView1 = ViewBindings.findChildViewById(rootView, id);
      if (morphView1 == null) {
        break missingId;
      }

      id = R.id.morph_seventeenth;
      HmdMorphView morphView2 = ViewBindings.findChildViewById(rootView, id);
      if (morphView2 == null) {
        break missingId;
      }

      // Same id as topHeader in the other morph bindings. Lookups follow ascending id, which is
      // why morphView3 is checked after the top header.
      id = R.id.top_header_0619;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      id = R.id.morph_twenty_second;
      HmdMorphView morphView3 = ViewBindings.findChildViewById(rootView, id);
      if (morphView3 == null) {
        break missingId;
      }

      // Cast throws ClassCastException for any other root; three HmdMorphView arguments share a
      // type, so their order must follow the constructor.
      return new FragmentDtConnectivityTestBinding((CoordinatorLayout) rootView, headerBinding, statusBinding,
          morphView1, morphView2, topHeader, morphView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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
 * Root must be a CoordinatorLayout with an included header and status block, four morph views and
 * a top header.
 */
public final class FragmentDtDisplayTestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding header;

  @NonNull
  public final HmdMorphView morphView1;

  @NonNull
  public final IncludedStatusBinding status;

  @NonNull
  public final HmdMorphView morphView2;

  @NonNull
  public final HmdMorphView morphView3;

  @NonNull
  public final HmdTopHeader topHeader;

  @NonNull
  public final HmdMorphView morphView4;

  /**
   * Four HmdMorphView parameters share a type; the call in bind must keep their positions or views
   * land in the wrong fields.
   */
  private FragmentDtDisplayTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding header, @NonNull HmdMorphView morphView1,
      @NonNull IncludedStatusBinding status, @NonNull HmdMorphView morphView2,
      @NonNull HmdMorphView morphView3, @NonNull HmdTopHeader topHeader,
      @NonNull HmdMorphView morphView4) {
    this.rootView = rootView;
    this.header = header;
    this.morphView1 = morphView1;
    this.status = status;
    this.morphView2 = morphView2;
    this.morphView3 = morphView3;
    this.topHeader = topHeader;
    this.morphView4 = morphView4;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in ascending id order, so the status block is checked between the first two morph
   * views and the top header before morphView4.
   */
  @NonNull
  public static FragmentDtDisplayTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Header and status views are kept only as nested bindings, not as raw views.
      AppBarBinding headerBinding = AppBarBinding.bind(header);

      id = R.id.morph_third;
      HmdMorphView morphView1 = ViewBindings.findChildViewById(rootView, id);
      if (morphView1 == null) {
        break missingId;
      }

      id = R.id.status;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      IncludedStatusBinding statusBinding = IncludedStatusBinding.bind(status);

      id = R.id.morph_thirteenth;
      HmdMorphView morphView2 = ViewBindings.findChildViewById(rootView, id);
      if (morphView2 == null) {
        break missingId;
      }

      id = R.id.morph_fifteenth;
      HmdMorphView morphView3 = ViewBindings.findChildViewById(rootView, id);
      if (morphView3 == null) {
        break missingId;
      }

      id = R.id.top_header_0619;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      id = R.id.morph_twenty_first;
      HmdMorphView morphView4 = ViewBindings.findChildViewById(rootView, id);
      if (morphView4 == null) {
        break missingId;
      }

      // Cast throws ClassCastException if the root is not a CoordinatorLayout, even after every
      // view was found.
      return new FragmentDtDisplayTestBinding((CoordinatorLayout) rootView, headerBinding, morphView1,
          statusBinding, morphView2, morphView3, topHeader, morphView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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
 * Root must be a CoordinatorLayout holding an included header, a morph view and a top header.
 */
public final class FragmentDtBatteryTestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding header;

  @NonNull
  public final HmdMorphView morphView;

  @NonNull
  public final HmdTopHeader topHeader;

  private FragmentDtBatteryTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding header, @NonNull HmdMorphView morphView,
      @NonNull HmdTopHeader topHeader) {
    this.rootView = rootView;
    this.header = header;
    this.morphView = morphView;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDtBatteryTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only the nested binding built from the header view is kept, never the raw header view
      // itself.
      AppBarBinding headerBinding = AppBarBinding.bind(header);

      id = R.id.morph_second;
      HmdMorphView morphView = ViewBindings.findChildViewById(rootView, id);
      if (morphView == null) {
        break missingId;
      }

      // Same id as topHeader in the other morph bindings.
      id = R.id.top_header_0619;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException for any other root type, even after every child was
      // found.
      return new FragmentDtBatteryTestBinding((CoordinatorLayout) rootView, headerBinding, morphView,
          topHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

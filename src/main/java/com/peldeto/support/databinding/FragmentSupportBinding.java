package com.peldeto.support.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdDeviceView;
import com.peldeto.support.ui.views.HmdNavigationButton;
import com.peldeto.support.ui.views.HmdTopHeader;
import com.peldeto.support.ui.views.HmdWarrantyNavigationButton;

/**
 * Binds the navigation layout under a CoordinatorLayout root: five HmdNavigationButton buttons, a
 * warranty button, a floating action button, a device view, a button row, a spacer and a top
 * header. Unlike the other bindings here, it has no nested header binding.
 */
public final class FragmentSupportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HmdNavigationButton homeButton;

  @NonNull
  public final HmdWarrantyNavigationButton warrantyButton;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final HmdDeviceView deviceView;

  @NonNull
  public final HmdNavigationButton settingsButton;

  @NonNull
  public final HmdNavigationButton supportButton;

  @NonNull
  public final HmdNavigationButton aboutButton;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final Space spacer;

  @NonNull
  public final HmdTopHeader topHeader;

  @NonNull
  public final HmdNavigationButton backButton;

  /**
   * Five parameters share the HmdNavigationButton type, so reordering them would still compile but
   * wire the buttons to the wrong fields. Keep this order in step with bind's return.
   */
  private FragmentSupportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HmdNavigationButton homeButton,
      @NonNull HmdWarrantyNavigationButton warrantyButton,
      @NonNull FloatingActionButton addButton, @NonNull HmdDeviceView deviceView,
      @NonNull HmdNavigationButton settingsButton,
      @NonNull HmdNavigationButton supportButton,
      @NonNull HmdNavigationButton aboutButton, @NonNull LinearLayout buttonRow,
      @NonNull Space spacer, @NonNull HmdTopHeader topHeader,
      @NonNull HmdNavigationButton backButton) {
    this.rootView = rootView;
    this.homeButton = homeButton;
    this.warrantyButton = warrantyButton;
    this.addButton = addButton;
    this.deviceView = deviceView;
    this.settingsButton = settingsButton;
    this.supportButton = supportButton;
    this.aboutButton = aboutButton;
    this.buttonRow = buttonRow;
    this.spacer = spacer;
    this.topHeader = topHeader;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.home_button;
      HmdNavigationButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.warranty_button;
      HmdWarrantyNavigationButton warrantyButton = ViewBindings.findChildViewById(rootView, id);
      if (warrantyButton == null) {
        break missingId;
      }

      id = R.id.add_button;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.device_view;
      HmdDeviceView deviceView = ViewBindings.findChildViewById(rootView, id);
      if (deviceView == null) {
        break missingId;
      }

      id = R.id.settings_button;
      HmdNavigationButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.support_button;
      HmdNavigationButton supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.about_button;
      HmdNavigationButton aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.button_row;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // This top header uses a different id from the topHeader in DiagnosticsBinding2 and
      // FragmentAsvTestResultsBinding.
      id = R.id.top_header;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      id = R.id.back_button;
      HmdNavigationButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed. A root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new FragmentSupportBinding((CoordinatorLayout) rootView, homeButton, warrantyButton,
          addButton, deviceView, settingsButton, supportButton, aboutButton, buttonRow, spacer,
          topHeader, backButton);
    }
    // Reached only through a break, so id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

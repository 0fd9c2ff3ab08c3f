package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdDeviceView;
import com.peldeto.support.ui.views.HmdNavigationButton;
import com.peldeto.support.ui.views.HmdTopHeader;
import com.peldeto.support.ui.views.HmdWarrantyNavigationButton;

/**
 * Scrolling screen with a header, a device view, seven navigation buttons, a warranty button and a
 * spacer. bind() succeeds only when all of them are present.
 */
public final class FragmentMyAccountBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final HmdDeviceView deviceView;

  @NonNull
  public final HmdTopHeader header;

  @NonNull
  public final HmdNavigationButton navButton1;

  @NonNull
  public final HmdNavigationButton navButton2;

  @NonNull
  public final HmdNavigationButton navButton3;

  @NonNull
  public final HmdNavigationButton navButton4;

  @NonNull
  public final HmdNavigationButton navButton5;

  @NonNull
  public final HmdNavigationButton navButton6;

  @NonNull
  public final HmdNavigationButton navButton7;

  @NonNull
  public final Space spacer;

  @NonNull
  public final HmdWarrantyNavigationButton warrantyButton;

  private FragmentMyAccountBinding(@NonNull NestedScrollView rootView,
      @NonNull HmdNavigationButton navButton1, @NonNull HmdNavigationButton navButton2,
      @NonNull HmdWarrantyNavigationButton warrantyButton,
      @NonNull HmdDeviceView deviceView, @NonNull HmdTopHeader header,
      @NonNull HmdNavigationButton navButton3, @NonNull HmdNavigationButton navButton4,
      @NonNull HmdNavigationButton navButton5, @NonNull HmdNavigationButton navButton6,
      @NonNull HmdNavigationButton navButton7, @NonNull Space spacer) {
    this.rootView = rootView;
    this.navButton1 = navButton1;
    this.navButton2 = navButton2;
    this.warrantyButton = warrantyButton;
    this.deviceView = deviceView;
    this.header = header;
    this.navButton3 = navButton3;
    this.navButton4 = navButton4;
    this.navButton5 = navButton5;
    this.navButton6 = navButton6;
    this.navButton7 = navButton7;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the ID of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.nav_button1;
      HmdNavigationButton navButton1 = ViewBindings.findChildViewById(rootView, id);
      if (navButton1 == null) {
        break missingId;
      }

      id = R.id.nav_button2;
      HmdNavigationButton navButton2 = ViewBindings.findChildViewById(rootView, id);
      if (navButton2 == null) {
        break missingId;
      }

      id = R.id.warranty_button;
      // The warranty button is looked up under its own type. A plain navigation button at this ID
      // would not match it.
      HmdWarrantyNavigationButton warrantyButton = ViewBindings.findChildViewById(rootView, id);
      if (warrantyButton == null) {
        break missingId;
      }

      // deviceView is looked up before header even though its ID is one higher, R.id.device_view against
      // 2131362746. The order only affects which missing view is reported first.
      id = R.id.device_view;
      HmdDeviceView deviceView = ViewBindings.findChildViewById(rootView, id);
      if (deviceView == null) {
        break missingId;
      }

      id = R.id.header;
      HmdTopHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nav_button3;
      HmdNavigationButton navButton3 = ViewBindings.findChildViewById(rootView, id);
      if (navButton3 == null) {
        break missingId;
      }

      id = R.id.nav_button4;
      HmdNavigationButton navButton4 = ViewBindings.findChildViewById(rootView, id);
      if (navButton4 == null) {
        break missingId;
      }

      id = R.id.nav_button5;
      HmdNavigationButton navButton5 = ViewBindings.findChildViewById(rootView, id);
      if (navButton5 == null) {
        break missingId;
      }

      id = R.id.nav_button6;
      HmdNavigationButton navButton6 = ViewBindings.findChildViewById(rootView, id);
      if (navButton6 == null) {
        break missingId;
      }

      id = R.id.nav_button7;
      HmdNavigationButton navButton7 = ViewBindings.findChildViewById(rootView, id);
      if (navButton7 == null) {
        break missingId;
      }

      id = R.id.spacer;
      // The Space is required like every other child. Removing it from the layout makes bind()
      // throw.
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The argument order matches the constructor, not the field declarations. The root must be a
      // NestedScrollView or the cast throws.
      return new FragmentMyAccountBinding((NestedScrollView) rootView, navButton1, navButton2,
          warrantyButton, deviceView, header, navButton3, navButton4, navButton5, navButton6,
          navButton7, spacer);
    }
    // Only reached by a break. getResourceName throws instead if the ID is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

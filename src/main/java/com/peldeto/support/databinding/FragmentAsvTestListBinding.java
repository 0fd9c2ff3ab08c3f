package com.peldeto.support.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.R;
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Holds the views of the diagnostics layout under a CoordinatorLayout root. Every field is
 * non-null once bind returns, because bind throws rather than leave a view unset.
 */
public final class FragmentAsvTestListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HmdMorphView gSensorTestCard;

  @NonNull
  public final AppBarBinding headerBinding;

  @NonNull
  public final HmdMorphView batteryTestCard;

  @NonNull
  public final HmdMorphView brightnessLevelTestCard;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final HmdMorphView compassTestCard;

  @NonNull
  public final HmdMorphView fingerprintTestCard;

  @NonNull
  public final HmdMorphView flashTestCard;

  @NonNull
  public final HmdMorphView gyroscopeTestCard;

  @NonNull
  public final HmdMorphView wiredHeadsetTestCard;

  @NonNull
  public final HmdMorphView keyboardTestCard;

  @NonNull
  public final HmdMorphView alsTestCard;

  @NonNull
  public final HmdMorphView mainCameraTestCard;

  @NonNull
  public final HmdMorphView micHeadphonesCard;

  @NonNull
  public final HmdMorphView multiTouchTestCard;

  @NonNull
  public final HmdMorphView nfcTestCard;

  @NonNull
  public final HmdMorphView pixelColorTestCard;

  @NonNull
  public final HmdMorphView proximityTestCard;

  @NonNull
  public final HmdMorphView radioTestCard;

  @NonNull
  public final HmdMorphView earpieceTestCard;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HmdMorphView selfieCameraTestCard;

  @NonNull
  public final HmdMorphView loudspeakerTestCard;

  @NonNull
  public final HmdTopHeader topHeader;

  @NonNull
  public final HmdMorphView touchToLensTestCard;

  @NonNull
  public final HmdMorphView usbTestCard;

  @NonNull
  public final HmdMorphView vibrationTestCard;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The parameter
   * order must match the return statement in bind. Most parameters share the HmdMorphView type, so
   * swapping two of them would still compile and wire the views to the wrong fields.
   */
  private FragmentAsvTestListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HmdMorphView gSensorTestCard, @NonNull AppBarBinding headerBinding,
      @NonNull HmdMorphView batteryTestCard, @NonNull HmdMorphView brightnessLevelTestCard,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout contentLayout,
      @NonNull HmdMorphView compassTestCard, @NonNull HmdMorphView fingerprintTestCard,
      @NonNull HmdMorphView flashTestCard, @NonNull HmdMorphView gyroscopeTestCard,
      @NonNull HmdMorphView wiredHeadsetTestCard, @NonNull HmdMorphView keyboardTestCard,
      @NonNull HmdMorphView alsTestCard, @NonNull HmdMorphView mainCameraTestCard,
      @NonNull HmdMorphView micHeadphonesCard, @NonNull HmdMorphView multiTouchTestCard,
      @NonNull HmdMorphView nfcTestCard, @NonNull HmdMorphView pixelColorTestCard,
      @NonNull HmdMorphView proximityTestCard, @NonNull HmdMorphView radioTestCard,
      @NonNull HmdMorphView earpieceTestCard, @NonNull NestedScrollView scrollView,
      @NonNull HmdMorphView selfieCameraTestCard, @NonNull HmdMorphView loudspeakerTestCard,
      @NonNull HmdTopHeader topHeader, @NonNull HmdMorphView touchToLensTestCard,
      @NonNull HmdMorphView usbTestCard, @NonNull HmdMorphView vibrationTestCard) {
    this.rootView = rootView;
    this.gSensorTestCard = gSensorTestCard;
    this.headerBinding = headerBinding;
    this.batteryTestCard = batteryTestCard;
    this.brightnessLevelTestCard = brightnessLevelTestCard;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.compassTestCard = compassTestCard;
    this.fingerprintTestCard = fingerprintTestCard;
    this.flashTestCard = flashTestCard;
    this.gyroscopeTestCard = gyroscopeTestCard;
    this.wiredHeadsetTestCard = wiredHeadsetTestCard;
    this.keyboardTestCard = keyboardTestCard;
    this.alsTestCard = alsTestCard;
    this.mainCameraTestCard = mainCameraTestCard;
    this.micHeadphonesCard = micHeadphonesCard;
    this.multiTouchTestCard = multiTouchTestCard;
    this.nfcTestCard = nfcTestCard;
    this.pixelColorTestCard = pixelColorTestCard;
    this.proximityTestCard = proximityTestCard;
    this.radioTestCard = radioTestCard;
    this.earpieceTestCard = earpieceTestCard;
    this.scrollView = scrollView;
    this.selfieCameraTestCard = selfieCameraTestCard;
    this.loudspeakerTestCard = loudspeakerTestCard;
    this.topHeader = topHeader;
    this.touchToLensTestCard = touchToLensTestCard;
    this.usbTestCard = usbTestCard;
    this.vibrationTestCard = vibrationTestCard;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsvTestListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and can name the
    // missing view.
    int id;
    // Each break leaves this block with id still holding the id that just failed. The lookups run
    // in a fixed order, so when several views are missing only the first in that order is
    // reported.
    missingId: {
      // id is assigned before each lookup, never after it. Otherwise the message would name the
      // previous view instead of the missing one.
      id = R.id.morph_first;
      HmdMorphView gSensorTestCard = ViewBindings.findChildViewById(rootView, id);
      if (gSensorTestCard == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      // The header is fetched as a plain View and then passed to AppBarBinding.bind, which checks
      // the header's own children. A failure inside it comes from that call, not through the
      // missingId block.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      AppBarBinding binding_headerBinding = AppBarBinding.bind(headerBinding);

      id = R.id.morph_second;
      HmdMorphView batteryTestCard = ViewBindings.findChildViewById(rootView, id);
      if (batteryTestCard == null) {
        break missingId;
      }

      id = R.id.morph_third;
      HmdMorphView brightnessLevelTestCard = ViewBindings.findChildViewById(rootView, id);
      if (brightnessLevelTestCard == null) {
        break missingId;
      }

      id = R.id.action_button_013b;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.morph_fourth;
      HmdMorphView compassTestCard = ViewBindings.findChildViewById(rootView, id);
      if (compassTestCard == null) {
        break missingId;
      }

      id = R.id.morph_fifth;
      HmdMorphView fingerprintTestCard = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintTestCard == null) {
        break missingId;
      }

      id = R.id.morph_sixth;
      HmdMorphView flashTestCard = ViewBindings.findChildViewById(rootView, id);
      if (flashTestCard == null) {
        break missingId;
      }

      id = R.id.morph_seventh;
      HmdMorphView gyroscopeTestCard = ViewBindings.findChildViewById(rootView, id);
      if (gyroscopeTestCard == null) {
        break missingId;
      }

      id = R.id.morph_eighth;
      HmdMorphView wiredHeadsetTestCard = ViewBindings.findChildViewById(rootView, id);
      if (wiredHeadsetTestCard == null) {
        break missingId;
      }

      id = R.id.morph_ninth;
      HmdMorphView keyboardTestCard = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTestCard == null) {
        break missingId;
      }

      id = R.id.morph_tenth;
      HmdMorphView alsTestCard = ViewBindings.findChildViewById(rootView, id);
      if (alsTestCard == null) {
        break missingId;
      }

      id = R.id.morph_eleventh;
      HmdMorphView mainCameraTestCard = ViewBindings.findChildViewById(rootView, id);
      if (mainCameraTestCard == null) {
        break missingId;
      }

      id = R.id.morph_twelfth;
      HmdMorphView micHeadphonesCard = ViewBindings.findChildViewById(rootView, id);
      if (micHeadphonesCard == null) {
        break missingId;
      }

      id = R.id.morph_thirteenth;
      HmdMorphView multiTouchTestCard = ViewBindings.findChildViewById(rootView, id);
      if (multiTouchTestCard == null) {
        break missingId;
      }

      id = R.id.morph_fourteenth;
      HmdMorphView nfcTestCard = ViewBindings.findChildViewById(rootView, id);
      if (nfcTestCard == null) {
        break missingId;
      }

      id = R.id.morph_fifteenth;
      HmdMorphView pixelColorTestCard = ViewBindings.findChildViewById(rootView, id);
      if (pixelColorTestCard == null) {
        break missingId;
      }

      id = R.id.morph_sixteenth;
      HmdMorphView proximityTestCard = ViewBindings.findChildViewById(rootView, id);
      if (proximityTestCard == null) {
        break missingId;
      }

      id = R.id.morph_seventeenth;
      HmdMorphView radioTestCard = ViewBindings.findChildViewById(rootView, id);
      if (radioTestCard == null) {
        break missingId;
      }

      id = R.id.morph_eighteenth;
      HmdMorphView earpieceTestCard = ViewBindings.findChildViewById(rootView, id);
      if (earpieceTestCard == null) {
        break missingId;
      }

      id = R.id.scroll_view_0559;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.morph_nineteenth;
      HmdMorphView selfieCameraTestCard = ViewBindings.findChildViewById(rootView, id);
      if (selfieCameraTestCard == null) {
        break missingId;
      }

      id = R.id.morph_twentieth;
      HmdMorphView loudspeakerTestCard = ViewBindings.findChildViewById(rootView, id);
      if (loudspeakerTestCard == null) {
        break missingId;
      }

      id = R.id.top_header_0619;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      id = R.id.morph_twenty_first;
      HmdMorphView touchToLensTestCard = ViewBindings.findChildViewById(rootView, id);
      if (touchToLensTestCard == null) {
        break missingId;
      }

      id = R.id.morph_twenty_second;
      HmdMorphView usbTestCard = ViewBindings.findChildViewById(rootView, id);
      if (usbTestCard == null) {
        break missingId;
      }

      id = R.id.morph_twenty_third;
      HmdMorphView vibrationTestCard = ViewBindings.findChildViewById(rootView, id);
      if (vibrationTestCard == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed. A root of another type therefore fails
      // here with ClassCastException, not with the missing-view message.
      return new FragmentAsvTestListBinding((CoordinatorLayout) rootView, gSensorTestCard, binding_headerBinding,
          batteryTestCard, brightnessLevelTestCard, actionButton, contentLayout, compassTestCard, fingerprintTestCard, flashTestCard,
          gyroscopeTestCard, wiredHeadsetTestCard, keyboardTestCard, alsTestCard, mainCameraTestCard, micHeadphonesCard,
          multiTouchTestCard, nfcTestCard, pixelColorTestCard, proximityTestCard, radioTestCard,
          earpieceTestCard, scrollView, selfieCameraTestCard, loudspeakerTestCard, topHeader, touchToLensTestCard,
          usbTestCard, vibrationTestCard);
    }
    // Reached only through a break. getResourceName turns id into its resource name for the
    // message, and it throws Resources.NotFoundException if rootView's resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

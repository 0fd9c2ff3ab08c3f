package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView;

/**
 * Binds nine HmdMorphView cells. The root stays a plain View, so no root type is required.
 */
public final class ViewAsvTestListAutomatedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final HmdMorphView wifiCard;

  @NonNull
  public final HmdMorphView cpuCard;

  @NonNull
  public final HmdMorphView sdCard;

  @NonNull
  public final HmdMorphView bluetoothCard;

  @NonNull
  public final HmdMorphView sim1Card;

  @NonNull
  public final HmdMorphView gpsCard;

  @NonNull
  public final HmdMorphView clockCard;

  @NonNull
  public final HmdMorphView ramStorageCard;

  @NonNull
  public final HmdMorphView sim2Card;

  /**
   * All nine parameters share one type and arrive in alphabetical order (eight, five, four,
   * nine...), not numeric order. A misplaced argument compiles and binds the wrong cell.
   */
  private ViewAsvTestListAutomatedBinding(@NonNull View rootView, @NonNull HmdMorphView wifiCard,
      @NonNull HmdMorphView cpuCard, @NonNull HmdMorphView sdCard,
      @NonNull HmdMorphView bluetoothCard, @NonNull HmdMorphView sim1Card,
      @NonNull HmdMorphView gpsCard, @NonNull HmdMorphView clockCard,
      @NonNull HmdMorphView ramStorageCard, @NonNull HmdMorphView sim2Card) {
    this.rootView = rootView;
    this.wifiCard = wifiCard;
    this.cpuCard = cpuCard;
    this.sdCard = sdCard;
    this.bluetoothCard = bluetoothCard;
    this.sim1Card = sim1Card;
    this.gpsCard = gpsCard;
    this.clockCard = clockCard;
    this.ramStorageCard = ramStorageCard;
    this.sim2Card = sim2Card;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups use the same alphabetical order. With several cells missing, the reported id is the
   * alphabetically first, e.g. morph_eight before morph_one.
   */
  @NonNull
  public static ViewAsvTestListAutomatedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.morph_eight;
      HmdMorphView wifiCard = ViewBindings.findChildViewById(rootView, id);
      if (wifiCard == null) {
        break missingId;
      }

      id = R.id.morph_five;
      HmdMorphView cpuCard = ViewBindings.findChildViewById(rootView, id);
      if (cpuCard == null) {
        break missingId;
      }

      id = R.id.morph_four;
      HmdMorphView sdCard = ViewBindings.findChildViewById(rootView, id);
      if (sdCard == null) {
        break missingId;
      }

      id = R.id.morph_nine;
      HmdMorphView bluetoothCard = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothCard == null) {
        break missingId;
      }

      id = R.id.morph_one;
      HmdMorphView sim1Card = ViewBindings.findChildViewById(rootView, id);
      if (sim1Card == null) {
        break missingId;
      }

      id = R.id.morph_seven;
      HmdMorphView gpsCard = ViewBindings.findChildViewById(rootView, id);
      if (gpsCard == null) {
        break missingId;
      }

      id = R.id.morph_six;
      HmdMorphView clockCard = ViewBindings.findChildViewById(rootView, id);
      if (clockCard == null) {
        break missingId;
      }

      id = R.id.morph_three;
      HmdMorphView ramStorageCard = ViewBindings.findChildViewById(rootView, id);
      if (ramStorageCard == null) {
        break missingId;
      }

      id = R.id.morph_two;
      HmdMorphView sim2Card = ViewBindings.findChildViewById(rootView, id);
      if (sim2Card == null) {
        break missingId;
      }

      // No cast here: the root is passed through as given.
      return new ViewAsvTestListAutomatedBinding(rootView, wifiCard, cpuCard, sdCard, bluetoothCard, sim1Card,
          gpsCard, clockCard, ramStorageCard, sim2Card);
    }
    // getResourceName gives the id's full "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

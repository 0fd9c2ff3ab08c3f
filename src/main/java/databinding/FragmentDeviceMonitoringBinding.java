package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.features.diagnosticstool.views.DiagnosticsCardView;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Binding for a NestedScrollView root holding seven fragment containers, a diagnostics card and a
 * top header; all nine child views are required.
 */
public final class FragmentDeviceMonitoringBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FragmentContainerView firstFragment;

  @NonNull
  public final FragmentContainerView secondFragment;

  @NonNull
  public final FragmentContainerView thirdFragment;

  @NonNull
  public final DiagnosticsCardView card;

  @NonNull
  public final FragmentContainerView fourthFragment;

  @NonNull
  public final FragmentContainerView fifthFragment;

  @NonNull
  public final FragmentContainerView sixthFragment;

  @NonNull
  public final FragmentContainerView seventhFragment;

  @NonNull
  public final HmdTopHeader header;

  private FragmentDeviceMonitoringBinding(@NonNull NestedScrollView rootView,
      @NonNull FragmentContainerView firstFragment,
      @NonNull FragmentContainerView secondFragment,
      @NonNull FragmentContainerView thirdFragment, @NonNull DiagnosticsCardView card,
      @NonNull FragmentContainerView fourthFragment,
      @NonNull FragmentContainerView fifthFragment,
      @NonNull FragmentContainerView sixthFragment,
      @NonNull FragmentContainerView seventhFragment, @NonNull HmdTopHeader header) {
    this.rootView = rootView;
    this.firstFragment = firstFragment;
    this.secondFragment = secondFragment;
    this.thirdFragment = thirdFragment;
    this.card = card;
    this.fourthFragment = fourthFragment;
    this.fifthFragment = fifthFragment;
    this.sixthFragment = sixthFragment;
    this.seventhFragment = seventhFragment;
    this.header = header;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceMonitoringBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order and break on the first absent view; because id is set before each
    // lookup, the message names that view even if later ones are also missing.
    missingId: {
      id = R.id.memory_usage_fragment;
      FragmentContainerView firstFragment = ViewBindings.findChildViewById(rootView, id);
      if (firstFragment == null) {
        break missingId;
      }

      id = R.id.internal_storage_fragment;
      FragmentContainerView secondFragment = ViewBindings.findChildViewById(rootView, id);
      if (secondFragment == null) {
        break missingId;
      }

      id = R.id.external_storage_fragment;
      FragmentContainerView thirdFragment = ViewBindings.findChildViewById(rootView, id);
      if (thirdFragment == null) {
        break missingId;
      }

      // The card sits between the third and fourth containers in lookup order, so a missing card
      // is reported before any missing later container.
      id = R.id.card;
      DiagnosticsCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.battery_temperature_fragment;
      FragmentContainerView fourthFragment = ViewBindings.findChildViewById(rootView, id);
      if (fourthFragment == null) {
        break missingId;
      }

      id = R.id.battery_health_fragment;
      FragmentContainerView fifthFragment = ViewBindings.findChildViewById(rootView, id);
      if (fifthFragment == null) {
        break missingId;
      }

      id = R.id.network_status_fragment;
      FragmentContainerView sixthFragment = ViewBindings.findChildViewById(rootView, id);
      if (sixthFragment == null) {
        break missingId;
      }

      id = R.id.data_usage_fragment;
      FragmentContainerView seventhFragment = ViewBindings.findChildViewById(rootView, id);
      if (seventhFragment == null) {
        break missingId;
      }

      // The header field comes from top_header, not app_bar; this layout has no included app bar
      // binding.
      id = R.id.top_header;
      HmdTopHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or this cast throws ClassCastException.
      return new FragmentDeviceMonitoringBinding((NestedScrollView) rootView, firstFragment, secondFragment,
          thirdFragment, card, fourthFragment, fifthFragment, sixthFragment, seventhFragment,
          header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a device view made of an HmdDeviceImageView and two text views for a title and a subtitle.
 * inflate attaches the layout under parent and binds against parent, which thus becomes the root.
 * bind resolves the three views in order and throws on the first one missing, naming it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdDeviceImageView;

public final class DeviceItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final HmdDeviceImageView image;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final TextView deviceSubtitle;

  private DeviceItemBinding(@NonNull View rootView, @NonNull HmdDeviceImageView image,
      @NonNull TextView deviceTitle, @NonNull TextView deviceSubtitle) {
    this.rootView = rootView;
    this.image = image;
    this.deviceTitle = deviceTitle;
    this.deviceSubtitle = deviceSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image;
      // The custom HmdDeviceImageView type is checked by the cast on assignment; any other view
      // class under this id throws ClassCastException.
      HmdDeviceImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.device_title;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.device_subtitle;
      TextView deviceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSubtitle == null) {
        break missingId;
      }

      return new DeviceItemBinding(rootView, image, deviceTitle, deviceSubtitle);
    }
    // Example: if image and device_title are found but device_subtitle is absent, id still holds
    // device_subtitle and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Runs before inflating, so a null parent fails here with its name and nothing is added
    // anywhere.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.hmd_device_view, parent);
    return bind(parent);
  }
}

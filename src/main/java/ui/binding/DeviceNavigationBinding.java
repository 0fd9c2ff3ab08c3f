/*
 * Binds a CoordinatorLayout screen holding an app bar, a device container with image and title,
 * three navigation buttons, a barrier and a header. bind resolves every child by id in a fixed
 * order and wraps the toolbar view in its own AppBarBinding. It returns one object whose final
 * fields point at those views, and if a lookup returns null it throws naming that id.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdDeviceImageView;
import com.peldeto.support.ui.views.HmdNavigationButton;
import com.peldeto.support.ui.views.HmdTopHeader;
import com.peldeto.support.databinding.AppBarBinding;

public final class DeviceNavigationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HmdNavigationButton backButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final HmdDeviceImageView deviceImage;

  @NonNull
  public final HmdTopHeader header;

  @NonNull
  public final HmdNavigationButton homeButton;

  @NonNull
  public final TextView title;

  /**
   * Holds the binding built by AppBarBinding.bind for the toolbar child, rather than the toolbar
   * view itself.
   */
  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final HmdNavigationButton forwardButton;

  private DeviceNavigationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HmdNavigationButton backButton, @NonNull Barrier barrier,
      @NonNull ConstraintLayout container, @NonNull HmdDeviceImageView deviceImage,
      @NonNull HmdTopHeader header, @NonNull HmdNavigationButton homeButton,
      @NonNull TextView title, @NonNull AppBarBinding toolbar,
      @NonNull HmdNavigationButton forwardButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.barrier = barrier;
    this.container = container;
    this.deviceImage = deviceImage;
    this.header = header;
    this.homeButton = homeButton;
    this.title = title;
    this.toolbar = toolbar;
    this.forwardButton = forwardButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are absent: the toolbar is checked
      // first and the header last.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs before any other child is checked, so anything AppBarBinding.bind
      // throws surfaces before the later ids here are searched.
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      // The container field is found under R.id.deviceContainer and title under R.id.deviceTitle,
      // so field names do not match ids one for one.
      id = R.id.deviceContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      HmdDeviceImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.backButton;
      HmdNavigationButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.homeButton;
      HmdNavigationButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      HmdNavigationButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.header;
      HmdTopHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The constructor takes its arguments in a different order from the lookups above, with the
      // AppBarBinding in place of the raw toolbar view. The root must be a CoordinatorLayout or
      // the cast throws ClassCastException.
      return new DeviceNavigationBinding((CoordinatorLayout) rootView, backButton, barrier,
          container, deviceImage, header, homeButton, title, binding_toolbar, forwardButton);
    }
    // Reached only through a break, when id is left holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

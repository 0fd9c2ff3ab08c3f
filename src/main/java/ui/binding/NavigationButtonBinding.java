/*
 * Wraps a layout whose root view is itself an HmdNavigationButton, with no child lookups. inflate
 * builds it from R.layout.navigation_button, and bind only checks and casts the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdNavigationButton;

public final class NavigationButtonBinding implements ViewBinding {
  @NonNull
  private final HmdNavigationButton rootView;

  private NavigationButtonBinding(@NonNull HmdNavigationButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HmdNavigationButton getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationButtonBinding bind(@NonNull View rootView) {
    // Checks the root explicitly because there are no child lookups to fail. A non-null view of
    // another type makes the cast below throw ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NavigationButtonBinding((HmdNavigationButton) rootView);
  }
}

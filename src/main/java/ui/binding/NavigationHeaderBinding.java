/*
 * Binds a screen layout rooted at a CoordinatorLayout: bind looks up a nested app bar layout, a
 * continue button, a scroll view, four HmdNavigationButton views and an HmdTopHeader, and stores
 * them in final public fields. The nested layout is handed to AppBarBinding.bind, so its views are
 * reached through a second binding object. Lookups run in a fixed order and stop at the first
 * absent view, which is reported by its resource name.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdNavigationButton;
import com.peldeto.support.ui.views.HmdTopHeader;
import com.peldeto.support.databinding.AppBarBinding;

public final class NavigationHeaderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the binding of the view with id app_bar_layout rather than the raw view; that layout's
   * own children are reached through this binding.
   */
  @NonNull
  public final AppBarBinding bottomNavigationView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HmdNavigationButton secondNavButton;

  @NonNull
  public final HmdNavigationButton thirdNavButton;

  /**
   * fifthNavButton precedes fourthNavButton here, in the constructor parameters and in the lookups
   * in bind, so reordering one of these places means reordering all three.
   */
  @NonNull
  public final HmdNavigationButton fifthNavButton;

  @NonNull
  public final HmdNavigationButton fourthNavButton;

  @NonNull
  public final HmdTopHeader topHeader;

  private NavigationHeaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding bottomNavigationView, @NonNull Button continueButton,
      @NonNull NestedScrollView scrollView, @NonNull HmdNavigationButton secondNavButton,
      @NonNull HmdNavigationButton thirdNavButton, @NonNull HmdNavigationButton fifthNavButton,
      @NonNull HmdNavigationButton fourthNavButton, @NonNull HmdTopHeader topHeader) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.continueButton = continueButton;
    this.scrollView = scrollView;
    this.secondNavButton = secondNavButton;
    this.thirdNavButton = thirdNavButton;
    this.fifthNavButton = fifthNavButton;
    this.fourthNavButton = fourthNavButton;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup returns null and the block is left, id
    // still names that view; getResourceName then turns it into the readable package:type/entry
    // form for the message.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View bottomNavigationRoot = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationRoot == null) {
        break missingId;
      }
      // Included layout, bound through its own binding
      AppBarBinding bottomNavigationView = AppBarBinding.bind(bottomNavigationRoot);

      // Any exception thrown by AppBarBinding.bind propagates from here, before the remaining
      // seven views are checked.
      id = R.id.continue_button_0398;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.scroll_view_050a;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.second_nav_button_0534;
      HmdNavigationButton secondNavButton = ViewBindings.findChildViewById(rootView, id);
      if (secondNavButton == null) {
        break missingId;
      }

      id = R.id.third_nav_button_0535;
      HmdNavigationButton thirdNavButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdNavButton == null) {
        break missingId;
      }

      id = R.id.fifth_nav_button;
      HmdNavigationButton fifthNavButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthNavButton == null) {
        break missingId;
      }

      id = R.id.fourth_nav_button;
      HmdNavigationButton fourthNavButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthNavButton == null) {
        break missingId;
      }

      id = R.id.top_header_0619;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      // The cast requires the passed root to be a CoordinatorLayout; any other root type throws
      // ClassCastException even after every child was found.
      return new NavigationHeaderBinding((CoordinatorLayout) rootView, bottomNavigationView,
          continueButton, scrollView, secondNavButton, thirdNavButton, fifthNavButton,
          fourthNavButton, topHeader);
    }
    // Reached only through a break; getResourceName itself throws Resources.NotFoundException if
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or binds the subscription_item layout, a ConstraintLayout holding three
 * HmdNavigationButton views, two LinearLayout containers, an image and two TextViews, and exposes
 * each as a final public field. inflate creates the view tree and always finishes by calling bind,
 * which resolves the eight children in a fixed order and throws on the first one missing. Field
 * names do not all match their ids: deviceImage comes from id image and titleText from id label.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdNavigationButton;

public final class NavigationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HmdNavigationButton firstNavButton;

  @NonNull
  public final HmdNavigationButton secondNavButton;

  @NonNull
  public final HmdNavigationButton thirdNavButton;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final AppCompatImageView deviceImage;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private NavigationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull HmdNavigationButton firstNavButton, @NonNull HmdNavigationButton secondNavButton,
      @NonNull HmdNavigationButton thirdNavButton, @NonNull LinearLayout leftLayout,
      @NonNull AppCompatImageView deviceImage, @NonNull LinearLayout rightLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.firstNavButton = firstNavButton;
    this.secondNavButton = secondNavButton;
    this.thirdNavButton = thirdNavButton;
    this.leftLayout = leftLayout;
    this.deviceImage = deviceImage;
    this.rightLayout = rightLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attaching forced off and adds the view afterwards; passing parent still lets the
   * inflater build layout params for the root. attachToParent true requires a non-null parent,
   * since addView is called on it.
   */
  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationItemBinding bind(@NonNull View rootView) {
    // Holds the id last searched for, so the error after the block names the first absent view;
    // e.g. if the three buttons exist but left_layout does not, the message reports left_layout
    // and the later ids are never looked up.
    int id;
    missingId: {
      id = R.id.first_nav_button;
      HmdNavigationButton firstNavButton = ViewBindings.findChildViewById(rootView, id);
      if (firstNavButton == null) {
        break missingId;
      }

      id = R.id.second_nav_button;
      HmdNavigationButton secondNavButton = ViewBindings.findChildViewById(rootView, id);
      if (secondNavButton == null) {
        break missingId;
      }

      id = R.id.third_nav_button;
      HmdNavigationButton thirdNavButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdNavButton == null) {
        break missingId;
      }

      id = R.id.left_layout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.label;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_060e;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException for a root of any other
      // type, even after all eight lookups have succeeded.
      return new NavigationItemBinding((ConstraintLayout) rootView, firstNavButton,
          secondNavButton, thirdNavButton, leftLayout, deviceImage, rightLayout, titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to an onboarding view made of a MaterialButton, an image and two text views.
 * inflate adds the layout's content straight into parent and then calls bind on that same parent,
 * so the parent becomes the binding's root. bind fetches each view by id and stops at the first
 * one that is absent. It either returns an immutable binding or throws with that view's resource
 * name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.R;

public final class ButtonItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton onboardingButton;

  @NonNull
  public final AppCompatImageView onboardingImage;

  @NonNull
  public final TextView onboardingSubtitle;

  @NonNull
  public final TextView onboardingTitle;

  private ButtonItemBinding(@NonNull View rootView, @NonNull MaterialButton onboardingButton,
      @NonNull AppCompatImageView onboardingImage, @NonNull TextView onboardingSubtitle, @NonNull TextView onboardingTitle) {
    this.rootView = rootView;
    this.onboardingButton = onboardingButton;
    this.onboardingImage = onboardingImage;
    this.onboardingSubtitle = onboardingSubtitle;
    this.onboardingTitle = onboardingTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.onboarding_button;
      // findChildViewById is generic, so the cast to MaterialButton happens here; a view of
      // another class under this id throws ClassCastException rather than the missing-view
      // message.
      MaterialButton onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      id = R.id.onboarding_image;
      AppCompatImageView onboardingImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingImage == null) {
        break missingId;
      }

      id = R.id.onboarding_subtitle;
      TextView onboardingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSubtitle == null) {
        break missingId;
      }

      id = R.id.onboarding_title;
      TextView onboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTitle == null) {
        break missingId;
      }

      return new ButtonItemBinding(rootView, onboardingButton, onboardingImage, onboardingSubtitle, onboardingTitle);
    }
    // getResourceName returns the package:type/entry form, so a missing title gives a message
    // ending in id/onboarding_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent; if parent already has views with these ids, the
    // search in bind may return those first.
    inflater.inflate(R.layout.hmd_onboarding_view, parent);
    return bind(parent);
  }
}

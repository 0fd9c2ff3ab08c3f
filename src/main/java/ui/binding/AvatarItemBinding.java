/*
 * Gives typed access to the two avatar children of an item view through the ViewBinding contract.
 * bind finds avatarImage and then avatarView under the given root, and only when both exist does
 * it build the instance through the private constructor.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.ProfileAvatarView;

public final class AvatarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView drawerButton;

  @NonNull
  public final ProfileAvatarView supportButton;

  private AvatarItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView drawerButton,
      @NonNull ProfileAvatarView supportButton) {
    this.rootView = rootView;
    this.drawerButton = drawerButton;
    this.supportButton = supportButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarImage;
      ImageView drawerButton = ViewBindings.findChildViewById(rootView, id);
      if (drawerButton == null) {
        break missingId;
      }

      id = R.id.avatarView;
      ProfileAvatarView supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      return new AvatarItemBinding((ConstraintLayout) rootView, drawerButton, supportButton);
    }
    // This is reached only through a break. getResourceName turns the failing id into its full
    // resource name for the message, and the NullPointerException ends binding without returning a
    // partial instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

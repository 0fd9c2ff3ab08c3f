package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binds image_text_item, a merge layout with the avatar icon and the initials text; the root may
 * be any View.
 */
public final class ImageTextItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView profileIconImageview;

  @NonNull
  public final TextView profileIconText;

  private ImageTextItemBinding(@NonNull View rootView, @NonNull ImageView profileIconImageview,
      @NonNull TextView profileIconText) {
    this.rootView = rootView;
    this.profileIconImageview = profileIconImageview;
    this.profileIconText = profileIconText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is a merge, so its views go straight into parent, which is then the root.
    inflater.inflate(R.layout.image_text_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageTextItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.profile_icon_imageview;
      ImageView profileIconImageview = ViewBindings.findChildViewById(rootView, id);
      if (profileIconImageview == null) {
        break missingId;
      }

      id = R.id.profile_icon_text;
      TextView profileIconText = ViewBindings.findChildViewById(rootView, id);
      if (profileIconText == null) {
        break missingId;
      }

      return new ImageTextItemBinding(rootView, profileIconImageview, profileIconText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

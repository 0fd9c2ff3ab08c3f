/*
 * Gives typed access to a button, an image, two text views and a separator view inside a
 * ConstraintLayout root. inflate builds the layout detached, optionally adds it to the parent, and
 * passes the new root to bind. bind resolves each child in a fixed order and either returns a
 * complete instance or throws, naming the first absent view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

public final class ConstraintButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitleText;

  private ConstraintButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull ImageView image, @NonNull TextView titleText,
      @NonNull View divider, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.image = image;
    this.titleText = titleText;
    this.divider = divider;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and stop at the first miss. For example, if confirm_button and
    // icon_image exist but title_text does not, id is left at R.id.title_text and the last two are
    // never searched.
    missingId: {
      id = R.id.confirm_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.separator;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root, and any other View type fails here with a
      // ClassCastException after all children were found.
      return new ConstraintButtonBinding((ConstraintLayout) rootView, actionButton, image,
          titleText, divider, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ConstraintButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout parameters for the
    // new root without adding it. Whether it is added is then decided by the next step.
    View root = inflater.inflate(R.layout.constraint_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

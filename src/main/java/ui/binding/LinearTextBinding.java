/*
 * Holds typed references to views inside a LinearLayout root: two text views, a button, an image
 * and a footer text view, plus the root again under a second field. inflate creates the layout
 * unattached, optionally adds it to the parent, and delegates to bind. bind does the lookups in
 * order and throws, naming the first identifier it cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

public final class LinearTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView image;

  /**
   * Refers to the same object as rootView, because bind assigns it from the root instead of
   * searching for a child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView footerText;

  private LinearTextBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull Button actionButton, @NonNull TextView subtitleText, @NonNull ImageView image,
      @NonNull LinearLayout contentLayout, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.subtitleText = subtitleText;
    this.image = image;
    this.contentLayout = contentLayout;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearTextBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups come before the contentLayout assignment and one comes after it. A miss in any
    // of them breaks out with id still set to that view's identifier.
    missingId: {
      id = R.id.text_one;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // No identifier is checked here, so contentLayout can never raise the missing-view error.
      // The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.secondaryText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
          }

          return new LinearTextBinding(
              (LinearLayout) rootView, titleText, actionButton, subtitleText, image, contentLayout, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      @NonNull
      public static LinearTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {

      // Inflating with attachToParent false keeps the root detached while the parent still
      // supplies its layout parameters. The caller then chooses whether to add it.
      @NonNull
      View root = inflater.inflate(R.layout.linear_text, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
  }
}

/*
 * Gives callers typed references to a button and two text views that sit under a root view. Both
 * paths end in bind. Callers either pass an existing root to bind, or call inflate, which adds the
 * layout to a parent and binds that parent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

public final class ButtonTwoTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private ButtonTwoTextBinding(@NonNull View rootView, @NonNull Button button,
      @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTwoTextBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the identifier just tried. For example, if the button is found but the title is not,
    // id stays at R.id.primaryText and the message names it.
    missingId: {
      id = R.id.action_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.primaryText;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ButtonTwoTextBinding(rootView, button, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonTwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind searches parent rather
    // than a separate root.
    inflater.inflate(R.layout.button_two_text, parent);
    return bind(parent);
  }
}

/*
 * Binds a title text view and a points text view found under a root view. inflate adds the layout
 * directly into the given parent and then binds the parent itself, so that parent is what getRoot
 * returns.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

public final class TwoTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView points;

  private TwoTextBinding(@NonNull View rootView, @NonNull TextView title,
      @NonNull TextView points) {
    this.rootView = rootView;
    this.title = title;
    this.points = points;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null leaves id on its identifier. For instance, a missing
    // secondaryText produces an exception naming it, while label_text, once found, is never
    // reported.
    missingId: {
      id = R.id.label_text;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      return new TwoTextBinding(rootView, title, points);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind below searches
    // parent for them.
    inflater.inflate(R.layout.two_text, parent);
    return bind(parent);
  }
}

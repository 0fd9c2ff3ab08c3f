/*
 * Wraps an inflated layout with a CoordinatorLayout root, exposing its app bar, a ConstraintLayout
 * and five TextViews as non-null public fields. The constructor is private, so the static bind
 * method is the only way to get an instance. It looks up each child by ID in a fixed order and
 * either returns a fully populated binding or throws, naming the first ID it could not find.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.databinding.AppBarBinding;

public final class GridTextBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding header;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView footer;

  @NonNull
  public final TextView value;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView label;

  private GridTextBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarBinding header,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull TextView footer,
      @NonNull TextView value, @NonNull ConstraintLayout content, @NonNull TextView label) {
    this.rootView = rootView;
    this.header = header;
    this.subtitle = subtitle;
    this.title = title;
    this.footer = footer;
    this.value = value;
    this.content = content;
    this.label = label;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridTextBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this block to the error path below. Reaching the return
    // means every required view was found.
    missingId: {
      id = R.id.app_bar;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The app bar is wrapped in its own nested binding rather than stored as a plain View.
      AppBarBinding binding_header = AppBarBinding.bind(header);

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast assumes the root passed in is itself a CoordinatorLayout. A root of any other
      // type fails here with a ClassCastException.
      return new GridTextBinding((CoordinatorLayout) rootView, binding_header, subtitle, title,
          footer, value, content, label);
    }
    // For example, if subtitle is present but title is absent, id still holds R.id.title, so the
    // message names title and footer onward are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout holding an icon, a title, a subtitle and a ConstraintLayout Barrier to typed,
 * final fields. inflate attaches the layout's views to the given parent and passes that parent to
 * bind. bind finds the four views by id and builds the holder, or throws naming the first id it
 * could not find. The view that was searched is what getRoot returns, so after inflate it is the
 * parent itself.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeto.support.R;

public final class BarrierItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final Barrier barrier;

  private BarrierItemBinding(@NonNull View rootView, @NonNull AppCompatImageView icon,
      @NonNull TextView title, @NonNull TextView subTitle, @NonNull Barrier barrier) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subTitle = subTitle;
    this.barrier = barrier;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BarrierItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so with both title and subtitle
      // absent only the title's id is reported.
      id = R.id.icon_03c2;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_05be;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle_text_060e;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      return new BarrierItemBinding(rootView, icon, title, subTitle, barrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BarrierItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at run time, so this check fails fast with the
    // parameter's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.hmd_navigation_button, parent);
    return bind(parent);
  }
}

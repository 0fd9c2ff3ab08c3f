/*
 * Binds a CoordinatorLayout-rooted layout to its app bar, an HmdTopHeader and a RecyclerView,
 * exposing them as non-null fields. bind looks up the three children in order and throws on the
 * first one that is absent, reporting its resource name.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;
import com.peldeto.support.databinding.AppBarBinding;

public final class HeaderListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding header;

  @NonNull
  public final HmdTopHeader topHeader;

  @NonNull
  public final RecyclerView list;

  private HeaderListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarBinding header,
      @NonNull HmdTopHeader topHeader, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.header = header;
    this.topHeader = topHeader;
    this.list = list;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only the app bar is wrapped in a nested binding. The other two children are kept as the
      // views themselves.
      AppBarBinding binding_header = AppBarBinding.bind(header);

      id = R.id.top_header;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      // Reached only when the app bar and top header were both found, so a failure here always
      // reports the list ID.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new HeaderListBinding((CoordinatorLayout) rootView, binding_header, topHeader, list);
    }
    // Turns the stored numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a CoordinatorLayout screen with an included header, a RecyclerView and an HmdTopHeader
 * view. bind resolves header, recycler and top_header in that order, exposing the header through a
 * nested AppBarBinding; the first id not found is turned into its resource name and thrown in a
 * NullPointerException, and the root is cast to CoordinatorLayout only once every lookup has
 * succeeded.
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

public final class RecyclerScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Exposes the included header through its own binding instead of as a raw view, so callers go
   * through headerInclude to reach views inside it.
   */
  @NonNull
  public final AppBarBinding headerInclude;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final HmdTopHeader topHeader;

  private RecyclerScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding headerInclude, @NonNull RecyclerView recycler,
      @NonNull HmdTopHeader topHeader) {
    this.rootView = rootView;
    this.headerInclude = headerInclude;
    this.recycler = recycler;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      View header;
      // The included header is bound as soon as it is found, before recycler and top_header are
      // checked. An exception from AppBarBinding.bind propagates unchanged.
      id = R.id.header;
      header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      AppBarBinding headerInclude = AppBarBinding.bind(header);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // A layout lacking both recycler and top_header reports only recycler, since the checks stop
      // at the first miss.
      id = R.id.top_header;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      return new RecyclerScreenBinding((CoordinatorLayout) rootView, headerInclude, recycler,
          topHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a CoordinatorLayout screen by finding an included app bar, three text views and a
 * HmdTopHeader beneath the given root and storing them in final fields. bind does the lookups in
 * order and builds the instance only if every one succeeds; otherwise it throws a
 * NullPointerException naming the first ID not found. The toolbar field is not a view but a nested
 * AppBarBinding, built from the view found under app_bar_layout.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;
import com.peldeto.support.databinding.AppBarBinding;

public final class HeaderListBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView status;

  @NonNull
  public final HmdTopHeader header;

  @NonNull
  public final TextView caption;

  private HeaderListBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding toolbar, @NonNull TextView subtitle, @NonNull TextView status,
      @NonNull HmdTopHeader header, @NonNull TextView caption) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.subtitle = subtitle;
    this.status = status;
    this.header = header;
    this.caption = caption;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderListBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order, so a layout missing several views reports only the earliest;
    // findChildViewById searches the root's descendants, not the root itself.
    missingId: {
      id = R.id.app_bar_layout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included layout's root goes to AppBarBinding's own bind before the remaining lookups,
      // so the nested binding is built even when a later ID turns out to be missing.
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      id = R.id.subtitle_0413;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.status_0501;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.top_header_0619;
      HmdTopHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.caption_0664;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout here; any other root type throws ClassCastException
      // rather than the missing-view error.
      return new HeaderListBinding2((CoordinatorLayout) rootView, binding_toolbar, subtitle, status,
          header, caption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

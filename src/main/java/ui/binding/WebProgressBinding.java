/*
 * Binds a FrameLayout-rooted layout holding a LinearProgressIndicator and a WebView. bind resolves
 * the progress indicator first, then the web view, and throws naming whichever lookup failed
 * first.
 */
package ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.peldeto.support.R;

public final class WebProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final WebView webView;

  /**
   * Private, so bind, which checks both children for null, is the only path to an instance.
   */
  private WebProgressBinding(@NonNull FrameLayout rootView,
      @NonNull LinearProgressIndicator progress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Unlike the child lookups, the root is cast to FrameLayout without a check, so a root of
      // another type raises ClassCastException.
      return new WebProgressBinding((FrameLayout) rootView, progress, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a CoordinatorLayout screen made of an included header, a markdown view, a title text and a
 * feedback question view. bind looks these up in order, header, markdown, markdown_title,
 * question, turning the found header view into a nested AppBarBinding before moving on; the first
 * absent id ends the search with an exception naming it, and the root is cast only after all four
 * are found.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.FeedbackQuestion;
import com.peldeto.support.ui.views.MarkdownView;
import com.peldeto.support.databinding.AppBarBinding;

public final class MarkdownFeedbackBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding rather than a view; views inside the included header are reached through it.
   */
  @NonNull
  public final AppBarBinding headerInclude;

  @NonNull
  public final MarkdownView markdown;

  @NonNull
  public final FeedbackQuestion question;

  @NonNull
  public final TextView titleText;

  private MarkdownFeedbackBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding headerInclude, @NonNull MarkdownView markdown,
      @NonNull TextView titleText, @NonNull FeedbackQuestion question) {
    this.rootView = rootView;
    this.headerInclude = headerInclude;
    this.markdown = markdown;
    this.question = question;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkdownFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      View header;
      id = R.id.header;
      header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception from this call is raised before markdown, markdown_title or question are
      // checked.
      AppBarBinding headerInclude = AppBarBinding.bind(header);

      id = R.id.markdown;
      MarkdownView markdown = ViewBindings.findChildViewById(rootView, id);
      if (markdown == null) {
        break missingId;
      }

      // titleText is found under the markdown_title id.
      id = R.id.markdown_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.question;
      FeedbackQuestion question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails with ClassCastException here, after every
      // lookup has succeeded.
      return new MarkdownFeedbackBinding((CoordinatorLayout) rootView, headerInclude, markdown,
          titleText, question);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

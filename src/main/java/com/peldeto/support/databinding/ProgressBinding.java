/*
 * Wraps an already inflated layout whose root is a ConstraintLayout and holds typed references to
 * its label TextView and LinearProgressIndicator, so callers avoid repeated lookups. Instances
 * come only from bind, which resolves both children once and throws on the first one it cannot
 * find.
 */
package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.peldeto.support.R;

/**
 * This layout includes a TextView and a LinearProgressIndicator
 */
public final class ProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  private ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
      @NonNull LinearProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so after a break it names the first missing view;
    // e.g. if label_text is found but progress_indicator is not, the message reports
    // progress_indicator.
    int id;
    missingId: {
      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new ProgressBinding((ConstraintLayout) rootView, labelText, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

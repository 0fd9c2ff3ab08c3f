/*
 * Wraps an already-inflated ConstraintLayout tree and exposes its two labels, its switch and its
 * two guidelines as typed fields. The static bind method is the only way to build an instance: it
 * looks up each child by resource ID in a fixed order and passes the results to the private
 * constructor, so every field is non-null once an instance exists. getRoot returns the view that
 * was given to bind.
 */
package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeto.support.R;

public final class SwitchGuidelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  private SwitchGuidelineBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull SwitchCompat switchView,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.switchView = switchView;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchGuidelineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A lookup that returns null breaks out of this block and skips the return, so control reaches
    // the throw below with id still set to the view that failed. For example, if switch_view is
    // absent, label1 and label2 were found first and the message names switch_view.
    missingId: {
      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.switch_view;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.guideline_start_03a7;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      // The cast assumes the given root is a ConstraintLayout; any other view type fails here with
      // ClassCastException, after all five children were found.
      return new SwitchGuidelineBinding((ConstraintLayout) rootView, label1, label2, switchView,
          guidelineStart, guidelineEnd);
    }
    // Turns the numeric ID into its full package:type/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

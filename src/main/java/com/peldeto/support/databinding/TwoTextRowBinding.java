/*
 * Wraps an inflated row whose root is a LinearLayout and exposes its two TextView children as
 * final fields. Because the constructor is private, the only way to build one is through bind.
 */
package com.peldeto.support.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeto.support.R;

/**
 * Row with a LinearLayout root and two texts. DebugStyleguideTypographyBinding binds each of its sixteen rows
 * through this class.
 */
public final class TwoTextRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView sample;

  private TwoTextRowBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull TextView sample) {
    this.rootView = rootView;
    this.label = label;
    this.sample = sample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in turn and stores the id being tried in id. The first lookup that returns
   * null breaks out of the labelled block, so the exception names exactly that id and later ids
   * are never searched.
   */
  @NonNull
  public static TwoTextRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subtitle_02a9;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.sample;
      TextView sample = ViewBindings.findChildViewById(rootView, id);
      if (sample == null) {
        break missingId;
      }

      return new TwoTextRowBinding((LinearLayout) rootView, label, sample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binding for a ConstraintLayout row with a first_* group, a second_* group, an icon and a row
 * title; unlike most of the others it has no included app bar.
 */
public final class FragmentDeviceInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView caption;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private FragmentDeviceInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout firstContainer, @NonNull TextView firstLabel,
      @NonNull TextView caption, @NonNull LinearLayout layout,
      @NonNull LinearLayout secondContainer, @NonNull TextView secondLabel,
      @NonNull TextView subtitle, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.firstLabel = firstLabel;
    this.caption = caption;
    this.layout = layout;
    this.secondContainer = secondContainer;
    this.secondLabel = secondLabel;
    this.subtitle = subtitle;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceInformationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view, and id keeps that view's id for the exception
    // message below.
    missingId: {
      id = R.id.first_layout;
      LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.first;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.first_caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // The field named layout is read from row_layout; first_layout and second_layout feed
      // firstContainer and secondContainer.
      id = R.id.row_layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.second;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // subtitle belongs to the second group (second_subtitle), while title comes from row_title
      // and not from a plain title id.
      id = R.id.second_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; otherwise the cast throws ClassCastException after every
      // lookup has succeeded.
      return new FragmentDeviceInformationBinding((ConstraintLayout) rootView, firstContainer, firstLabel, caption,
          layout, secondContainer, secondLabel, subtitle, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

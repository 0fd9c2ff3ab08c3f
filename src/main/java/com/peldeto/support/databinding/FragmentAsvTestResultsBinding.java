package com.peldeto.support.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Binds the list layout under a CoordinatorLayout root: a header, a container, an icon, a title, a
 * RecyclerView, a body layout and a top header. All fields are non-null after bind.
 */
public final class FragmentAsvTestResultsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding headerBinding;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final HmdTopHeader topHeader;

  private FragmentAsvTestResultsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding headerBinding, @NonNull LinearLayout containerLayout,
      @NonNull AppCompatImageView iconImage, @NonNull TextView titleText,
      @NonNull RecyclerView itemList, @NonNull ConstraintLayout bodyLayout,
      @NonNull HmdTopHeader topHeader) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.containerLayout = containerLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.itemList = itemList;
    this.bodyLayout = bodyLayout;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsvTestResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // If the header view is present but lacks its own children, the failure happens inside
      // AppBarBinding.bind, before the remaining views here are checked.
      AppBarBinding binding_headerBinding = AppBarBinding.bind(headerBinding);

      id = R.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.body_layout;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      // This is the same id that DiagnosticsBinding2 uses for its topHeader.
      id = R.id.top_header_0619;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after every lookup succeeds. Any other root
      // type throws ClassCastException here.
      return new FragmentAsvTestResultsBinding((CoordinatorLayout) rootView, binding_headerBinding,
          containerLayout, iconImage, titleText, itemList, bodyLayout, topHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

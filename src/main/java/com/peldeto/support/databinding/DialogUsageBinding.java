package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binding for dialog_usage: the app usage list and a close button.
 */
public final class DialogUsageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final RecyclerView usageList;

  private DialogUsageBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull RecyclerView usageList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.usageList = usageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUsageBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.usage_list;
      RecyclerView usageList = ViewBindings.findChildViewById(rootView, id);
      if (usageList == null) {
        break missingId;
      }

      return new DialogUsageBinding((LinearLayout) rootView, closeButton, usageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

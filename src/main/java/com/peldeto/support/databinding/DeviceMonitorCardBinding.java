package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeto.support.R;

/**
 * Screen with a button, two texts, two guidelines and a FragmentContainerView inside a
 * ConstraintLayout root.
 */
public final class DeviceMonitorCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView footer;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView title;

  private DeviceMonitorCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull TextView title, @NonNull Guideline guidelineStart,
      @NonNull FragmentContainerView fragmentContainer, @NonNull Guideline guidelineEnd,
      @NonNull TextView footer) {
    this.rootView = rootView;
    this.button = button;
    this.fragmentContainer = fragmentContainer;
    this.footer = footer;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceMonitorCardBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.action_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.title_0241;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      // Guidelines are required like visible views. Removing one from the layout makes bind()
      // throw.
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.gaugeFragmentContainerView;
      // Only finds the container view. No fragment is added to it here.
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.guideline_end_05b4;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.subtitle_text_060e;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Argument order matches the constructor, not the field order. The root must be a
      // ConstraintLayout or the cast throws.
      return new DeviceMonitorCardBinding((ConstraintLayout) rootView, button, title,
          guidelineStart, fragmentContainer, guidelineEnd, footer);
    }
    // Reached only through a break, when id holds the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeto.support.R;

/**
 * Binds a row of two buttons and two labels. Both layout and getRoot return the same root view.
 */
public final class FragmentTestResultInfoBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView caption;

  private FragmentTestResultInfoBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull TextView label, @NonNull ConstraintLayout layout,
      @NonNull TextView caption) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.label = label;
    this.layout = layout;
    this.caption = caption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestResultInfoBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.first_button_012d;
      // Button is inferred from the target, so an id bound to some other view class fails with
      // ClassCastException instead of the missing-view error.
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button_0131;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // layout is the root itself, not a lookup, so it can never be the missing id. The cast
      // throws ClassCastException for any other root type before caption is searched.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.subtitle_text_060e;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new FragmentTestResultInfoBottomSheetBinding((ConstraintLayout) rootView, firstButton, secondButton, label,
          layout, caption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.R;

/**
 * Root must be a ConstraintLayout holding ten required views: two image views, three buttons, two
 * nested ConstraintLayouts and three text views.
 */
public final class FragmentDtCompassTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final ConstraintLayout manualInterventionContainer;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final MaterialButton button3;

  /**
   * container and layout2 are both ConstraintLayout, as is the root, so only their positions tell
   * them apart.
   */
  private FragmentDtCompassTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull MaterialButton button,
      @NonNull ConstraintLayout container, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull ConstraintLayout manualInterventionContainer,
      @NonNull AppCompatImageView icon2, @NonNull MaterialButton button2,
      @NonNull MaterialButton button3) {
    this.rootView = rootView;
    this.icon = icon;
    this.button = button;
    this.container = container;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.manualInterventionContainer = manualInterventionContainer;
    this.icon2 = icon2;
    this.button2 = button2;
    this.button3 = button3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Views are searched under rootView in ascending id order; the first one missing stops the
   * search and is the only one named.
   */
  @NonNull
  public static FragmentDtCompassTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.button_0132;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.container_01f6;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // Same id as panel in CardLayoutBinding; button2 and button3 below likewise reuse ids of
      // that binding.
      id = R.id.layout2;
      ConstraintLayout manualInterventionContainer = ViewBindings.findChildViewById(rootView, id);
      if (manualInterventionContainer == null) {
        break missingId;
      }

      id = R.id.icon2_0547;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.button3;
      MaterialButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button4;
      MaterialButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      // Cast throws ClassCastException for a non-ConstraintLayout root even after all ten views
      // were found; argument order must match the constructor, since same-typed views swap
      // silently.
      return new FragmentDtCompassTestBinding((ConstraintLayout) rootView, icon, button, container, text1,
          text2, text3, manualInterventionContainer, icon2, button2, button3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

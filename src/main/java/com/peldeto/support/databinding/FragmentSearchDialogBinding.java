package com.peldeto.support.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * The root must be a ConstraintLayout with a toolbar include, two guidelines, a MotionLayout, an
 * icon, a text input, a result list and an empty-state container.
 */
public final class FragmentSearchDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final Guideline endGuideline;

  private FragmentSearchDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyState, @NonNull ImageView closeButton,
      @NonNull MotionLayout motionLayout, @NonNull RecyclerView searchResultList,
      @NonNull Guideline startGuideline, @NonNull AppBarBinding toolbar,
      @NonNull EditText searchInput, @NonNull Guideline endGuideline) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.closeButton = closeButton;
    this.motionLayout = motionLayout;
    this.searchResultList = searchResultList;
    this.startGuideline = startGuideline;
    this.toolbar = toolbar;
    this.searchInput = searchInput;
    this.endGuideline = endGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      // startGuideline and endGuideline share a type, and emptyState has the same type as the
      // root. A swap in the constructor call compiles but binds the wrong view.
      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      // Lookups search the whole tree below the root, so the views after this one resolve even
      // when nested inside the MotionLayout. If an ID appears more than once, only the first match
      // in child order is bound.
      id = R.id.motionLayout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.resultList;
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.emptyState;
      ConstraintLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      // The argument order differs from the lookup order. Keep each value matched to its
      // constructor parameter.
      return new FragmentSearchDialogBinding((ConstraintLayout) rootView, emptyState, closeButton, motionLayout,
          searchResultList, startGuideline, binding_toolbar, searchInput, endGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

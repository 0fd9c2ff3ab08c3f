package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Binds six morph views, a top header and two included sub-layouts, each include wrapped in its
 * own binding.
 */
public final class FragmentDtSensorsTestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding headerInclude;

  @NonNull
  public final HmdMorphView morphFive;

  @NonNull
  public final HmdMorphView morphFour;

  @NonNull
  public final HmdMorphView morphOne;

  @NonNull
  public final HmdMorphView morphSix;

  @NonNull
  public final HmdMorphView morphThree;

  @NonNull
  public final HmdMorphView morphTwo;

  @NonNull
  public final IncludedStatusBinding panelInclude;

  @NonNull
  public final HmdTopHeader topHeader;

  /**
   * Parameters interleave morph views and includes in lookup order. The six HmdMorphView arguments
   * can be swapped without a compile error.
   */
  private FragmentDtSensorsTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HmdMorphView morphFive, @NonNull AppBarBinding headerInclude,
      @NonNull HmdMorphView morphFour, @NonNull IncludedStatusBinding panelInclude,
      @NonNull HmdMorphView morphOne, @NonNull HmdMorphView morphSix,
      @NonNull HmdMorphView morphThree, @NonNull HmdMorphView morphTwo,
      @NonNull HmdTopHeader topHeader) {
    this.rootView = rootView;
    this.headerInclude = headerInclude;
    this.morphFive = morphFive;
    this.morphFour = morphFour;
    this.morphOne = morphOne;
    this.morphSix = morphSix;
    this.morphThree = morphThree;
    this.morphTwo = morphTwo;
    this.panelInclude = panelInclude;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDtSensorsTestBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids here carry a screen_ prefix, so none are shared with MorphGridBinding's morph ids.
      id = R.id.screen_morph_five;
      HmdMorphView morphFive = ViewBindings.findChildViewById(rootView, id);
      if (morphFive == null) {
        break missingId;
      }

      View header;
      // Only the include's root is checked here, and its children are bound by
      // AppBarBinding.bind. Any exception from that call propagates as is and skips the
      // message below.
      id = R.id.app_bar_layout;
      header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      AppBarBinding headerInclude = AppBarBinding.bind(header);

      id = R.id.screen_morph_four;
      HmdMorphView morphFour = ViewBindings.findChildViewById(rootView, id);
      if (morphFour == null) {
        break missingId;
      }

      View panel;
      // The panel include works the same way: its inner views are checked by
      // IncludedStatusBinding.bind, not here.
      id = R.id.panel;
      panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      IncludedStatusBinding panelInclude = IncludedStatusBinding.bind(panel);

      id = R.id.screen_morph_one;
      HmdMorphView morphOne = ViewBindings.findChildViewById(rootView, id);
      if (morphOne == null) {
        break missingId;
      }

      id = R.id.screen_morph_six;
      HmdMorphView morphSix = ViewBindings.findChildViewById(rootView, id);
      if (morphSix == null) {
        break missingId;
      }

      id = R.id.screen_morph_three;
      HmdMorphView morphThree = ViewBindings.findChildViewById(rootView, id);
      if (morphThree == null) {
        break missingId;
      }

      id = R.id.screen_morph_two;
      HmdMorphView morphTwo = ViewBindings.findChildViewById(rootView, id);
      if (morphTwo == null) {
        break missingId;
      }

      id = R.id.top_header;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast with ClassCastException.
      return new FragmentDtSensorsTestBinding((CoordinatorLayout) rootView, morphFive, headerInclude,
          morphFour, panelInclude, morphOne, morphSix, morphThree, morphTwo, topHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

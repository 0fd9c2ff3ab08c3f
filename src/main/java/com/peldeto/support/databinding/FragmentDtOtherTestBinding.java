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
 * Binds a CoordinatorLayout root with two included sections, each wrapped in its own binding.
 */
public final class FragmentDtOtherTestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding headerSection;

  @NonNull
  public final IncludedStatusBinding footerSection;

  @NonNull
  public final HmdMorphView morphViewOne;

  @NonNull
  public final HmdTopHeader topHeader;

  @NonNull
  public final HmdMorphView morphViewTwo;

  private FragmentDtOtherTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding headerSection,
      @NonNull IncludedStatusBinding footerSection, @NonNull HmdMorphView morphViewOne,
      @NonNull HmdTopHeader topHeader, @NonNull HmdMorphView morphViewTwo) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.footerSection = footerSection;
    this.morphViewOne = morphViewOne;
    this.topHeader = topHeader;
    this.morphViewTwo = morphViewTwo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDtOtherTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // The included header is bound as soon as it is found. An exception from its bind leaves
      // here before the remaining ids are checked.
      AppBarBinding binding_headerSection = AppBarBinding.bind(headerSection);

      id = R.id.status_section;
      View statusSection = ViewBindings.findChildViewById(rootView, id);
      if (statusSection == null) {
        break missingId;
      }
      // The footerSection field ends up holding this binding of status_section.
      IncludedStatusBinding binding_statusSection = IncludedStatusBinding.bind(statusSection);

      // morphViewOne reads main_morph_view, where FragmentDtKeyboardTestBinding reads morph_view.
      id = R.id.main_morph_view;
      HmdMorphView morphView = ViewBindings.findChildViewById(rootView, id);
      if (morphView == null) {
        break missingId;
      }

      id = R.id.top_header;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      id = R.id.container;
      // morphViewTwo is the view with R.id.container, where FragmentDtKeyboardTestBinding reads
      // container2.
      HmdMorphView containerTwo = ViewBindings.findChildViewById(rootView, id);
      if (containerTwo == null) {
        break missingId;
      }

      // The root cast comes last, so a non-CoordinatorLayout root fails only after every lookup
      // and both included binds succeed.
      return new FragmentDtOtherTestBinding((CoordinatorLayout) rootView, binding_headerSection, binding_statusSection,
          morphView, topHeader, containerTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

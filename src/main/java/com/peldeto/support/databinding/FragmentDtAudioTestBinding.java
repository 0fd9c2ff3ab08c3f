package com.peldeto.support.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Holds typed handles to the views that bind requires under a CoordinatorLayout root. The private
 * constructor means every field is non-null once an instance exists.
 */
public final class FragmentDtAudioTestBinding implements ViewBinding {
   private final CoordinatorLayout rootView;

   public final AppBarBinding toolbarSection;

   public final IncludedStatusBinding progressSection;

   public final HmdMorphView morphFirst;

   public final HmdMorphView morphSecond;

   public final HmdMorphView morphThird;

   public final HmdMorphView morphFourth;

   public final HmdTopHeader header;

   private FragmentDtAudioTestBinding(
      CoordinatorLayout rootView,
      AppBarBinding toolbarSection,
      IncludedStatusBinding progressSection,
      HmdMorphView morphFirst,
      HmdMorphView morphSecond,
      HmdMorphView morphThird,
      HmdMorphView morphFourth,
      HmdTopHeader header
   ) {
      this.rootView = rootView;
      this.toolbarSection = toolbarSection;
      this.progressSection = progressSection;
      this.morphFirst = morphFirst;
      this.morphSecond = morphSecond;
      this.morphThird = morphThird;
      this.morphFourth = morphFourth;
      this.header = header;
   }

   @Override
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   /**
    * Lookups run in a fixed order, and the first missing ID ends the search and is named in the
    * exception.
    */
   public static FragmentDtAudioTestBinding bind(View rootView) {
      int id = R.id.app_bar_layout;
      // The child stays a plain View because it is handed to AppBarBinding.bind, not cast.
      View child = ViewBindings.findChildViewById(rootView, R.id.app_bar_layout);
      if (child != null) {
         AppBarBinding toolbarSection = AppBarBinding.bind(child);
         id = R.id.status;
         child = ViewBindings.findChildViewById(rootView, R.id.status);
         if (child != null) {
            IncludedStatusBinding progressSection = IncludedStatusBinding.bind(child);
            id = R.id.morph_eighth;
            // All four morph views share one class, so the order of these lookups is the only
            // thing tying each ID to its field.
            HmdMorphView morphFirst = (HmdMorphView)ViewBindings.findChildViewById(rootView, R.id.morph_eighth);
            if (morphFirst != null) {
               id = R.id.morph_twelfth;
               HmdMorphView morphSecond = (HmdMorphView)ViewBindings.findChildViewById(rootView, R.id.morph_twelfth);
               if (morphSecond != null) {
                  id = R.id.morph_eighteenth;
                  HmdMorphView morphThird = (HmdMorphView)ViewBindings.findChildViewById(rootView, R.id.morph_eighteenth);
                  if (morphThird != null) {
                     id = R.id.morph_twentieth;
                     HmdMorphView morphFourth = (HmdMorphView)ViewBindings.findChildViewById(rootView, R.id.morph_twentieth);
                     if (morphFourth != null) {
                        id = R.id.top_header_0619;
                        // This is the same header ID that SettingsListBinding and
                        // FragmentDtBatteryDetailsTestBinding look up.
                        HmdTopHeader header = (HmdTopHeader)ViewBindings.findChildViewById(rootView, R.id.top_header_0619);
                        if (header != null) {
                           // This throws ClassCastException if rootView is not a
                           // CoordinatorLayout, even when every child was found.
                           return new FragmentDtAudioTestBinding((CoordinatorLayout)rootView, toolbarSection, progressSection, morphFirst, morphSecond, morphThird, morphFourth, header);
                        }
                     }
                  }
               }
            }
         }
      }

      // id names the lookup that returned null, since each step sets it before searching.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}

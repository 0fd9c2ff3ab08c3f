/*
 * Wraps a scrolling card-detail layout: the static bind method looks up eight required children of
 * a NestedScrollView root and hands them, with the root, to a private constructor, so a binding
 * exists only when every view was found. The lookups run in a fixed order, and the id variable
 * holds the ID of the lookup in progress, so the exception thrown after a miss names the first
 * missing view. Callers read the public final fields directly, and nothing changes after
 * construction.
 */
package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;

public final class CardDetailBinding implements ViewBinding {
   /**
    * Returned by getRoot; it is the same View that was passed to bind, cast to NestedScrollView
    * there.
    */
   private final NestedScrollView rootView;

   public final Button ctaButton;

   public final CardView cardView;

   public final Guideline guidelineStart;

   public final TextView titleText;

   public final TextView subtitleText;

   public final HmdTopHeader header;

   public final ImageView icon;

   public final Guideline guidelineEnd;

   /**
    * Private, so bind is the only caller, and every value it receives has already been checked
    * non-null there.
    */
   private CardDetailBinding(
      NestedScrollView rootView,
      Button ctaButton,
      CardView cardView,
      Guideline guidelineStart,
      TextView titleText,
      TextView subtitleText,
      HmdTopHeader header,
      ImageView icon,
      Guideline guidelineEnd
   ) {
      this.rootView = rootView;
      this.ctaButton = ctaButton;
      this.cardView = cardView;
      this.guidelineStart = guidelineStart;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.header = header;
      this.icon = icon;
      this.guidelineEnd = guidelineEnd;
   }

   @Override
   public NestedScrollView getRoot() {
      return this.rootView;
   }

   /**
    * Each ID is searched among the descendants of rootView, not rootView itself; the cast of
    * rootView happens only after all eight lookups succeed.
    */
   public static CardDetailBinding bind(View rootView) {
      // For example, if the CTA button and card are found but guideline_start is not, id still
      // holds R.id.guideline_start when control falls through to the throw.
      int id = R.id.cta_button;
      Button ctaButton = (Button)ViewBindings.findChildViewById(rootView, R.id.cta_button);
      if (ctaButton != null) {
         id = R.id.card_view;
         CardView cardView = (CardView)ViewBindings.findChildViewById(rootView, R.id.card_view);
         if (cardView != null) {
            id = R.id.guideline_start;
            Guideline guidelineStart = (Guideline)ViewBindings.findChildViewById(rootView, R.id.guideline_start);
            if (guidelineStart != null) {
               id = R.id.title_text_03b5;
               TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, R.id.title_text_03b5);
               if (titleText != null) {
                  id = R.id.subtitle_text;
                  TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
                  if (subtitleText != null) {
                     id = R.id.header;
                     HmdTopHeader header = (HmdTopHeader)ViewBindings.findChildViewById(rootView, R.id.header);
                     if (header != null) {
                        id = R.id.icon_03ca;
                        ImageView icon = (ImageView)ViewBindings.findChildViewById(rootView, R.id.icon_03ca);
                        if (icon != null) {
                           id = R.id.guideline_end_05b4;
                           Guideline guidelineEnd = (Guideline)ViewBindings.findChildViewById(rootView, R.id.guideline_end_05b4);
                           if (guidelineEnd != null) {
                              return new CardDetailBinding((NestedScrollView)rootView, ctaButton, cardView, guidelineStart, titleText, subtitleText, header, icon, guidelineEnd);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // A null lookup skips every enclosing if and ends here; the message carries the missing ID's
      // full resource name, which ends in id/ and the entry name.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}

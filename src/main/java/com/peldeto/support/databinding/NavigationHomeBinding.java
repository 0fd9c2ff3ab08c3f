/*
 * Binds a home screen laid out inside a NestedScrollView: bind resolves twelve required children
 * in a fixed order, among them a header, a list, two navigation buttons and a fragment container,
 * and passes them to a private constructor. The first child that cannot be found stops the chain,
 * and its ID, tracked in the id variable, is reported in a NullPointerException. After bind
 * returns, every public field is non-null and final, and getRoot hands back the same scroll view
 * that was searched.
 */
package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdNavigationButton;
import com.peldeto.support.ui.views.HmdTopHeader;
import com.peldeto.support.ui.views.SeedsOfTomorrowView;

public final class NavigationHomeBinding implements ViewBinding {
   private final NestedScrollView rootView;

   /**
    * Resolved from R.id.primary_button; the field name and the layout ID differ, so search the
    * layout for primary_button when changing this view.
    */
   public final Button subscribeButton;

   /**
    * chargeInfo and paymentMethodView share the HmdNavigationButton type and differ only by ID, so
    * swapping their IDs in bind would swap the fields silently, with no cast error.
    */
   public final HmdNavigationButton chargeInfo;

   public final HmdNavigationButton paymentMethodView;

   public final HmdTopHeader header;

   /**
    * Resolved from R.id.item_list. Only the view is held; this class sets no adapter or layout
    * manager on it.
    */
   public final RecyclerView recyclerView;

   /**
    * The two SeedsOfTomorrowView fields are separate instances, found under seeds_of_tomorrow1 and
    * seeds_of_tomorrow2.
    */
   public final SeedsOfTomorrowView seedsOfTomorrow1;

   public final SeedsOfTomorrowView seedsOfTomorrow2;

   public final ConstraintLayout contentLayout;

   public final TextView textFirst;

   public final TextView textSecond;

   public final Space spacer;

   /**
    * Only the container view is bound; this class never adds or reads a fragment in it.
    */
   public final FragmentContainerView carouselContainer;

   private NavigationHomeBinding(
      NestedScrollView rootView,
      Button subscribeButton,
      HmdNavigationButton chargeInfo,
      HmdNavigationButton paymentMethodView,
      HmdTopHeader header,
      RecyclerView recyclerView,
      SeedsOfTomorrowView seedsOfTomorrow1,
      SeedsOfTomorrowView seedsOfTomorrow2,
      ConstraintLayout contentLayout,
      TextView textFirst,
      TextView textSecond,
      Space spacer,
      FragmentContainerView carouselContainer
   ) {
      this.rootView = rootView;
      this.subscribeButton = subscribeButton;
      this.chargeInfo = chargeInfo;
      this.paymentMethodView = paymentMethodView;
      this.header = header;
      this.recyclerView = recyclerView;
      this.seedsOfTomorrow1 = seedsOfTomorrow1;
      this.seedsOfTomorrow2 = seedsOfTomorrow2;
      this.contentLayout = contentLayout;
      this.textFirst = textFirst;
      this.textSecond = textSecond;
      this.spacer = spacer;
      this.carouselContainer = carouselContainer;
   }

   @Override
   public NestedScrollView getRoot() {
      return this.rootView;
   }

   /**
    * The header lookup uses the same R.id.header as CardDetailBinding; this causes no clash
    * because each bind searches only below its own rootView.
    */
   public static NavigationHomeBinding bind(View rootView) {
      int id = R.id.primary_button;
      Button subscribeButton = (Button)ViewBindings.findChildViewById(rootView, R.id.primary_button);
      if (subscribeButton != null) {
         id = R.id.charge_info;
         HmdNavigationButton chargeInfo = (HmdNavigationButton)ViewBindings.findChildViewById(rootView, R.id.charge_info);
         if (chargeInfo != null) {
            id = R.id.payment_method_view;
            HmdNavigationButton paymentMethodView = (HmdNavigationButton)ViewBindings.findChildViewById(rootView, R.id.payment_method_view);
            if (paymentMethodView != null) {
               id = R.id.header;
               HmdTopHeader header = (HmdTopHeader)ViewBindings.findChildViewById(rootView, R.id.header);
               if (header != null) {
                  id = R.id.item_list;
                  RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, R.id.item_list);
                  if (recyclerView != null) {
                     id = R.id.seeds_of_tomorrow1;
                     SeedsOfTomorrowView seedsOfTomorrow1 = (SeedsOfTomorrowView)ViewBindings.findChildViewById(rootView, R.id.seeds_of_tomorrow1);
                     if (seedsOfTomorrow1 != null) {
                        id = R.id.seeds_of_tomorrow2;
                        SeedsOfTomorrowView seedsOfTomorrow2 = (SeedsOfTomorrowView)ViewBindings.findChildViewById(rootView, R.id.seeds_of_tomorrow2);
                        if (seedsOfTomorrow2 != null) {
                           id = R.id.content_layout_0572;
                           ConstraintLayout contentLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.content_layout_0572);
                           if (contentLayout != null) {
                              id = R.id.text_first;
                              TextView textFirst = (TextView)ViewBindings.findChildViewById(rootView, R.id.text_first);
                              if (textFirst != null) {
                                 id = R.id.text_second;
                                 TextView textSecond = (TextView)ViewBindings.findChildViewById(rootView, R.id.text_second);
                                 if (textSecond != null) {
                                    id = R.id.spacer_059e;
                                    Space spacer = (Space)ViewBindings.findChildViewById(rootView, R.id.spacer_059e);
                                    if (spacer != null) {
                                       // carouselContainer is the last lookup, so it is reported
                                       // only when all eleven views before it were found.
                                       id = R.id.carouselContainer;
                                       FragmentContainerView carouselContainer = (FragmentContainerView)ViewBindings.findChildViewById(rootView, R.id.carouselContainer);
                                       if (carouselContainer != null) {
                                          return new NavigationHomeBinding((NestedScrollView)rootView, subscribeButton, chargeInfo, paymentMethodView, header, recyclerView, seedsOfTomorrow1, seedsOfTomorrow2, contentLayout, textFirst, textSecond, spacer, carouselContainer);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // With the button and chargeInfo present but paymentMethodView missing, id is
      // R.id.payment_method_view here and the message names that entry.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}

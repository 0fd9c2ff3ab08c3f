package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Holds typed handles to every view bind requires under a CoordinatorLayout root. There are 27
 * fields, all non-null once an instance exists, because the constructor is private and reached
 * only from bind.
 */
public final class FragmentDtBatteryDetailsTestBinding implements ViewBinding {
   private final CoordinatorLayout rootView;

   /**
    * Ten label fields and eleven value fields are declared, so labels and values do not pair up
    * one-to-one by number.
    */
   public final TextView labelText1;

   public final TextView labelText2;

   public final TextView labelText3;

   public final TextView labelText4;

   public final TextView labelText5;

   public final TextView labelText6;

   public final TextView labelText7;

   public final TextView labelText8;

   public final TextView labelText9;

   public final TextView labelText10;

   public final ConstraintLayout summaryLayout;

   /**
    * Value fields are filled in order from their own IDs. valueText1 gets no link to labelText1
    * from this class.
    */
   public final TextView valueText1;

   public final TextView valueText2;

   public final TextView valueText3;

   public final TextView valueText4;

   public final TextView valueText5;

   public final TextView valueText6;

   public final TextView valueText7;

   public final TextView valueText8;

   public final TextView valueText9;

   public final TextView valueText10;

   public final TextView valueText11;

   /**
    * All three buttons are MaterialButton, so a mix-up among their IDs compiles and binds without
    * complaint.
    */
   public final MaterialButton primaryButton;

   public final ConstraintLayout alternativeButton;

   public final MaterialButton secondaryButton;

   public final MaterialButton tertiaryButton;

   public final HmdTopHeader header;

   /**
    * The long run of TextView parameters means a wrong argument order compiles. Each argument must
    * sit at the position of the field it fills.
    */
   private FragmentDtBatteryDetailsTestBinding(
      CoordinatorLayout rootView,
      TextView labelText1,
      TextView labelText2,
      TextView labelText3,
      TextView labelText4,
      TextView labelText5,
      TextView labelText6,
      TextView labelText7,
      TextView labelText8,
      TextView labelText9,
      TextView labelText10,
      ConstraintLayout summaryLayout,
      TextView valueText1,
      TextView valueText2,
      TextView valueText3,
      TextView valueText4,
      TextView valueText5,
      TextView valueText6,
      TextView valueText7,
      TextView valueText8,
      TextView valueText9,
      TextView valueText10,
      TextView valueText11,
      MaterialButton primaryButton,
      ConstraintLayout alternativeButton,
      MaterialButton secondaryButton,
      MaterialButton tertiaryButton,
      HmdTopHeader header
   ) {
      this.rootView = rootView;
      this.labelText1 = labelText1;
      this.labelText2 = labelText2;
      this.labelText3 = labelText3;
      this.labelText4 = labelText4;
      this.labelText5 = labelText5;
      this.labelText6 = labelText6;
      this.labelText7 = labelText7;
      this.labelText8 = labelText8;
      this.labelText9 = labelText9;
      this.labelText10 = labelText10;
      this.summaryLayout = summaryLayout;
      this.valueText1 = valueText1;
      this.valueText2 = valueText2;
      this.valueText3 = valueText3;
      this.valueText4 = valueText4;
      this.valueText5 = valueText5;
      this.valueText6 = valueText6;
      this.valueText7 = valueText7;
      this.valueText8 = valueText8;
      this.valueText9 = valueText9;
      this.valueText10 = valueText10;
      this.valueText11 = valueText11;
      this.primaryButton = primaryButton;
      this.alternativeButton = alternativeButton;
      this.secondaryButton = secondaryButton;
      this.tertiaryButton = tertiaryButton;
      this.header = header;
   }

   @Override
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   /**
    * Looks up 27 required views below rootView in a fixed order. The search stops at the first one
    * missing, and that view's resource name goes into the exception. rootView is cast to
    * CoordinatorLayout only after every child is found, so a wrong root type shows up as
    * ClassCastException after a complete search.
    */
   public static FragmentDtBatteryDetailsTestBinding bind(View rootView) {
      // id always holds the ID currently being searched for. Each step must assign it before the
      // lookup, or the error message names an earlier view.
      int id = 2131362032;
      // If a view with this ID exists but is not a TextView, the cast throws ClassCastException
      // here instead of reporting it as missing.
      TextView labelText1 = (TextView)ViewBindings.findChildViewById(rootView, 2131362032);
      if (labelText1 != null) {
         id = 2131362033;
         TextView labelText2 = (TextView)ViewBindings.findChildViewById(rootView, 2131362033);
         if (labelText2 != null) {
            id = 2131362034;
            TextView labelText3 = (TextView)ViewBindings.findChildViewById(rootView, 2131362034);
            if (labelText3 != null) {
               id = 2131362035;
               TextView labelText4 = (TextView)ViewBindings.findChildViewById(rootView, 2131362035);
               if (labelText4 != null) {
                  id = 2131362037;
                  TextView labelText5 = (TextView)ViewBindings.findChildViewById(rootView, 2131362037);
                  if (labelText5 != null) {
                     id = 2131362038;
                     TextView labelText6 = (TextView)ViewBindings.findChildViewById(rootView, 2131362038);
                     if (labelText6 != null) {
                        id = 2131362039;
                        TextView labelText7 = (TextView)ViewBindings.findChildViewById(rootView, 2131362039);
                        if (labelText7 != null) {
                           id = 2131362040;
                           TextView labelText8 = (TextView)ViewBindings.findChildViewById(rootView, 2131362040);
                           if (labelText8 != null) {
                              id = 2131362041;
                              TextView labelText9 = (TextView)ViewBindings.findChildViewById(rootView, 2131362041);
                              if (labelText9 != null) {
                                 id = 2131362042;
                                 TextView labelText10 = (TextView)ViewBindings.findChildViewById(rootView, 2131362042);
                                 if (labelText10 != null) {
                                    id = 2131362043;
                                    // summaryLayout is searched between the labels and the values.
                                    // The order only decides which view is named when several are
                                    // missing: a missing label is reported before a missing
                                    // button.
                                    ConstraintLayout summaryLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362043);
                                    if (summaryLayout != null) {
                                       id = 2131362044;
                                       TextView valueText1 = (TextView)ViewBindings.findChildViewById(rootView, 2131362044);
                                       if (valueText1 != null) {
                                          id = 2131362045;
                                          TextView valueText2 = (TextView)ViewBindings.findChildViewById(rootView, 2131362045);
                                          if (valueText2 != null) {
                                             id = 2131362046;
                                             TextView valueText3 = (TextView)ViewBindings.findChildViewById(rootView, 2131362046);
                                             if (valueText3 != null) {
                                                id = 2131362047;
                                                TextView valueText4 = (TextView)ViewBindings.findChildViewById(rootView, 2131362047);
                                                if (valueText4 != null) {
                                                   id = 2131362048;
                                                   TextView valueText5 = (TextView)ViewBindings.findChildViewById(rootView, 2131362048);
                                                   if (valueText5 != null) {
                                                      id = 2131362049;
                                                      TextView valueText6 = (TextView)ViewBindings.findChildViewById(rootView, 2131362049);
                                                      if (valueText6 != null) {
                                                         id = 2131362050;
                                                         TextView valueText7 = (TextView)ViewBindings.findChildViewById(rootView, 2131362050);
                                                         if (valueText7 != null) {
                                                            id = 2131362051;
                                                            TextView valueText8 = (TextView)ViewBindings.findChildViewById(rootView, 2131362051);
                                                            if (valueText8 != null) {
                                                               id = 2131362053;
                                                               TextView valueText9 = (TextView)ViewBindings.findChildViewById(rootView, 2131362053);
                                                               if (valueText9 != null) {
                                                                  id = 2131362054;
                                                                  TextView valueText10 = (TextView)ViewBindings.findChildViewById(rootView, 2131362054);
                                                                  if (valueText10 != null) {
                                                                     id = 2131362156;
                                                                     TextView valueText11 = (TextView)ViewBindings.findChildViewById(rootView, 2131362156);
                                                                     if (valueText11 != null) {
                                                                        id = 2131362425;
                                                                        // From here on the lookups are for the buttons and
                                                                        // their container. A layout that drops any one of
                                                                        // them fails to bind as a whole, with no partial
                                                                        // result.
                                                                        MaterialButton primaryButton = (MaterialButton)ViewBindings.findChildViewById(rootView, 2131362425);
                                                                        if (primaryButton != null) {
                                                                           id = 2131362865;
                                                                           ConstraintLayout alternativeButton = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362865);
                                                                           if (alternativeButton != null) {
                                                                              id = 2131363306;
                                                                              MaterialButton secondaryButton = (MaterialButton)ViewBindings.findChildViewById(rootView, 2131363306);
                                                                              if (secondaryButton != null) {
                                                                                 id = 2131363309;
                                                                                 MaterialButton tertiaryButton = (MaterialButton)ViewBindings.findChildViewById(rootView, 2131363309);
                                                                                 if (tertiaryButton != null) {
                                                                                    id = 2131363353;
                                                                                    // SettingsListBinding and FragmentDtAudioTestBinding use
                                                                                    // this same header ID.
                                                                                    HmdTopHeader header = (HmdTopHeader)ViewBindings.findChildViewById(rootView, 2131363353);
                                                                                    if (header != null) {
                                                                                       // Twenty-one TextView arguments sit side by side,
                                                                                       // and their order must match the constructor
                                                                                       // exactly. A swap compiles and binds each field to
                                                                                       // the other's view.
                                                                                       return new FragmentDtBatteryDetailsTestBinding((CoordinatorLayout)rootView, labelText1, labelText2, labelText3, labelText4, labelText5, labelText6, labelText7, labelText8, labelText9, labelText10, summaryLayout, valueText1, valueText2, valueText3, valueText4, valueText5, valueText6, valueText7, valueText8, valueText9, valueText10, valueText11, primaryButton, alternativeButton, secondaryButton, tertiaryButton, header);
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
            }
         }
      }

      // Reached only when some lookup returned null, with id naming it. An id that is not a known
      // resource makes getResourceName throw Resources.NotFoundException instead.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}

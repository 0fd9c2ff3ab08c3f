package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.R;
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
      int id = R.id.label_text1;
      // If a view with this ID exists but is not a TextView, the cast throws ClassCastException
      // here instead of reporting it as missing.
      TextView labelText1 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text1);
      if (labelText1 != null) {
         id = R.id.label_text2;
         TextView labelText2 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text2);
         if (labelText2 != null) {
            id = R.id.label_text3;
            TextView labelText3 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text3);
            if (labelText3 != null) {
               id = R.id.label_text4;
               TextView labelText4 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text4);
               if (labelText4 != null) {
                  id = R.id.label_text5;
                  TextView labelText5 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text5);
                  if (labelText5 != null) {
                     id = R.id.label_text6;
                     TextView labelText6 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text6);
                     if (labelText6 != null) {
                        id = R.id.label_text7;
                        TextView labelText7 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text7);
                        if (labelText7 != null) {
                           id = R.id.label_text8;
                           TextView labelText8 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text8);
                           if (labelText8 != null) {
                              id = R.id.label_text9;
                              TextView labelText9 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text9);
                              if (labelText9 != null) {
                                 id = R.id.label_text10;
                                 TextView labelText10 = (TextView)ViewBindings.findChildViewById(rootView, R.id.label_text10);
                                 if (labelText10 != null) {
                                    id = R.id.summary_layout;
                                    // summaryLayout is searched between the labels and the values.
                                    // The order only decides which view is named when several are
                                    // missing: a missing label is reported before a missing
                                    // button.
                                    ConstraintLayout summaryLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.summary_layout);
                                    if (summaryLayout != null) {
                                       id = R.id.value_text1;
                                       TextView valueText1 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text1);
                                       if (valueText1 != null) {
                                          id = R.id.value_text2;
                                          TextView valueText2 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text2);
                                          if (valueText2 != null) {
                                             id = R.id.value_text3;
                                             TextView valueText3 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text3);
                                             if (valueText3 != null) {
                                                id = R.id.value_text4;
                                                TextView valueText4 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text4);
                                                if (valueText4 != null) {
                                                   id = R.id.value_text5;
                                                   TextView valueText5 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text5);
                                                   if (valueText5 != null) {
                                                      id = R.id.value_text6;
                                                      TextView valueText6 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text6);
                                                      if (valueText6 != null) {
                                                         id = R.id.value_text7;
                                                         TextView valueText7 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text7);
                                                         if (valueText7 != null) {
                                                            id = R.id.value_text8;
                                                            TextView valueText8 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text8);
                                                            if (valueText8 != null) {
                                                               id = R.id.value_text9;
                                                               TextView valueText9 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text9);
                                                               if (valueText9 != null) {
                                                                  id = R.id.value_text10;
                                                                  TextView valueText10 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text10);
                                                                  if (valueText10 != null) {
                                                                     id = R.id.value_text11;
                                                                     TextView valueText11 = (TextView)ViewBindings.findChildViewById(rootView, R.id.value_text11);
                                                                     if (valueText11 != null) {
                                                                        id = R.id.primary_button_0279;
                                                                        // From here on the lookups are for the buttons and
                                                                        // their container. A layout that drops any one of
                                                                        // them fails to bind as a whole, with no partial
                                                                        // result.
                                                                        MaterialButton primaryButton = (MaterialButton)ViewBindings.findChildViewById(rootView, R.id.primary_button_0279);
                                                                        if (primaryButton != null) {
                                                                           id = R.id.layout2;
                                                                           ConstraintLayout alternativeButton = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.layout2);
                                                                           if (alternativeButton != null) {
                                                                              id = R.id.button3;
                                                                              MaterialButton secondaryButton = (MaterialButton)ViewBindings.findChildViewById(rootView, R.id.button3);
                                                                              if (secondaryButton != null) {
                                                                                 id = R.id.button4;
                                                                                 MaterialButton tertiaryButton = (MaterialButton)ViewBindings.findChildViewById(rootView, R.id.button4);
                                                                                 if (tertiaryButton != null) {
                                                                                    id = R.id.top_header_0619;
                                                                                    // SettingsListBinding and FragmentDtAudioTestBinding use
                                                                                    // this same header ID.
                                                                                    HmdTopHeader header = (HmdTopHeader)ViewBindings.findChildViewById(rootView, R.id.top_header_0619);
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

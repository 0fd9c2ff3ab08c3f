/*
 * Binds a settings-style screen whose root is a NestedScrollView and whose children mix plain
 * views with five included sections that get their own bindings. For each included section, bind
 * finds the child View and then immediately builds that section's binding from it, reusing one
 * child variable across all five. The id variable tracks the current lookup so that a missing
 * child is reported by resource name. Once bind returns, every plain-view field is non-null.
 */
package ui.binding;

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
import com.peldeto.support.ui.views.HmdTopHeader;

public final class SettingsListBinding implements ViewBinding {
   private final NestedScrollView rootView;

   /**
    * fragmentContainer is the first lookup, so when the root holds none of these children, the
    * error names fragment_container.
    */
   public final FragmentContainerView fragmentContainer;

   /**
    * This is a nested binding, not a View. It is built by passing the child found under its ID to
    * CardItemBinding.bind.
    */
   public final CardItemBinding headerSection;

   /**
    * Type ConstraintButtonBinding, built like headerSection from the child under R.id.title_bar.
    */
   public final ConstraintButtonBinding titleBar;

   /**
    * firstActionItem and secondActionItem have the same binding type and are told apart only by
    * the IDs first_action_item and second_action_item.
    */
   public final CardButtonBinding firstActionItem;

   public final CardButtonBinding secondActionItem;

   /**
    * Same binding type as headerSection, built from the child under the footer ID, so the two
    * sections expose the same fields.
    */
   public final CardItemBinding footer;

   public final ConstraintLayout contentLayout;

   public final Button firstButton;

   public final Button secondButton;

   public final TextView titleText;

   public final TextView subtitleText;

   public final RecyclerView recyclerView;

   public final Space spacer1;

   public final Space spacer2;

   public final Space spacer3;

   /**
    * Despite its name, spacer4 is found under R.id.spacer, not a spacer4 ID.
    */
   public final Space spacer4;

   /**
    * Found under R.id.top_header_0619, while CardDetailBinding and NavigationHomeBinding use
    * R.id.header.
    */
   public final HmdTopHeader header;

   private SettingsListBinding(
      NestedScrollView rootView,
      FragmentContainerView fragmentContainer,
      CardItemBinding headerSection,
      ConstraintButtonBinding titleBar,
      CardButtonBinding firstActionItem,
      CardButtonBinding secondActionItem,
      CardItemBinding footer,
      ConstraintLayout contentLayout,
      Button firstButton,
      Button secondButton,
      TextView titleText,
      TextView subtitleText,
      RecyclerView recyclerView,
      Space spacer1,
      Space spacer2,
      Space spacer3,
      Space spacer4,
      HmdTopHeader header
   ) {
      this.rootView = rootView;
      this.fragmentContainer = fragmentContainer;
      this.headerSection = headerSection;
      this.titleBar = titleBar;
      this.firstActionItem = firstActionItem;
      this.secondActionItem = secondActionItem;
      this.footer = footer;
      this.contentLayout = contentLayout;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.recyclerView = recyclerView;
      this.spacer1 = spacer1;
      this.spacer2 = spacer2;
      this.spacer3 = spacer3;
      this.spacer4 = spacer4;
      this.header = header;
   }

   @Override
   public NestedScrollView getRoot() {
      return this.rootView;
   }

   /**
    * Nested sections are bound as soon as they are found, so a fault inside one of them surfaces
    * before any later ID, such as content_layout_04e6, is even searched for.
    */
   public static SettingsListBinding bind(View rootView) {
      int id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = (FragmentContainerView)ViewBindings.findChildViewById(rootView, R.id.fragment_container);
      if (fragmentContainer != null) {
         id = R.id.header_section;
         // child is kept as a plain View with no cast here; what type it must be is left to the
         // nested bind.
         View child = ViewBindings.findChildViewById(rootView, R.id.header_section);
         if (child != null) {
            // The whole child is bound as one section. Any exception from
            // CardItemBinding.bind propagates out of this method unchanged.
            CardItemBinding headerSection = CardItemBinding.bind(child);
            id = R.id.title_bar;
            // Overwriting child loses nothing, because the previous value was already passed to
            // CardItemBinding.bind and is not read again.
            child = ViewBindings.findChildViewById(rootView, R.id.title_bar);
            if (child != null) {
               ConstraintButtonBinding titleBar = ConstraintButtonBinding.bind(child);
               id = R.id.first_action_item;
               child = ViewBindings.findChildViewById(rootView, R.id.first_action_item);
               if (child != null) {
                  CardButtonBinding firstActionItem = CardButtonBinding.bind(child);
                  id = R.id.second_action_item;
                  child = ViewBindings.findChildViewById(rootView, R.id.second_action_item);
                  if (child != null) {
                     CardButtonBinding secondActionItem = CardButtonBinding.bind(child);
                     id = R.id.footer_03ef;
                     child = ViewBindings.findChildViewById(rootView, R.id.footer_03ef);
                     if (child != null) {
                        CardItemBinding footer = CardItemBinding.bind(child);
                        id = R.id.content_layout_04e6;
                        ConstraintLayout contentLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.content_layout_04e6);
                        if (contentLayout != null) {
                           id = R.id.first_button_04ed;
                           Button firstButton = (Button)ViewBindings.findChildViewById(rootView, R.id.first_button_04ed);
                           if (firstButton != null) {
                              id = R.id.second_button_04ee;
                              Button secondButton = (Button)ViewBindings.findChildViewById(rootView, R.id.second_button_04ee);
                              if (secondButton != null) {
                                 id = R.id.title_text_04ef;
                                 TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, R.id.title_text_04ef);
                                 if (titleText != null) {
                                    id = R.id.subtitle_text_04fb;
                                    TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, R.id.subtitle_text_04fb);
                                    if (subtitleText != null) {
                                       id = R.id.recycler_view_054b;
                                       RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, R.id.recycler_view_054b);
                                       if (recyclerView != null) {
                                          id = R.id.spacer1;
                                          Space spacer1 = (Space)ViewBindings.findChildViewById(rootView, R.id.spacer1);
                                          if (spacer1 != null) {
                                             id = R.id.spacer2;
                                             Space spacer2 = (Space)ViewBindings.findChildViewById(rootView, R.id.spacer2);
                                             if (spacer2 != null) {
                                                id = R.id.spacer3;
                                                Space spacer3 = (Space)ViewBindings.findChildViewById(rootView, R.id.spacer3);
                                                if (spacer3 != null) {
                                                   id = R.id.spacer;
                                                   Space spacer4 = (Space)ViewBindings.findChildViewById(rootView, R.id.spacer);
                                                   if (spacer4 != null) {
                                                      id = R.id.top_header_0619;
                                                      // FragmentDtAudioTestBinding and FragmentDtBatteryDetailsTestBinding look up
                                                      // the header under this same ID. Changing it means
                                                      // changing it in all three.
                                                      HmdTopHeader header = (HmdTopHeader)ViewBindings.findChildViewById(rootView, R.id.top_header_0619);
                                                      if (header != null) {
                                                         // The root cast runs only after all seventeen
                                                         // lookups succeed; a root of any other type fails
                                                         // here with ClassCastException.
                                                         return new SettingsListBinding((NestedScrollView)rootView, fragmentContainer, headerSection, titleBar, firstActionItem, secondActionItem, footer, contentLayout, firstButton, secondButton, titleText, subtitleText, recyclerView, spacer1, spacer2, spacer3, spacer4, header);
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

      // If every section and button is found but spacer2 is missing, id holds R.id.spacer2 and the
      // message names it; a missing nested section is reported the same way, by its child's ID.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}

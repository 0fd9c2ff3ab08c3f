package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

/**
 * Holds nineteen required views of one card layout; the root is kept as a plain View, so unlike
 * the CoordinatorLayout bindings no cast constrains its type.
 */
public final class CardLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final CardView card;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout row;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AppCompatImageView icon1;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final CardView cardAlt;

  @NonNull
  public final MaterialButton button1;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final MaterialButton button3;

  @NonNull
  public final MaterialButton button4;

  @NonNull
  public final AppCompatImageView icon3;

  @NonNull
  public final TextView text3;

  /**
   * Nineteen views plus the root are passed by position; many share a type, so the call in bind
   * must keep this order exactly.
   */
  private CardLayoutBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull TextView title, @NonNull CardView card, @NonNull FrameLayout frame,
      @NonNull ConstraintLayout row, @NonNull TextView subtitle,
      @NonNull AppCompatImageView icon1, @NonNull AppCompatImageView icon2,
      @NonNull TextView caption, @NonNull ConstraintLayout panel, @NonNull CardView cardAlt,
      @NonNull MaterialButton button1, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull MaterialButton button2, @NonNull MaterialButton button3,
      @NonNull MaterialButton button4, @NonNull AppCompatImageView icon3,
      @NonNull TextView text3) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.card = card;
    this.frame = frame;
    this.row = row;
    this.subtitle = subtitle;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.caption = caption;
    this.panel = panel;
    this.cardAlt = cardAlt;
    this.button1 = button1;
    this.text1 = text1;
    this.text2 = text2;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.icon3 = icon3;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in ascending id order, from container first to text3 last; if several views are
   * absent, only the first of them in that order is reported.
   */
  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131362094;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362134;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131362177;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = 2131362806;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131362809;
      ConstraintLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = 2131362810;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131362812;
      AppCompatImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = 2131362813;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = 2131362817;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // Same id as layout2 in ActionPanelBinding, so one id names a view in both layouts.
      id = 2131362865;
      ConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = 2131362994;
      CardView cardAlt = ViewBindings.findChildViewById(rootView, id);
      if (cardAlt == null) {
        break missingId;
      }

      id = 2131362995;
      MaterialButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = 2131362996;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131362997;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131363134;
      MaterialButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      // This id and the next match button2 and button3 in ActionPanelBinding.
      id = 2131363306;
      MaterialButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = 2131363309;
      MaterialButton button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = 2131363312;
      AppCompatImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = 2131363314;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // Argument order must match the constructor: three image views, four buttons and six text
      // views would still compile if swapped.
      return new CardLayoutBinding(rootView, container, title, card, frame, row, subtitle, icon1,
          icon2, caption, panel, cardAlt, button1, text1, text2, button2, button3, button4, icon3,
          text3);
    }
    // getResourceName turns the failing id into its resource name for the message; the error is a
    // NullPointerException, not a lookup-specific type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches the layout into parent, so parent becomes the root that bind
    // searches; any children parent already has are searched too.
    inflater.inflate(2131558688, parent);
    return bind(parent);
  }
}

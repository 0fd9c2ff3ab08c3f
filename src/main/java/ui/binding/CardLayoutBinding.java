/*
 * Wraps a card-style layout with nineteen required views: closed and open cards, labels with
 * icons, several MaterialButtons, a keyboard container, and a test result image and label. inflate
 * attaches the layout to parent and binds against that parent, so parent is the root that getRoot
 * returns. bind looks the views up one by one in a fixed order and either builds the binding from
 * all of them or, at the first absent id, throws a NullPointerException carrying that id's
 * resource name. The fields are final and set once in the private constructor, so a binding never
 * changes what it points at.
 */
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
import com.peldeto.support.R;

public final class CardLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final CardView closedCard;

  @NonNull
  public final FrameLayout keyboardContainer;

  @NonNull
  public final ConstraintLayout row;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final AppCompatImageView labelIconFirst;

  @NonNull
  public final AppCompatImageView labelIconSecond;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final ConstraintLayout manualInterventionContainer;

  @NonNull
  public final CardView openCard;

  @NonNull
  public final MaterialButton openCardButton;

  @NonNull
  public final TextView openCardSubtitle;

  @NonNull
  public final TextView openCardTitle;

  @NonNull
  public final MaterialButton restartCardButton;

  @NonNull
  public final MaterialButton button3;

  @NonNull
  public final MaterialButton button4;

  @NonNull
  public final AppCompatImageView testResultImage;

  @NonNull
  public final TextView testResultLabel;

  /**
   * Private so that instances come only from bind, which has checked every argument for null
   * beforehand.
   */
  private CardLayoutBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull TextView cardTitle, @NonNull CardView closedCard, @NonNull FrameLayout keyboardContainer,
      @NonNull ConstraintLayout row, @NonNull TextView labelFirst,
      @NonNull AppCompatImageView labelIconFirst, @NonNull AppCompatImageView labelIconSecond,
      @NonNull TextView labelSecond, @NonNull ConstraintLayout manualInterventionContainer, @NonNull CardView openCard,
      @NonNull MaterialButton openCardButton, @NonNull TextView openCardSubtitle, @NonNull TextView openCardTitle,
      @NonNull MaterialButton restartCardButton, @NonNull MaterialButton button3,
      @NonNull MaterialButton button4, @NonNull AppCompatImageView testResultImage,
      @NonNull TextView testResultLabel) {
    this.rootView = rootView;
    this.container = container;
    this.cardTitle = cardTitle;
    this.closedCard = closedCard;
    this.keyboardContainer = keyboardContainer;
    this.row = row;
    this.labelFirst = labelFirst;
    this.labelIconFirst = labelIconFirst;
    this.labelIconSecond = labelIconSecond;
    this.labelSecond = labelSecond;
    this.manualInterventionContainer = manualInterventionContainer;
    this.openCard = openCard;
    this.openCardButton = openCardButton;
    this.openCardSubtitle = openCardSubtitle;
    this.openCardTitle = openCardTitle;
    this.restartCardButton = restartCardButton;
    this.button3 = button3;
    this.button4 = button4;
    this.testResultImage = testResultImage;
    this.testResultLabel = testResultLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      // Each lookup is a generic call whose result is cast on assignment, so a view of the wrong
      // class under an id throws ClassCastException instead of reaching the missing-view message.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The field named cardTitle reads the generic title id, and the next lookup fills closedCard
      // from the card id; field and id names differ here.
      id = R.id.title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card;
      CardView closedCard = ViewBindings.findChildViewById(rootView, id);
      if (closedCard == null) {
        break missingId;
      }

      id = R.id.keyboard_container;
      FrameLayout keyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardContainer == null) {
        break missingId;
      }

      id = R.id.row;
      ConstraintLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.label_first;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = R.id.label_icon_first;
      AppCompatImageView labelIconFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelIconFirst == null) {
        break missingId;
      }

      id = R.id.label_icon_second;
      AppCompatImageView labelIconSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelIconSecond == null) {
        break missingId;
      }

      id = R.id.label_second;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      // Same id as layout2 in FragmentDtCompassTestBinding, so one id names a view in both layouts.
      id = R.id.layout2;
      ConstraintLayout manualInterventionContainer = ViewBindings.findChildViewById(rootView, id);
      if (manualInterventionContainer == null) {
        break missingId;
      }

      id = R.id.open_card;
      CardView openCard = ViewBindings.findChildViewById(rootView, id);
      if (openCard == null) {
        break missingId;
      }

      id = R.id.open_card_button;
      MaterialButton openCardButton = ViewBindings.findChildViewById(rootView, id);
      if (openCardButton == null) {
        break missingId;
      }

      id = R.id.open_card_subtitle;
      TextView openCardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (openCardSubtitle == null) {
        break missingId;
      }

      id = R.id.open_card_title;
      TextView openCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (openCardTitle == null) {
        break missingId;
      }

      id = R.id.restart_card_button;
      MaterialButton restartCardButton = ViewBindings.findChildViewById(rootView, id);
      if (restartCardButton == null) {
        break missingId;
      }

      // This id and the next match button2 and button3 in FragmentDtCompassTestBinding.
      id = R.id.button3;
      // Here the field names equal the id names, unlike cardTitle and closedCard above.
      MaterialButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      MaterialButton button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.test_result_image;
      AppCompatImageView testResultImage = ViewBindings.findChildViewById(rootView, id);
      if (testResultImage == null) {
        break missingId;
      }

      id = R.id.test_result_label;
      TextView testResultLabel = ViewBindings.findChildViewById(rootView, id);
      if (testResultLabel == null) {
        break missingId;
      }

      // Many parameters share a type (six TextViews, four MaterialButtons, three
      // ConstraintLayouts, three image views), so swapping two arguments would still compile but
      // wire fields to the wrong views; the order must match the constructor's.
      return new CardLayoutBinding(rootView, container, cardTitle, closedCard, keyboardContainer, row, labelFirst, labelIconFirst,
          labelIconSecond, labelSecond, manualInterventionContainer, openCard, openCardButton, openCardSubtitle, openCardTitle, restartCardButton, button3, button4, testResultImage,
          testResultLabel);
    }
    // Reached only through a break, so id holds the last id assigned: with the first eighteen
    // views present and test_result_label absent, the message names test_result_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand because @NonNull is not enforced at run time, so a null parent is reported
    // by name before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate leaves no separate layout root; bind searches parent, and getRoot
    // later returns parent rather than a view from this layout.
    inflater.inflate(R.layout.hmd_morph_view, parent);
    return bind(parent);
  }
}

/*
 * Holds typed references to a button and a card found under a ConstraintLayout root, so callers
 * reach them without their own findViewById calls. bind is the only way in: it looks up both
 * children by id, and either builds the binding or throws naming the first id that is absent.
 */
package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

public final class ButtonCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final CardView card;

  private ButtonCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button closeButton,
      @NonNull CardView card) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.card = card;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // closeButton is found under the action_button id, so the field name and the id differ.
      id = R.id.action_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed; a root that is not a ConstraintLayout fails
      // here with ClassCastException rather than the missing-view message.
      return new ButtonCardBinding((ConstraintLayout) rootView, closeButton, card);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

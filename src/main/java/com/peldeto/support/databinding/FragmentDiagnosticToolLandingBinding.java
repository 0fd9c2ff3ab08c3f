package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.features.diagnosticstool.views.DiagnosticsCardView;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Binding for a CoordinatorLayout root with eleven required views: an included app bar, two cards,
 * three buttons, three texts, a ConstraintLayout and a top header.
 */
public final class FragmentDiagnosticToolLandingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding header;

  @NonNull
  public final DiagnosticsCardView firstCard;

  @NonNull
  public final DiagnosticsCardView secondCard;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView text;

  @NonNull
  public final HmdTopHeader topHeader;

  @NonNull
  public final Button button;

  private FragmentDiagnosticToolLandingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding header, @NonNull DiagnosticsCardView firstCard,
      @NonNull DiagnosticsCardView secondCard, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull ConstraintLayout layout, @NonNull TextView text, @NonNull HmdTopHeader topHeader,
      @NonNull Button button) {
    this.rootView = rootView;
    this.header = header;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstText = firstText;
    this.secondText = secondText;
    this.layout = layout;
    this.text = text;
    this.topHeader = topHeader;
    this.button = button;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagnosticToolLandingBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written just before its lookup and the first null breaks out, so the exception
    // names the earliest missing view in this order.
    missingId: {
      id = R.id.app_bar;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The app bar is an included layout bound through AppBarBinding and exposed as header;
      // topHeader is a separate view read from top_header.
      AppBarBinding binding_header = AppBarBinding.bind(header);

      id = R.id.first_card;
      DiagnosticsCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.second_card;
      DiagnosticsCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top_header;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      // The plain button, layout and text ids are distinct from the first_ and second_ ones; each
      // maps to its own field.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // All eleven views were found by here; the cast still throws ClassCastException if the root
      // is not a CoordinatorLayout.
      return new FragmentDiagnosticToolLandingBinding((CoordinatorLayout) rootView, binding_header,
          firstCard, secondCard, firstButton, secondButton, firstText, secondText, layout, text,
          topHeader, button);
    }
    // getResourceName turns the stored id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

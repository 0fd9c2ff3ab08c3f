package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binding for fragment_question_dialog: the question, a rating bar with its error text, a feedback
 * field and the send button.
 */
public final class FragmentQuestionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText feedback;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingBarError;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView title;

  private FragmentQuestionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull EditText feedback, @NonNull RatingBar ratingBar,
      @NonNull TextView ratingBarError, @NonNull Button sendButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.feedback = feedback;
    this.ratingBar = ratingBar;
    this.ratingBarError = ratingBarError;
    this.sendButton = sendButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.feedback;
      EditText feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_bar_error;
      TextView ratingBarError = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarError == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentQuestionDialogBinding((LinearLayout) rootView, description, feedback,
          ratingBar, ratingBarError, sendButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

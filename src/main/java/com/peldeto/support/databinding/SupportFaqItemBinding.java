package com.peldeto.support.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.MarkdownView;
import ui.binding.TextButtonPanelBinding;

/**
 * Binding for support_faq_item: a question header with its arrow, the markdown answer and the
 * feedback row.
 */
public final class SupportFaqItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MarkdownView faqCardAnswer;

  @NonNull
  public final TextView faqCardAnswerTitle;

  @NonNull
  public final ImageView faqCardArrow;

  @NonNull
  public final ConstraintLayout faqCardHeader;

  @NonNull
  public final TextView faqCardQuestion;

  @NonNull
  public final TextButtonPanelBinding faqFeedback;

  @NonNull
  public final LinearLayout faqFeedbackContainer;

  private SupportFaqItemBinding(@NonNull LinearLayout rootView, @NonNull MarkdownView faqCardAnswer,
      @NonNull TextView faqCardAnswerTitle, @NonNull ImageView faqCardArrow,
      @NonNull ConstraintLayout faqCardHeader, @NonNull TextView faqCardQuestion,
      @NonNull TextButtonPanelBinding faqFeedback, @NonNull LinearLayout faqFeedbackContainer) {
    this.rootView = rootView;
    this.faqCardAnswer = faqCardAnswer;
    this.faqCardAnswerTitle = faqCardAnswerTitle;
    this.faqCardArrow = faqCardArrow;
    this.faqCardHeader = faqCardHeader;
    this.faqCardQuestion = faqCardQuestion;
    this.faqFeedback = faqFeedback;
    this.faqFeedbackContainer = faqFeedbackContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportFaqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportFaqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.support_faq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportFaqItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.faq_card_answer;
      MarkdownView faqCardAnswer = ViewBindings.findChildViewById(rootView, id);
      if (faqCardAnswer == null) {
        break missingId;
      }

      id = R.id.faq_card_answer_title;
      TextView faqCardAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (faqCardAnswerTitle == null) {
        break missingId;
      }

      id = R.id.faq_card_arrow;
      ImageView faqCardArrow = ViewBindings.findChildViewById(rootView, id);
      if (faqCardArrow == null) {
        break missingId;
      }

      id = R.id.faq_card_header;
      ConstraintLayout faqCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqCardHeader == null) {
        break missingId;
      }

      id = R.id.faq_card_question;
      TextView faqCardQuestion = ViewBindings.findChildViewById(rootView, id);
      if (faqCardQuestion == null) {
        break missingId;
      }

      id = R.id.faq_feedback;
      View faqFeedback = ViewBindings.findChildViewById(rootView, id);
      if (faqFeedback == null) {
        break missingId;
      }
      TextButtonPanelBinding binding_faqFeedback = TextButtonPanelBinding.bind(faqFeedback);

      id = R.id.faq_feedback_container;
      LinearLayout faqFeedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (faqFeedbackContainer == null) {
        break missingId;
      }

      return new SupportFaqItemBinding((LinearLayout) rootView, faqCardAnswer, faqCardAnswerTitle,
          faqCardArrow, faqCardHeader, faqCardQuestion, binding_faqFeedback, faqFeedbackContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

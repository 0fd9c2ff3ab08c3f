package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binding for layer_buttons, the three layers of the feedback question: the question with its two
 * answers, the offer to open the chat, and the thank-you text.
 */
public final class LayerButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button feedbackOpenChat;

  @NonNull
  public final TextView feedbackOpenSupportQuestion;

  @NonNull
  public final TextView feedbackThankYou;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final LinearLayout firstLayer;

  @NonNull
  public final LinearLayout secondLayer;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final LinearLayout thirdLayer;

  private LayerButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button feedbackOpenChat,
      @NonNull TextView feedbackOpenSupportQuestion, @NonNull TextView feedbackThankYou,
      @NonNull Button firstButton, @NonNull LinearLayout firstLayer,
      @NonNull LinearLayout secondLayer, @NonNull Button thirdButton,
      @NonNull LinearLayout thirdLayer) {
    this.rootView = rootView;
    this.feedbackOpenChat = feedbackOpenChat;
    this.feedbackOpenSupportQuestion = feedbackOpenSupportQuestion;
    this.feedbackThankYou = feedbackThankYou;
    this.firstButton = firstButton;
    this.firstLayer = firstLayer;
    this.secondLayer = secondLayer;
    this.thirdButton = thirdButton;
    this.thirdLayer = thirdLayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerButtonsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.feedback_open_chat;
      Button feedbackOpenChat = ViewBindings.findChildViewById(rootView, id);
      if (feedbackOpenChat == null) {
        break missingId;
      }

      id = R.id.feedback_open_support_question;
      TextView feedbackOpenSupportQuestion = ViewBindings.findChildViewById(rootView, id);
      if (feedbackOpenSupportQuestion == null) {
        break missingId;
      }

      id = R.id.feedback_thank_you;
      TextView feedbackThankYou = ViewBindings.findChildViewById(rootView, id);
      if (feedbackThankYou == null) {
        break missingId;
      }

      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.first_layer;
      LinearLayout firstLayer = ViewBindings.findChildViewById(rootView, id);
      if (firstLayer == null) {
        break missingId;
      }

      id = R.id.second_layer;
      LinearLayout secondLayer = ViewBindings.findChildViewById(rootView, id);
      if (secondLayer == null) {
        break missingId;
      }

      id = R.id.third_button;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.third_layer;
      LinearLayout thirdLayer = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayer == null) {
        break missingId;
      }

      return new LayerButtonsBinding((LinearLayout) rootView, feedbackOpenChat,
          feedbackOpenSupportQuestion, feedbackThankYou, firstButton, firstLayer, secondLayer,
          thirdButton, thirdLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

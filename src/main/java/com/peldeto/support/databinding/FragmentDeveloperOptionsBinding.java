package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binding for fragment_developer_options: three entries that open other screens, and the FCM token
 * with its copy button.
 */
public final class FragmentDeveloperOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button copy;

  @NonNull
  public final TextView debugInformation;

  @NonNull
  public final TextView language;

  @NonNull
  public final TextView publicName;

  @NonNull
  public final TextView token;

  private FragmentDeveloperOptionsBinding(@NonNull LinearLayout rootView, @NonNull Button copy,
      @NonNull TextView debugInformation, @NonNull TextView language, @NonNull TextView publicName,
      @NonNull TextView token) {
    this.rootView = rootView;
    this.copy = copy;
    this.debugInformation = debugInformation;
    this.language = language;
    this.publicName = publicName;
    this.token = token;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeveloperOptionsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.copy;
      Button copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.debug_information;
      TextView debugInformation = ViewBindings.findChildViewById(rootView, id);
      if (debugInformation == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.public_name;
      TextView publicName = ViewBindings.findChildViewById(rootView, id);
      if (publicName == null) {
        break missingId;
      }

      id = R.id.token;
      TextView token = ViewBindings.findChildViewById(rootView, id);
      if (token == null) {
        break missingId;
      }

      return new FragmentDeveloperOptionsBinding((LinearLayout) rootView, copy, debugInformation,
          language, publicName, token);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

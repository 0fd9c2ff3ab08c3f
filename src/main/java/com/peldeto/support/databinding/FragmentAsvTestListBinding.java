package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that holds only its root view; no child is looked up.
 */
public final class FragmentAsvTestListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FragmentAsvTestListBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsvTestListBinding bind(@NonNull View rootView) {
    return new FragmentAsvTestListBinding(rootView);
  }
}

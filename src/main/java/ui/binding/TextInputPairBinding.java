/*
 * Gives typed access to the two TextInputEditText fields of the dialog_two_input layout, whose
 * root is a LinearLayout. Both inflate overloads end in bind, which finds the two fields and
 * throws NullPointerException naming the first one absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.peldeto.support.R;

public final class TextInputPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText firstEditText;

  @NonNull
  public final TextInputEditText secondEditText;

  private TextInputPairBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText firstEditText, @NonNull TextInputEditText secondEditText) {
    this.rootView = rootView;
    this.firstEditText = firstEditText;
    this.secondEditText = secondEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root is inflated without layout params
   * derived from a parent and is left for the caller to place.
   */
  @NonNull
  public static TextInputPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; the root is always inflated unattached and
   * then added with addView, so parent only supplies layout params during inflation.
   */
  @NonNull
  public static TextInputPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_two_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_edit_text;
      TextInputEditText firstEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstEditText == null) {
        break missingId;
      }

      id = R.id.second_edit_text;
      TextInputEditText secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      // Reached only when both fields were found; the cast requires the root to be a LinearLayout,
      // or ClassCastException is thrown.
      return new TextInputPairBinding((LinearLayout) rootView, firstEditText, secondEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

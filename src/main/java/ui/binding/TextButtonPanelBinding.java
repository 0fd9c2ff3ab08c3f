/*
 * Binds a ConstraintLayout panel of a title, two Material buttons, an inner ConstraintLayout and
 * three spacer views. bind looks up seven children in order, separator, title, layout,
 * footer_spacer, second_button, third_button, bottom_spacer, and throws naming the first id it
 * cannot find; the outer root is cast and the binding built only after all seven resolve.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.peldeto.support.R;

public final class TextButtonPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final View footerSpacer;

  /**
   * Unlike the root, this is found among the root's children under the layout id, not taken from
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topSpacer;

  /**
   * Parameters follow lookup order, not field order; positiveButton and negativeButton share a
   * type, as do the three spacers, so swapped arguments would compile and bind the wrong views.
   */
  private TextButtonPanelBinding(@NonNull ConstraintLayout rootView, @NonNull View topSpacer,
      @NonNull TextView title, @NonNull ConstraintLayout layout, @NonNull View footerSpacer,
      @NonNull MaterialButton positiveButton, @NonNull MaterialButton negativeButton,
      @NonNull View bottomSpacer) {
    this.rootView = rootView;
    this.bottomSpacer = bottomSpacer;
    this.footerSpacer = footerSpacer;
    this.layout = layout;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
    this.topSpacer = topSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextButtonPanelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // topSpacer is found under the separator id, the same id FragmentDtPixelColorsTestBinding uses for its
      // separator field.
      id = R.id.separator;
      View topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.layout;
      // The found view must be a ConstraintLayout; another widget type under this id fails at this
      // assignment with ClassCastException rather than the missing-view message.
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.footer_spacer;
      View footerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (footerSpacer == null) {
        break missingId;
      }

      // positiveButton and negativeButton come from second_button and third_button. The same ids
      // back differently named fields in FragmentDtPixelColorsTestBinding.
      id = R.id.second_button;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // bottom_spacer is checked last, so it is reported missing only when the six earlier views
      // all exist.
      id = R.id.bottom_spacer;
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      return new TextButtonPanelBinding((ConstraintLayout) rootView, topSpacer, title, layout,
          footerSpacer, positiveButton, negativeButton, bottomSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

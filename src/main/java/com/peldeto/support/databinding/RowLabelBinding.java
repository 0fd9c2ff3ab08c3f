/*
 * Binds a ConstraintLayout holding five plain row views and two text labels. bind resolves all
 * seven children by id, rows one to five and then the two labels, and stops at the first one
 * missing, so a layout lacking both row_three and label_one reports only row_three. The rows are
 * typed as View, so any widget under those ids is accepted, while the labels must be TextViews.
 */
package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

public final class RowLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final View rowFive;

  @NonNull
  public final View rowFour;

  @NonNull
  public final View rowOne;

  @NonNull
  public final View rowThree;

  @NonNull
  public final View rowTwo;

  /**
   * Parameters come in lookup order, rows then labels, while fields are assigned alphabetically;
   * bind passes them by position, so reordering either side would silently swap views of the same
   * type.
   */
  private RowLabelBinding(@NonNull ConstraintLayout rootView, @NonNull View rowOne,
      @NonNull View rowTwo, @NonNull View rowThree, @NonNull View rowFour, @NonNull View rowFive,
      @NonNull TextView labelOne, @NonNull TextView labelTwo) {
    this.rootView = rootView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.rowFive = rowFive;
    this.rowFour = rowFour;
    this.rowOne = rowOne;
    this.rowThree = rowThree;
    this.rowTwo = rowTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.row_one;
      View rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.row_two;
      View rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.row_three;
      View rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = R.id.row_four;
      View rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = R.id.row_five;
      View rowFive = ViewBindings.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      // Labels are checked after all rows, so a missing label is reported only when every row
      // exists.
      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      return new RowLabelBinding((ConstraintLayout) rootView, rowOne, rowTwo, rowThree, rowFour,
          rowFive, labelOne, labelTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

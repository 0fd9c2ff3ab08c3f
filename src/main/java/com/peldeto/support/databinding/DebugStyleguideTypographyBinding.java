package com.peldeto.support.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.peldeto.support.R;

/**
 * Form inside a NestedScrollView with sixteen TwoTextRowBinding rows, three text inputs each
 * paired with a TextInputLayout, a button and a LinearLayout container.
 */
public final class DebugStyleguideTypographyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextInputEditText input1;

  @NonNull
  public final TextInputEditText input2;

  @NonNull
  public final TextInputEditText input3;

  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final TextInputLayout inputLayout2;

  @NonNull
  public final TextInputLayout inputLayout3;

  /**
   * Fields are declared in name order, so row10 to row16 come before row2. Refer to rows by name,
   * never by position.
   */
  @NonNull
  public final TwoTextRowBinding row1;

  @NonNull
  public final TwoTextRowBinding row10;

  @NonNull
  public final TwoTextRowBinding row11;

  @NonNull
  public final TwoTextRowBinding row12;

  @NonNull
  public final TwoTextRowBinding row13;

  @NonNull
  public final TwoTextRowBinding row14;

  @NonNull
  public final TwoTextRowBinding row15;

  @NonNull
  public final TwoTextRowBinding row16;

  @NonNull
  public final TwoTextRowBinding row2;

  @NonNull
  public final TwoTextRowBinding row3;

  @NonNull
  public final TwoTextRowBinding row4;

  @NonNull
  public final TwoTextRowBinding row5;

  @NonNull
  public final TwoTextRowBinding row6;

  @NonNull
  public final TwoTextRowBinding row7;

  @NonNull
  public final TwoTextRowBinding row8;

  @NonNull
  public final TwoTextRowBinding row9;

  /**
   * Parameter order follows the lookup order in bind(), not the field order. Because the
   * constructor is private, bind() is the only way in, and any reordering must change both
   * together.
   */
  private DebugStyleguideTypographyBinding(@NonNull NestedScrollView rootView, @NonNull TwoTextRowBinding row1,
      @NonNull TwoTextRowBinding row2, @NonNull TwoTextRowBinding row3,
      @NonNull TwoTextRowBinding row4, @NonNull Button button, @NonNull TwoTextRowBinding row5,
      @NonNull TwoTextRowBinding row6, @NonNull TwoTextRowBinding row7,
      @NonNull TwoTextRowBinding row8, @NonNull TextInputEditText input1,
      @NonNull TextInputLayout inputLayout1, @NonNull TwoTextRowBinding row9,
      @NonNull TwoTextRowBinding row10, @NonNull TwoTextRowBinding row11,
      @NonNull TwoTextRowBinding row12, @NonNull TextInputEditText input2,
      @NonNull TextInputLayout inputLayout2, @NonNull TextInputEditText input3,
      @NonNull TextInputLayout inputLayout3, @NonNull TwoTextRowBinding row13,
      @NonNull TwoTextRowBinding row14, @NonNull TwoTextRowBinding row15,
      @NonNull TwoTextRowBinding row16, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.button = button;
    this.row5 = row5;
    this.row6 = row6;
    this.row7 = row7;
    this.row8 = row8;
    this.input1 = input1;
    this.inputLayout1 = inputLayout1;
    this.row9 = row9;
    this.row10 = row10;
    this.row11 = row11;
    this.row12 = row12;
    this.input2 = input2;
    this.inputLayout2 = inputLayout2;
    this.input3 = input3;
    this.inputLayout3 = inputLayout3;
    this.row13 = row13;
    this.row14 = row14;
    this.row15 = row15;
    this.row16 = row16;
    this.container = container;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugStyleguideTypographyBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so the message below names the first missing child.
    int id;
    missingId: {
      id = R.id.row1;
      // Each row is found as a plain View and then bound on its own. The row's root type and its
      // children are checked inside TwoTextRowBinding.bind.
      View row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }
      // A row lacking its subtitle or title throws from the nested bind with that row's missing
      // ID. The rest of this lookup chain is then never reached.
      TwoTextRowBinding binding_row1 = TwoTextRowBinding.bind(row1);

      id = R.id.row2;
      View row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row2 = TwoTextRowBinding.bind(row2);

      id = R.id.row3;
      View row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row3 = TwoTextRowBinding.bind(row3);

      id = R.id.row4;
      View row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row4 = TwoTextRowBinding.bind(row4);

      // The button sits among the rows in the chain. Its position only decides which missing view
      // is reported first.
      id = R.id.button_0127;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.row5;
      View row5 = ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row5 = TwoTextRowBinding.bind(row5);

      id = R.id.row6;
      View row6 = ViewBindings.findChildViewById(rootView, id);
      if (row6 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row6 = TwoTextRowBinding.bind(row6);

      id = R.id.row7;
      View row7 = ViewBindings.findChildViewById(rootView, id);
      if (row7 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row7 = TwoTextRowBinding.bind(row7);

      id = R.id.row8;
      View row8 = ViewBindings.findChildViewById(rootView, id);
      if (row8 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row8 = TwoTextRowBinding.bind(row8);

      // Each edit text and its TextInputLayout are found separately, and both are required.
      // Removing either from the layout makes bind() throw.
      id = R.id.input1;
      TextInputEditText input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.input_layout1;
      TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.row9;
      View row9 = ViewBindings.findChildViewById(rootView, id);
      if (row9 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row9 = TwoTextRowBinding.bind(row9);

      id = R.id.row10;
      View row10 = ViewBindings.findChildViewById(rootView, id);
      if (row10 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row10 = TwoTextRowBinding.bind(row10);

      id = R.id.row11;
      View row11 = ViewBindings.findChildViewById(rootView, id);
      if (row11 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row11 = TwoTextRowBinding.bind(row11);

      id = R.id.row12;
      View row12 = ViewBindings.findChildViewById(rootView, id);
      if (row12 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row12 = TwoTextRowBinding.bind(row12);

      id = R.id.input2;
      TextInputEditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.input_layout2;
      TextInputLayout inputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout2 == null) {
        break missingId;
      }

      id = R.id.input3;
      TextInputEditText input3 = ViewBindings.findChildViewById(rootView, id);
      if (input3 == null) {
        break missingId;
      }

      id = R.id.input_layout3;
      TextInputLayout inputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout3 == null) {
        break missingId;
      }

      id = R.id.row13;
      View row13 = ViewBindings.findChildViewById(rootView, id);
      if (row13 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row13 = TwoTextRowBinding.bind(row13);

      id = R.id.row14;
      View row14 = ViewBindings.findChildViewById(rootView, id);
      if (row14 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row14 = TwoTextRowBinding.bind(row14);

      id = R.id.row15;
      View row15 = ViewBindings.findChildViewById(rootView, id);
      if (row15 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row15 = TwoTextRowBinding.bind(row15);

      id = R.id.row16;
      View row16 = ViewBindings.findChildViewById(rootView, id);
      if (row16 == null) {
        break missingId;
      }
      TwoTextRowBinding binding_row16 = TwoTextRowBinding.bind(row16);

      // The container is a child found by ID, distinct from the scroll view returned by getRoot().
      id = R.id.container_0634;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Every child has been found by now. A root that is not a NestedScrollView still throws
      // ClassCastException here.
      return new DebugStyleguideTypographyBinding((NestedScrollView) rootView, binding_row1, binding_row2,
          binding_row3, binding_row4, button, binding_row5, binding_row6, binding_row7,
          binding_row8, input1, inputLayout1, binding_row9, binding_row10, binding_row11,
          binding_row12, input2, inputLayout2, input3, inputLayout3, binding_row13, binding_row14,
          binding_row15, binding_row16, container);
    }
    // Reached only through a break, when id holds the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

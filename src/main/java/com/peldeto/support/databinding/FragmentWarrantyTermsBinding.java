package com.peldeto.support.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;
import com.peldeto.support.ui.views.MarkdownView;

/**
 * Binding for a CoordinatorLayout root; field names do not follow the ids: container reads
 * content_layout, title reads detail_title and row reads detail_row.
 */
public final class FragmentWarrantyTermsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding header;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final HmdTopHeader topHeader;

  @NonNull
  public final TextView warrantyDocumentHeading;

  @NonNull
  public final TextView warrantyDocumentCountry;

  @NonNull
  public final TextView description;

  @NonNull
  public final MarkdownView warrantyDocumentMarkdownView;

  @NonNull
  public final TextView footnote;

  @NonNull
  public final TableRow row;

  private FragmentWarrantyTermsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarBinding header,
      @NonNull LinearLayout container, @NonNull HmdTopHeader topHeader, @NonNull TextView warrantyDocumentHeading,
      @NonNull TextView warrantyDocumentCountry, @NonNull TextView description, @NonNull MarkdownView warrantyDocumentMarkdownView,
      @NonNull TextView footnote, @NonNull TableRow row) {
    this.rootView = rootView;
    this.header = header;
    this.container = container;
    this.topHeader = topHeader;
    this.warrantyDocumentHeading = warrantyDocumentHeading;
    this.warrantyDocumentCountry = warrantyDocumentCountry;
    this.description = description;
    this.warrantyDocumentMarkdownView = warrantyDocumentMarkdownView;
    this.footnote = footnote;
    this.row = row;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWarrantyTermsBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in this fixed order and the first one absent ends the search; id then
    // names it in the exception.
    missingId: {
      id = R.id.app_bar_layout;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The app bar comes in as an included layout and is bound through AppBarBinding.
      AppBarBinding binding_header = AppBarBinding.bind(header);

      id = R.id.content_layout;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.top_header;
      HmdTopHeader topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      id = R.id.detail_title;
      TextView warrantyDocumentHeading = ViewBindings.findChildViewById(rootView, id);
      if (warrantyDocumentHeading == null) {
        break missingId;
      }

      id = R.id.detail_subtitle;
      TextView warrantyDocumentCountry = ViewBindings.findChildViewById(rootView, id);
      if (warrantyDocumentCountry == null) {
        break missingId;
      }

      id = R.id.detail_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detail_markdown;
      MarkdownView warrantyDocumentMarkdownView = ViewBindings.findChildViewById(rootView, id);
      if (warrantyDocumentMarkdownView == null) {
        break missingId;
      }

      id = R.id.detail_footnote;
      TextView footnote = ViewBindings.findChildViewById(rootView, id);
      if (footnote == null) {
        break missingId;
      }

      id = R.id.detail_row;
      TableRow row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other root type throws ClassCastException here
      // even though all children were found.
      return new FragmentWarrantyTermsBinding((CoordinatorLayout) rootView, binding_header, container,
          topHeader, warrantyDocumentHeading, warrantyDocumentCountry, description, warrantyDocumentMarkdownView, footnote, row);
    }
    // getResourceName gives the full name in the form package:type/entry, so the message does not
    // show a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

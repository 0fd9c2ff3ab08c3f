package com.peldeto.support.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.ui.views.HmdTopHeader;

/**
 * Binds a CoordinatorLayout root with a toolbar include, a header, three switch rows bound through
 * SwitchGuidelineBinding and a footer text.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SwitchGuidelineBinding firstRow;

  @NonNull
  public final HmdTopHeader header;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final SwitchGuidelineBinding secondRow;

  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final SwitchGuidelineBinding thirdRow;

  private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwitchGuidelineBinding firstRow, @NonNull HmdTopHeader header,
      @NonNull TextView footerText, @NonNull SwitchGuidelineBinding secondRow,
      @NonNull AppBarBinding toolbar, @NonNull SwitchGuidelineBinding thirdRow) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.header = header;
    this.footerText = footerText;
    this.secondRow = secondRow;
    this.toolbar = toolbar;
    this.thirdRow = thirdRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      id = R.id.firstRow;
      View firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }
      // Each row is bound right after it is found. A row with an incomplete inner layout throws
      // with its inner ID before later rows and footerText are checked.
      SwitchGuidelineBinding binding_firstRow = SwitchGuidelineBinding.bind(firstRow);

      // header is read from R.id.topHeader, not from R.id.header as on the other screens.
      id = R.id.topHeader;
      HmdTopHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.secondRow;
      View secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }
      SwitchGuidelineBinding binding_secondRow = SwitchGuidelineBinding.bind(secondRow);

      id = R.id.thirdRow;
      View thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }
      SwitchGuidelineBinding binding_thirdRow = SwitchGuidelineBinding.bind(thirdRow);

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The three row bindings share one type, so a swapped argument still compiles. Keep the
      // order firstRow, header, footerText, secondRow, toolbar, thirdRow to match the constructor.
      return new FragmentSettingsBinding((CoordinatorLayout) rootView, binding_firstRow, header,
          footerText, binding_secondRow, binding_toolbar, binding_thirdRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

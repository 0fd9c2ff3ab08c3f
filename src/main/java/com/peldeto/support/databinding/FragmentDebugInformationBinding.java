package com.peldeto.support.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;

/**
 * Binding for a LinearLayout root with a single required TableLayout.
 */
public final class FragmentDebugInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout informationTable;

  private FragmentDebugInformationBinding(@NonNull LinearLayout rootView, @NonNull TableLayout informationTable) {
    this.rootView = rootView;
    this.informationTable = informationTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugInformationBinding bind(@NonNull View rootView) {
    int id;
    // A missing table breaks past the constructor and the exception names R.id.table; the cast
    // below also needs a LinearLayout root.
    missingId: {
      id = R.id.table;
      TableLayout informationTable = ViewBindings.findChildViewById(rootView, id);
      if (informationTable == null) {
        break missingId;
      }

      return new FragmentDebugInformationBinding((LinearLayout) rootView, informationTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

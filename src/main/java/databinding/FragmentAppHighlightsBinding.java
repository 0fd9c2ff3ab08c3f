package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peldeto.support.R;
import com.peldeto.support.databinding.AppBarBinding;
import com.peldeto.support.databinding.ListItemBinding;

/**
 * The four sections all use the list item layout, and each gets its own ListItemBinding. The
 * toolbar is an included header layout.
 */
public final class FragmentAppHighlightsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ListItemBinding bottomSection;

  @NonNull
  public final ListItemBinding footerSection;

  @NonNull
  public final ListItemBinding middleSection;

  @NonNull
  public final ListItemBinding topSection;

  @NonNull
  public final AppBarBinding toolbar;

  private FragmentAppHighlightsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ListItemBinding bottomSection, @NonNull ListItemBinding footerSection,
      @NonNull ListItemBinding middleSection, @NonNull ListItemBinding topSection,
      @NonNull AppBarBinding toolbar) {
    this.rootView = rootView;
    this.bottomSection = bottomSection;
    this.footerSection = footerSection;
    this.middleSection = middleSection;
    this.topSection = topSection;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * bottomSection is checked before toolbar. This order decides which ID the exception names when
   * several views are absent.
   */
  @NonNull
  public static FragmentAppHighlightsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSection;
      View bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }
      // The nested bind searches only inside this section's view. That keeps the list, title and
      // customBackground IDs, repeated in all four sections, from clashing. If the section's inner
      // layout is incomplete, it throws with its own inner ID before later sections are looked up.
      ListItemBinding binding_bottomSection = ListItemBinding.bind(bottomSection);

      id = R.id.app_bar_layout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      id = R.id.footerSection;
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      ListItemBinding binding_footerSection = ListItemBinding.bind(footerSection);

      id = R.id.middleSection;
      View middleSection = ViewBindings.findChildViewById(rootView, id);
      if (middleSection == null) {
        break missingId;
      }
      ListItemBinding binding_middleSection = ListItemBinding.bind(middleSection);

      id = R.id.topSection;
      View topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }
      ListItemBinding binding_topSection = ListItemBinding.bind(topSection);

      // Four arguments share the type ListItemBinding. Swapping two of them still compiles but
      // wires the wrong section, so keep each value matched to its parameter name.
      return new FragmentAppHighlightsBinding((CoordinatorLayout) rootView, binding_bottomSection,
          binding_footerSection, binding_middleSection, binding_topSection, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

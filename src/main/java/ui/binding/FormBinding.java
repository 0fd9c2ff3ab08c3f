/*
 * Holds typed references to every widget of a form screen whose root is a CoordinatorLayout, so
 * callers reach each view without repeated id lookups. The static bind method searches the
 * inflated root for each required child by id, in a fixed order, and builds the binding only when
 * every lookup succeeds. The app bar child is wrapped in its own nested binding. The constructor
 * only stores references, and getRoot hands back the root that bind received.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.peldeto.support.R;
import com.peldeto.support.databinding.AppBarBinding;

public final class FormBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding built from the app bar view, so that view's own children are reached through it
   * rather than through this class.
   */
  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextInputEditText nameField;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextView hint;

  @NonNull
  public final Button submitButton;

  private FormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding toolbar, @NonNull ConstraintLayout container,
      @NonNull Spinner spinner, @NonNull TextInputEditText nameField,
      @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText emailField,
      @NonNull TextInputLayout emailLayout, @NonNull TextView hint, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.container = container;
    this.spinner = spinner;
    this.nameField = nameField;
    this.nameLayout = nameLayout;
    this.emailField = emailField;
    this.emailLayout = emailLayout;
    this.hint = hint;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The root passed in must be a CoordinatorLayout, because it is cast at construction; any other
   * root type fails with a ClassCastException only after all lookups have succeeded.
   */
  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, while success returns from inside, so the code after the block runs only on failure.
    // For example, if the spinner is absent, id equals R.id.spinner at the break and the error
    // names that resource.
    missingId: {
      id = R.id.app_bar_layout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups
      // run.
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      id = R.id.container_016f;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.name_input;
      TextInputEditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new FormBinding((CoordinatorLayout) rootView, binding_toolbar, container, spinner,
          nameField, nameLayout, emailField, emailLayout, hint, submitButton);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; one missing view rejects the whole layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

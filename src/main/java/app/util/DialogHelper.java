/*
 * Builds styled alert dialogs from inflated layouts: showConfirmDialog offers up to two buttons
 * wired to callbacks, while showMessageDialog shows only a title and a message. Each empty text
 * hides its view, plain text gets a medium or regular typeface, and the dialog is shown
 * non-cancelable at 80% of the screen width. Both return null when no inflater or layout view is
 * available, and dismissSafely is the matching way to close a returned dialog.
 */
package app.util;

import app.callback.DialogCallback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.peldeto.app.diagnostic.util.Typefaces;

import java.util.Objects;

import app.diagnostic3.LayoutIds;
import app.diagnostic3.ViewIds;

public abstract class DialogHelper {
    /**
     * Tolerates null and dialogs that are no longer showing, so cleanup code can call it without
     * its own checks.
     */
    public static void dismissSafely(final Dialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * An empty button label hides that button, and a null callback leaves the button visible but
     * inert; buttons never dismiss the dialog themselves, so the callback receives the dialog to
     * close it.
     */
    public static AlertDialog showConfirmDialog(final Context context, final CharSequence header, final CharSequence message,
                                                final String positiveBtnText, final DialogCallback positiveCallback, final String negativeBtnText, final DialogCallback negativeCallback) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final AlertDialog dialog;
        if (layoutInflater != null) {
            // Created before inflation so the click lambdas below can capture this dialog and pass
            // it to the callbacks.
            dialog = new AlertDialog.Builder(context).create();
            final View view = layoutInflater.inflate(LayoutIds.confirmDialog, null);
            if (view != null) {
                final TextView headerTextView = view.findViewById(ViewIds.title);
                final TextView msgTextView = view.findViewById(ViewIds.message);
                final AppCompatCheckBox cb = view.findViewById(ViewIds.checkBox);
                final Button positiveButton = view.findViewById(ViewIds.positiveButton);
                final Button negativeButton = view.findViewById(ViewIds.negativeButton);

                if (!TextUtils.isEmpty(header)) {
                    headerTextView.setText(header);
                    // Spannable text keeps the view's default typeface; only plain text gets the
                    // medium face.
                    if (!(header instanceof Spannable))
                        headerTextView.setTypeface(Typefaces.forStyle(Typefaces.Style.MEDIUM));
                } else
                    headerTextView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(message)) {
                    msgTextView.setText(message);
                    if (!(message instanceof Spannable))
                        msgTextView.setTypeface(Typefaces.forStyle(Typefaces.Style.REGULAR));
                } else
                    msgTextView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(positiveBtnText)) {
                    positiveButton.setText(positiveBtnText);
                    positiveButton.setTypeface(Typefaces.forStyle(Typefaces.Style.MEDIUM));
                    positiveButton.setOnClickListener(v -> {
                        if (positiveCallback != null) {
                            // The checkbox state is never reported; the callback always gets false
                            boolean checkboxState = false && cb.isChecked();
                            positiveCallback.onClick(dialog, checkboxState);
                        }
                    });
                } else
                    positiveButton.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(negativeBtnText)) {
                    negativeButton.setText(negativeBtnText);
                    negativeButton.setTypeface(Typefaces.forStyle(Typefaces.Style.MEDIUM));
                    // The negative callback always receives false as the checkbox value.
                    negativeButton.setOnClickListener(v -> {
                        if (negativeCallback != null)
                            negativeCallback.onClick(dialog, false);
                    });
                } else
                    negativeButton.setVisibility(View.GONE);

                dialog.setView(view);
                // Neither outside taps nor the back key close the dialog, so it stays until a
                // callback or the caller dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                // Sizing is applied to the window of the already shown dialog: width is 80% of the
                // display width, for example 864 px on a 1080 px screen, and height wraps the
                // content.
                final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
                lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);

                return dialog;
            }
        }
        // Null means nothing was shown, because the inflater or the inflated view was missing.
        return null;
    }

    /**
     * Built like showConfirmDialog but without buttons; since it cannot be cancelled, the caller
     * must keep the returned dialog and dismiss it.
     */
    public static AlertDialog showMessageDialog(final Context context, final String header, final String message) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final AlertDialog dialog;
        if (layoutInflater != null) {
            dialog = new AlertDialog.Builder(context).create();
            final View view = layoutInflater.inflate(LayoutIds.messageDialog, null);
            if (view != null) {
                final TextView headerTextView = view.findViewById(ViewIds.title);
                final TextView msgTextView = view.findViewById(ViewIds.message);

                if (!TextUtils.isEmpty(header)) {
                    headerTextView.setText(header);
                    // A String is never Spannable, so this check always passes and the header
                    // always gets the medium typeface.
                    if (!((Object) header instanceof Spannable))
                        headerTextView.setTypeface(Typefaces.forStyle(Typefaces.Style.MEDIUM));
                } else
                    headerTextView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(message)) {
                    msgTextView.setText(message);
                    // Likewise a String message always gets the regular typeface.
                    if (!((Object) message instanceof Spannable))
                        msgTextView.setTypeface(Typefaces.forStyle(Typefaces.Style.REGULAR));
                } else
                    msgTextView.setVisibility(View.GONE);

                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
                lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);

                return dialog;
            }
        }
        return null;
    }
}

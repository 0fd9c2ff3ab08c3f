package app.diagnostic3;

import com.peldeto.support.R;

/**
 * Views that the SDK screens and dialogs look up.
 */
public abstract class ViewIds {

    // Dialogs and the login screen.
    public static final int title = R.id.sdk_title;
    public static final int message = R.id.sdk_message;
    public static final int checkBox = R.id.sdk_check_box;
    public static final int positiveButton = R.id.sdk_positive_button;
    public static final int negativeButton = R.id.sdk_negative_button;

    // The QR code scanner.
    public static final int previewId = R.id.sdk_scanner_preview;
    public static final int titleId = R.id.sdk_scanner_title;
    public static final int subtitleId = R.id.sdk_scanner_subtitle;
    public static final int statusId = R.id.sdk_scanner_status;
    public static final int errorId = R.id.sdk_scanner_error;
    public static final int extraId = R.id.sdk_scanner_extra;
    public static final int loginButtonId = R.id.sdk_scanner_login_button;

}

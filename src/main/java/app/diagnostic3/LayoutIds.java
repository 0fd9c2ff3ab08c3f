/*
 * Copies five layout ids from the library's R.layout class into fields that callers read through
 * this class.
 */
package app.diagnostic3;

import com.peldeto.support.R;

/**
 * Layouts of the SDK screens and dialogs.
 */
public abstract class LayoutIds {

    public static final int activitySdk = R.layout.sdk_activity;
    public static final int activityLogin = R.layout.sdk_activity_login;
    public static final int qrCodeScanner = R.layout.sdk_qr_code_scanner;
    public static final int confirmDialog = R.layout.sdk_confirm_dialog;
    public static final int messageDialog = R.layout.sdk_message_dialog;

}

package scannerui;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's sign-in screens: holds the dialog currently shown, so results and onPause can
 * dismiss it.
 */
public class BaseActivity extends AppCompatActivity {
    public Dialog currentDialog;
}

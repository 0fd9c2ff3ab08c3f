package scannerui;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Finishes the activity when the timer fires.
 */
public final class FinishTask extends TimerTask {
    public final Activity activity;

    public FinishTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

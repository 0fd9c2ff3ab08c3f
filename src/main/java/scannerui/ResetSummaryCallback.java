package scannerui;

import app.diagnostic.core.ResultCallback;

/**
 * The scanner does not wait for the reseeded summary; the result is dropped.
 */
public final class ResetSummaryCallback implements ResultCallback {
    @Override
    public void onResult(Object obj) {
    }
}

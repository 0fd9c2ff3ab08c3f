/*
 * Callback that receives the new performance-monitoring session whenever it changes.
 */
package app.perf;

import com.google.firebase.perf.session.PerfSession;

public interface PerfSessionListener {
    void onSessionChanged(PerfSession session);
}

/*
 * Runs when its timer fires, which the log calls the end of the logout timer. It sets the client's
 * initialized flag and asks the client to log out. When logout calls back, it marks the LOGOUT
 * observable on the client's event bus as changed and notifies its observers.
 */
package app.diagnostic.core;

import com.peldeto.app.diagnostic.client.event.EventType;

import events.EventBus;
import events.EventObservable;

import java.util.TimerTask;

import logging.Logger;

public final class LogoutTimerTask extends TimerTask {

    public final DiagnosticClient client;

    public LogoutTimerTask(DiagnosticClient session) {
        this.client = session;
    }

    private void notifyLogout(Object obj) {
        EventBus eventBus = this.client.observers;
        EventType type = EventType.LOGOUT;
        EventObservable observable = (EventObservable) eventBus.observables.get(type);
        // If no observable is registered for LOGOUT, nothing is notified.
        if (observable != null) {
            observable.setChanged();
            observable.notifyObservers();
        }
    }

    @Override
    public final void run() {
        Logger.info("f", "Logout timer ended");
        this.client.initialized = true;
        LogoutTimerTask task = this;
        this.client.logout(obj -> task.notifyLogout(obj));
    }
}

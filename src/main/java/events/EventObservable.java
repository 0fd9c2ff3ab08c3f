package events;

import com.peldeto.app.diagnostic.client.event.EventType;

import java.util.Observable;

/**
 * Observable of one event type; setChanged is public so the client can fire it.
 */
public class EventObservable extends Observable {
    public final EventType eventType;

    public EventObservable(EventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}

package events;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The client's event registry: one EventObservable per EventType, which observers subscribe to.
 */
public class EventBus extends Observable {
    public final Map observables = new HashMap();
}

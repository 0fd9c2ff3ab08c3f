package callback;

/**
 * Test listener that also gets each change of a connection state (for example a cable plugged in
 * or out).
 */
public abstract class StatusCallback implements TestListener {

    public abstract void onStateChanged(boolean connected);
}

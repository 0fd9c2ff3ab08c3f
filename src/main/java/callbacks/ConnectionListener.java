package callbacks;

/**
 * Gets the connection state carried by a broadcast.
 */
public interface ConnectionListener {

    void onConnectionChanged(boolean connected);
}

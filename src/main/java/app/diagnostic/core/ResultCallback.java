package app.diagnostic.core;

/**
 * Interface for handling the result of an asynchronous operation.
 *
 * <p>Implement this interface to define custom handling of the operation's outcome.</p>
 */
public interface ResultCallback {

    /**
     * Called when the asynchronous operation completes.
     *
     * @param obj the result of the operation
     */
    void onResult(Object obj);
}

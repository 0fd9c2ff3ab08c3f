package listener;

/**
 * Told when every area of a touch test has been touched.
 */
public interface TestCompleteListener {
    void onCompleted();
}

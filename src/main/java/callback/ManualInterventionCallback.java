package callback;

/**
 * Test listener that also gets each measured value, with the threshold or limit it is checked
 * against (-1 when there is none).
 */
public interface ManualInterventionCallback extends TestListener {

    void onProgress(Object value, Object threshold);
}

package callback;

/**
 * Outcome of one fingerprint scan: a match or a finger that did not match.
 */
public interface FingerprintCallback {

    void onSuccess();

    void onFailure();
}

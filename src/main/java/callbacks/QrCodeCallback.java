package callbacks;

/**
 * Receives the text of a QR code found in a camera frame.
 */
public interface QrCodeCallback {
    void onQrCodeDetected(String qrValue);
}

package auth;

/**
 * A scanned QR token with the id of this device, checked by the backend (FqcAuthTask) and then by
 * QrVerifier. session holds the device identifiers when they are known.
 */
public class AuthKeyHolder {
    public String token;
    public String deviceId;
    public DeviceIdentifiers session;
}

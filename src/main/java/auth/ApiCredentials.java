package auth;

/**
 * Bearer credentials of the diagnostic backend, sent as "Authorization: tokenType accessToken".
 */
public class ApiCredentials {
    public final String tokenType;
    public final String accessToken;

    public ApiCredentials(String tokenType, String accessToken) {
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }
}

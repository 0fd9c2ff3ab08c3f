package diagnostic.report;

import json.JsonField;

/**
 * The expiry fields are mapped but not exposed; callers see only the token type and the token.
 */
public class TokenResponse {
    @JsonField("access_token")
    private String accessToken;
    @JsonField("expires_in")
    private long expiresIn;
    @JsonField("ext_expires_in")
    private long extExpiresIn;
    @JsonField("token_type")
    private String tokenType;

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getTokenType() {
        return this.tokenType;
    }
}

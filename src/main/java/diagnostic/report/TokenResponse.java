/*
 * Gson-mapped token response with an access token, token type and two expiry values; only the
 * token and its type have getters.
 */
package diagnostic.report;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("access_token")
    private String accessToken;
    /**
     * Primitive longs, so a missing key leaves 0 rather than null.
     */
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("ext_expires_in")
    private long extExpiresIn;
    @SerializedName("token_type")
    private String tokenType;

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getTokenType() {
        return this.tokenType;
    }
}

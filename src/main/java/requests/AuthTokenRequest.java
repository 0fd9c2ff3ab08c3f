package requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the QR login check: the scanned key and the account mail.
 */
public class AuthTokenRequest {
    @SerializedName("key")
    public String key;
    @SerializedName("email")
    public String email;
}

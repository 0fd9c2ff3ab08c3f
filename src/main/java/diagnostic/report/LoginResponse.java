/*
 * Gson-mapped login response with a success flag, user name, message, fail reason and a cipher
 * response string. The JSON keys come from the annotations, not from the field or getter names.
 */
package diagnostic.report;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("ChiperResponse")
    private String cipherResponse;
    @SerializedName("FailReason")
    private String failReason;
    /**
     * A boxed Boolean, so it stays null when the key is absent, and unboxing it unchecked throws
     * NullPointerException.
     */
    @SerializedName("IsSuccessed")
    private Boolean isSuccessed;
    @SerializedName("Message")
    private String message;
    @SerializedName("UserName")
    private String userName;

    public final String getCipherResponse() {
        return this.cipherResponse;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final Boolean getIsSuccessed() {
        return this.isSuccessed;
    }
}

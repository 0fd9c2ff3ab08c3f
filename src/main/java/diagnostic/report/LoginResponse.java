package diagnostic.report;

import json.JsonField;

/**
 * Keys match exactly as written. isSuccessed is a boxed Boolean, so it may be null and must not be
 * unboxed without a check.
 */
public class LoginResponse {
    @JsonField("ChiperResponse")
    private String cipherResponse;
    @JsonField("FailReason")
    private String failReason;
    @JsonField("IsSuccessed")
    private Boolean isSuccessed;
    @JsonField("Message")
    private String message;
    @JsonField("UserName")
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

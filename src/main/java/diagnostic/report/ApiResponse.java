package diagnostic.report;

import json.JsonField;

/**
 * Generic envelope. errorCode is stored but has no getter, and data is untyped, so callers cast it
 * themselves.
 */
public class ApiResponse {
    @JsonField("data")
    private Object data;
    @JsonField("error_code")
    private int errorCode;
    @JsonField("error_description")
    private String errorDescription;
    @JsonField("status")
    private String status;

    public ApiResponse(String status, int errorCode, String errorDescription, Object data) {
        this.status = status;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.data = data;
    }

    public Object getData() {
        return this.data;
    }

    public String getErrorDescription() {
        return this.errorDescription;
    }

    public String getStatus() {
        return this.status;
    }
}

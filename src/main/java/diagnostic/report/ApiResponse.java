/*
 * Gson-mapped response envelope holding a status string, a numeric error code, an error
 * description and an untyped data payload. The constructor sets all four fields.
 */
package diagnostic.report;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    /**
     * Declared as Object, so on deserialization Gson fills it with generic maps, lists or
     * primitives rather than a typed class.
     */
    @SerializedName("data")
    private Object data;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_description")
    private String errorDescription;
    @SerializedName("status")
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

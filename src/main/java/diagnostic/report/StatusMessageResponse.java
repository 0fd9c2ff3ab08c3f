/*
 * Gson-mapped response holding Message and Status strings, each null when its key is absent.
 */
package diagnostic.report;

import com.google.gson.annotations.SerializedName;

public class StatusMessageResponse {
    @SerializedName("Message")
    private String message;
    @SerializedName("Status")
    private String status;

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }
}

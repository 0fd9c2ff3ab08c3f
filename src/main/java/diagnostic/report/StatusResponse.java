/*
 * Gson-mapped response with a single Status string, null when the key is missing.
 */
package diagnostic.report;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("Status")
    private String status;

    public final String getStatus() {
        return this.status;
    }
}

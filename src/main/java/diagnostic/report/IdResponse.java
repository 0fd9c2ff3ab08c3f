/*
 * Gson-mapped response with Id and Status keys; only the Id is exposed.
 */
package diagnostic.report;

import com.google.gson.annotations.SerializedName;

public class IdResponse {
    @SerializedName("Id")
    private String responseId;
    @SerializedName("Status")
    private String status;

    public final String getResponseId() {
        return this.responseId;
    }
}

package diagnostic.report;

import json.JsonField;

/**
 * Holds only the Status key of a response, as a raw string.
 */
public class StatusResponse {
    @JsonField("Status")
    private String status;

    public final String getStatus() {
        return this.status;
    }
}

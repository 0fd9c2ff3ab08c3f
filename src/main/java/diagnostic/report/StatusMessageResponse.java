package diagnostic.report;

import json.JsonField;

/**
 * Read-only strings mapped from the Message and Status keys.
 */
public class StatusMessageResponse {
    @JsonField("Message")
    private String message;
    @JsonField("Status")
    private String status;

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }
}

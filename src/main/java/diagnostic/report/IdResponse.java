package diagnostic.report;

import json.JsonField;

/**
 * The Status key is mapped, but only the Id is exposed.
 */
public class IdResponse {
    @JsonField("Id")
    private String responseId;
    @JsonField("Status")
    private String status;

    public final String getResponseId() {
        return this.responseId;
    }
}

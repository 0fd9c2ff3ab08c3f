package requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the IMEI check: the IMEI, or the serial number when there is none.
 */
public class ValidateImeiRequest {
    @SerializedName("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}

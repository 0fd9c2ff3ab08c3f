package requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login report: the outcome of one login attempt on this device.
 */
public class LoginDetailsRequest {
    @SerializedName("message")
    private String message;
    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private String status;
    @SerializedName("userMail")
    private String userMail;
    @SerializedName("deviceId")
    private String deviceId;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

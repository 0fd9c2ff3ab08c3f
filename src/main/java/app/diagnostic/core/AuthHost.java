/*
 * Declares what a host must provide for sign-in, session and report work. Most operations are
 * asynchronous and pass their outcome to a ResultCallback instead of returning it. Besides those
 * methods, it exposes a Context, session data as a raw Map, a sign-in flag, a last-sync timestamp
 * and an activity-result hook.
 */
package app.diagnostic.core;

import android.content.Context;
import android.content.Intent;

import com.peldeto.app.diagnostic.model.LoginData;
import com.peldeto.app.diagnostic.model.ValidateIMEIData;

import java.util.Map;

import auth.ApiCredentials;
import model.ReportRequest;
import auth.DeviceIdentifiers;

public interface AuthHost {
    Context getContext();
    void setDeviceIdentifiers(DeviceIdentifiers deviceIdentifiers);

    void saveReport(ReportRequest request, ResultCallback callback);

    void loadAccount(ResultCallback callback);

    void checkSession(ResultCallback callback);

    void refreshToken(ResultCallback callback);

    void clearSession(ResultCallback callback);

    void resetSummary(ResultCallback callback);

    Map getSessionData();

    boolean isSignedIn();

    /**
     * Takes the request code, result code and Intent of a finished activity, in the same shape
     * Activity.onActivityResult receives them.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void updateLoginDetails(LoginData loginData, ApiCredentials apiCallback, ResultCallback resultCallback);

    void fetchToken(String token, ResultCallback callback);

    void validateAndUploadTestResult(DeviceIdentifiers response, ReportRequest request, ResultCallback callback);

    void storeValue(String key, int value);

    long getLastSync();

    void setLastSync(long lastSync);
    void validateImei(ValidateIMEIData validateIMEIData, ApiCredentials apiCallback, ResultCallback resultCallback);
    void submitTest(ReportRequest request, ApiCredentials apiCallback, ResultCallback resultCallback);
}

/*
 * Central client for the diagnostic flow: it stores session state in SharedPreferences, runs
 * database, web and file work on a shared thread pool, and reports outcomes through
 * ResultCallback. Results arrive as a plain Object, and each handler picks its branch with
 * instanceof, for example token, status, id, error or exception. A session is the pair login_time
 * plus session_timeout in preferences, and a single logout Timer is armed from it. Logout and
 * reset outcomes are also broadcast through per-event observables held in an EventBus. initialize
 * must run first, because it sets the context, database, observables, auth helper and network
 * monitor that later calls read.
 */
package app.diagnostic.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.peldeto.app.diagnostic.client.event.EventType;
import com.peldeto.app.diagnostic.client.web.FqcAuthTask;
import com.peldeto.app.diagnostic.client.web.TokenRequestTask;
import com.peldeto.app.diagnostic.client.web.UpdateLoginDetailsTask;
import com.peldeto.app.diagnostic.client.web.UpdateTestDataTask;
import com.peldeto.app.diagnostic.client.web.ValidateImeiTask;
import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.database.DatabaseResultType;
import com.peldeto.app.diagnostic.model.LoginData;
import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.model.ValidateIMEIData;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;
import com.microsoft.identity.client.IAuthenticationResult;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic3.StringIds;
import app.tasks.AutomatedTestRunTask;
import app.tasks.DatabaseResetTask;
import app.tasks.FetchDataByTypeTask;
import app.tasks.FetchTestDataTask;
import app.tasks.SavePeripheralTask;
import model.ReportRequest;
import auth.DeviceIdentifiers;
import callback.PeripheralResultCallback;
import diagnostic.report.ApiResponse;
import diagnostic.report.IdResponse;
import diagnostic.report.LoginResponse;
import diagnostic.report.StatusResponse;
import diagnostic.report.TokenResponse;
import events.EventBus;
import events.EventObservable;
import logging.Logger;
import requests.AuthTokenRequest;
import requests.DiagnosticReport;
import requests.DownloadSummaryMapper;
import errors.ErrorResult;
import requests.LoginDetailsRequest;
import requests.ValidateImeiRequest;
import auth.ApiCredentials;
import auth.AuthKeyHolder;
import app.util.AppPreferences;
import app.util.DiagnosticUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

/**
 * AuthHost implementation. Almost every operation builds a task and submits it to the shared
 * executor, so callbacks can run on pool or task threads rather than on the caller's thread.
 */
public final class DiagnosticClient implements AuthHost {

    /**
     * Shared by every instance and never shut down here. At most five submitted tasks run at once,
     * and any further ones wait in the pool's queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(5);

    public Context context;
    public MsalAuthHelper authManager;

    /**
     * Replaced through setDeviceIdentifiers, set to a new empty instance after a failed IMEI
     * check, and set to null by logout, so readers must handle null.
     */
    public DeviceIdentifiers deviceIdentifiers;

    /**
     * Maps each EventType to its EventObservable. initialize fills it and resetClient empties it.
     */
    public EventBus observers;

    public AppDatabase database;
    public boolean initialized;
    /**
     * At most one pending logout timer. checkSessionValidity and startSession create it only when
     * this is null, and loadAccount and resetClient cancel it and set it back to null.
     */
    public Timer logoutTimer;
    public NetworkMonitor networkMonitor;

    /**
     * Must run before any other call, since getPreferences dereferences context and the task
     * methods pass database and networkMonitor along.
     */
    public final void initialize(Context context) {
        Logger.info("f", "Initialising client.");
        this.context = context;
        database = AppDatabase.getInstance(context);
        observers = new EventBus();
        // Each of the four observables is added only if its event type has no entry yet, so an
        // entry already in the bus is kept instead of replaced.
        EventObservable refreshObservable = new EventObservable(EventType.REFRESH_TEST_RESULT);
        if (!observers.observables.containsKey(refreshObservable.eventType)) {
            observers.observables.put(refreshObservable.eventType, refreshObservable);
        }
        EventObservable resetObservable = new EventObservable(EventType.RESET_TEST_RESULT);
        if (!observers.observables.containsKey(resetObservable.eventType)) {
            observers.observables.put(resetObservable.eventType, resetObservable);
        }
        EventObservable logoutObservable = new EventObservable(EventType.LOGOUT);
        if (!observers.observables.containsKey(logoutObservable.eventType)) {
            observers.observables.put(logoutObservable.eventType, logoutObservable);
        }
        EventObservable finishObservable = new EventObservable(EventType.FINISH_ACTIVITY);
        if (!observers.observables.containsKey(finishObservable.eventType)) {
            observers.observables.put(finishObservable.eventType, finishObservable);
        }
        MsalAuthHelper helper;
        // The auth helper is a process-wide singleton created lazily under a class lock, so two
        // clients initialising at the same time still share one instance.
        synchronized (MsalAuthHelper.class) {
            if (MsalAuthHelper.instance == null) {
                MsalAuthHelper.instance = new MsalAuthHelper(context);
            }
            helper = MsalAuthHelper.instance;
        }
        authManager = helper;
        deviceIdentifiers = new DeviceIdentifiers();
        networkMonitor = new NetworkMonitor(this);

        // Schedules a session check on the executor. With a null callback, the only effects are
        // arming the logout timer for a live session or running logout for an expired one.
        clearSession((ResultCallback) null);
    }

    @Override
    public final void saveReport(ReportRequest requestBody, ResultCallback callback) {
        // Maps the request into a DiagnosticReport and adds the device and session fields. The
        // report is then written by ResultFileWriter off the calling thread, and the result
        // reaches the callback from that task.
        DownloadSummaryMapper reportMapper = new DownloadSummaryMapper();
        DiagnosticReport uploadSummaryRequest = (DiagnosticReport) reportMapper.mapResponse(requestBody);
        uploadSummaryRequest.setDeviceName(Build.MODEL);
        uploadSummaryRequest.setUserInfo(getUserMail());
        // The master result and test time are derived from the same peripheral list. See
        // computeMasterResult and computeTotalTestTime for the rules.
        uploadSummaryRequest.setMasterResult(computeMasterResult(requestBody.getPeripherals()).getValue());
        uploadSummaryRequest.setActualTestTimeTaken(computeTotalTestTime(requestBody.getPeripherals()));
        uploadSummaryRequest.setDeviceId(DiagnosticUtils.getDeviceId(context));
        uploadSummaryRequest.setBuildNumber(Build.DISPLAY);

        Logger.info("f", "calling DownloadSummaryTask...");
        ResultFileWriter task = new ResultFileWriter(context, uploadSummaryRequest, callback);
        executor.submit(task);
    }

    @Override
    public final void setDeviceIdentifiers(DeviceIdentifiers deviceIdentifiers) {
        this.deviceIdentifiers = deviceIdentifiers;
    }

    @Override
    public final void submitTest(ReportRequest requestBody, ApiCredentials bearer, ResultCallback callback) {
        DownloadSummaryMapper reportMapper = new DownloadSummaryMapper();
        DiagnosticReport uploadSummaryRequest = (DiagnosticReport) reportMapper.mapResponse(requestBody);
        uploadSummaryRequest.setDeviceName(Build.MODEL);
        uploadSummaryRequest.setUserInfo(getUserMail());
        // Same enrichment as saveReport: model, mail, master result, test time, device id and build
        // number.
        uploadSummaryRequest.setMasterResult(computeMasterResult(requestBody.getPeripherals()).getValue());
        uploadSummaryRequest.setActualTestTimeTaken(computeTotalTestTime(requestBody.getPeripherals()));
        uploadSummaryRequest.setDeviceId(DiagnosticUtils.getDeviceId(context));
        uploadSummaryRequest.setBuildNumber(Build.DISPLAY);

        Logger.info("f", "calling UploadSummaryWebTask...");
        // Same report as saveReport, but sent with the bearer credentials through
        // UpdateTestDataTask, which also receives the network monitor.
        UpdateTestDataTask task = new UpdateTestDataTask(context, bearer, uploadSummaryRequest, networkMonitor, callback);
        executor.submit(task);
    }

    @Override
    public final void checkSession(final ResultCallback callback) {
        // Asks for a token. The lambda below adapts the task's raw result before the caller sees
        // it.
        TokenRequestTask task = new TokenRequestTask(context, networkMonitor, (Object response) -> {
            // Only a TokenResponse is turned into an ApiCredentials of token type and access token.
            // Errors and exceptions are passed through unchanged, and a null callback is ignored.
            if (response instanceof TokenResponse) {
                TokenResponse tokenResponse = (TokenResponse) response;
                ApiCredentials callbackResponse = new ApiCredentials(tokenResponse.getTokenType(), tokenResponse.getAccessToken());
                if (callback != null) {
                    callback.onResult(callbackResponse);
                }
            } else {
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
        executor.submit(task);
    }

    @Override
    public final void refreshToken(ResultCallback callback) {
        // SummaryResetter runs on the executor. Its result is discarded: handleResetResponse
        // always passes null to the callback and then fires RESET_TEST_RESULT.
        SummaryResetter task = new SummaryResetter(this, database, result -> handleResetResponse(callback, result));
        executor.submit(task);
    }

    @Override
    public final void resetSummary(ResultCallback callback) {
        // The result is cast to List<Peripheral> without a check, and the callback is called
        // without a null check, so a non-list result or a null callback throws inside the task.
        PeripheralListLoader fetchTestTask = new PeripheralListLoader(context, this, database, result -> {
            List<Peripheral> peripherals = (List<Peripheral>) result;
            callback.onResult(peripherals);
        });
        executor.submit(fetchTestTask);
    }

    @Override
    public final void validateAndUploadTestResult(DeviceIdentifiers responseData, ReportRequest requestData, ResultCallback callback) {

        // The device identifiers are wrapped as the session of the validation request that
        // validateImei reads.
        ValidateIMEIData requestBody = new ValidateIMEIData();
        requestBody.session = responseData;

        // Three steps chained by callbacks: acquire a token, validate the device id with it, then
        // upload the report with the same token. Every failure ends the chain with one FAILURE
        // ApiResponse, and its code shows the stage and cause.
        AuthHost manager = DiagnosticLogger.getClient();
        manager.checkSession(result -> {
            // Exception branches test SSLException and SocketException before the general
            // Exception, because both are subclasses of it and would otherwise get the generic
            // code. A result of any other type, including null, never reaches the callback.
            if (result instanceof ApiCredentials) {

                Logger.info("f", "JWT token acquired successfully.");
                ApiCredentials authBearer = (ApiCredentials) result;
                AuthHost validationTaskManager = DiagnosticLogger.getClient();
                validationTaskManager.validateImei(requestBody, authBearer, response -> {
                    if (response instanceof StatusResponse) {
                        StatusResponse statusResponse = (StatusResponse) response;

                        // The status string is compared ignoring case. Any other value, including
                        // null, is treated as a validation failure.
                        if (ValidateIMEIData.Status.SUCCESS.getTitle().equalsIgnoreCase(statusResponse.getStatus())) {

                            Logger.info("f", "IMEI validated successfully.");

                            AuthHost uploadTestTaskManager = DiagnosticLogger.getClient();
                            uploadTestTaskManager.submitTest(requestData, authBearer, object -> {
                                // Upload codes are 200 with the id on success, then 203 for an
                                // empty id or an ErrorResult, 204 for SSL, 205 for socket and 206
                                // for any other exception.
                                if (object instanceof IdResponse) {
                                    Logger.info("f", "Test result data uploaded successfully.");
                                    IdResponse updateTestResponse = (IdResponse) object;
                                    String _id = updateTestResponse.getResponseId();
                                    // An IdResponse is only a success if it carries a non-empty
                                    // id. Otherwise the caller gets code 203 and the uploadFailed
                                    // message.
                                    if (TextUtils.isEmpty(_id)) {
                                        String message = DiagnosticLogger.getClient().getContext().getString(StringIds.uploadFailed);
                                        ApiResponse failedResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 203, message, null);
                                        callback.onResult(failedResponse);
                                    } else {
                                        ApiResponse successResponse = new ApiResponse(ValidateIMEIData.Status.SUCCESS.getTitle(), 200, "", _id);
                                        callback.onResult(successResponse);
                                    }
                                } else if (object instanceof ErrorResult) {
                                    ErrorResult errorResult = (ErrorResult) object;
                                    String message = errorResult.getMessage();
                                    Logger.error("f", "Error uploading test result data; " + message);
                                    ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 203, message, null);
                                    callback.onResult(errorResponse);
                                } else if (object instanceof SSLException) {
                                    SSLException sslException = (SSLException) object;
                                    String message = sslException.getMessage();
                                    Logger.error("f", "SSLException uploading test result data; " + message);
                                    ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 204, message, null);
                                    callback.onResult(errorResponse);
                                } else if (object instanceof SocketException) {
                                    SocketException socketException = (SocketException) object;
                                    String message = socketException.getMessage();
                                    Logger.error("f", "SocketException uploading test result data; " + message);
                                    ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 205, message, null);
                                    callback.onResult(errorResponse);
                                } else if (object instanceof Exception) {
                                    Exception exception = (Exception) object;
                                    String message = exception.getMessage();
                                    Logger.error("f", "Exception uploading test result data; " + message);
                                    ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 206, message, null);
                                    callback.onResult(errorResponse);
                                }
                            });
                        } else {
                            Logger.info("f", "Failure validating IMEI or Serial number.");

                            // A failed validation replaces the stored session with an empty
                            // DeviceIdentifiers.
                            DeviceIdentifiers session = new DeviceIdentifiers();
                            DiagnosticLogger.getClient().setDeviceIdentifiers(session);

                            // The message is built by formatting the deviceIdentifier string into
                            // the imeiValidationFailed template.
                            String message = DiagnosticLogger.getClient().getContext().getString(StringIds.imeiValidationFailed,
                                    DiagnosticLogger.getClient().getContext().getString(StringIds.deviceIdentifier));
                            ApiResponse failedResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 203, message, null);
                            callback.onResult(failedResponse);
                        }
                    } else if (response instanceof ErrorResult) {
                        ErrorResult errorResult = (ErrorResult) response;
                        String message = errorResult.getMessage();
                        Logger.error("f", "Error validating imei or serial number; " + message);
                        ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 203, message, null);
                        callback.onResult(errorResponse);
                    } else if (response instanceof SSLException) {
                        SSLException sslException = (SSLException) response;
                        String message = sslException.getMessage();
                        Logger.error("f", "SSLException validating imei or serial number; " + message);
                        ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 215, message, null);
                        callback.onResult(errorResponse);
                    } else if (response instanceof SocketException) {
                        SocketException socketException = (SocketException) response;
                        String message = socketException.getMessage();
                        Logger.error("f", "SocketException validating imei or serial number; " + message);
                        ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 216, message, null);
                        callback.onResult(errorResponse);
                    } else if (response instanceof Exception) {
                        Exception exception = (Exception) response;
                        String message = exception.getMessage();
                        Logger.error("f", "Exception validating imei or serial number; " + message);
                        ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 217, message, null);
                        callback.onResult(errorResponse);
                    }
                });
            } else if (result instanceof ErrorResult) {
                ErrorResult errorResult = (ErrorResult) result;
                String message = errorResult.getMessage();
                Logger.error("f", "Error acquiring JWT token; " + message);
                ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 203, message, null);
                callback.onResult(errorResponse);
            } else if (result instanceof SSLException) {
                SSLException sslException = (SSLException) result;
                String message = sslException.getMessage();
                Logger.error("f", "SSLException acquiring JWT token; " + message);
                ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 210, message, null);
                callback.onResult(errorResponse);
            } else if (result instanceof SocketException) {
                SocketException socketException = (SocketException) result;
                String message = socketException.getMessage();
                Logger.error("f", "SocketException acquiring JWT token; " + message);
                ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 211, message, null);
                callback.onResult(errorResponse);
            } else if (result instanceof Exception) {
                Exception exception = (Exception) result;
                String message = exception.getMessage();
                Logger.error("f", "Exception acquiring JWT token; " + message);
                ApiResponse errorResponse = new ApiResponse(ValidateIMEIData.Status.FAILURE.getTitle(), 212, message, null);
                callback.onResult(errorResponse);
            }
        });

    }

    @Override
    public final void fetchToken(String authToken, ResultCallback callback) {
        // A Boolean true from the validator starts a new session before the callback sees the
        // result. See onLoginResult.
        executor.submit(new TokenValidator(authToken, result -> onLoginResult(callback, result)));
    }

    @Override
    public final void clearSession(ResultCallback callback) {
        // Runs checkSessionValidity on the executor, so the callback gets true or false later and
        // not on the calling thread.
        executor.submit(() -> checkSessionValidity(callback));
    }

    @Override
    public final void loadAccount(ResultCallback callback) {
        // The timer is cancelled and cleared before logout, so no pending timer fires after this
        // explicit sign-out.
        if (logoutTimer != null) {
            Logger.info("f", "Clearing logout timer");
            logoutTimer.cancel();
            logoutTimer.purge();
        }
        logoutTimer = null;

        // After logout finishes, handleLogoutResponse fires LOGOUT and then calls the callback
        // without a null check, so callers must pass one.
        logout(result -> handleLogoutResponse(callback, result));
    }

    @Override
    public final void updateLoginDetails(LoginData requestBody, ApiCredentials callbackData, ResultCallback callback) {

        // A null requestBody sends a null request to the task. Otherwise requestBody.status must
        // be non-null, and the id is the session IMEI only, empty when there is no session.
        LoginDetailsRequest request = null;
        if (requestBody != null) {
            request = new LoginDetailsRequest();

            DeviceIdentifiers session = requestBody.session;
            String id = "";
            if (session != null) {
                id = session.getImei();
            }
            request.setMessage(requestBody.message);
            request.setId(id);
            request.setStatus(requestBody.status.getTitle());
            request.setUserMail(getUserMail());
            request.setDeviceId(DiagnosticUtils.getDeviceId(context));
        }

        UpdateLoginDetailsTask loginTask = new UpdateLoginDetailsTask(context, callbackData, request, networkMonitor, callback);
        executor.submit(loginTask);
    }

    public final boolean isClientConnected() {
        // False when initialize has not created the monitor yet, and also after resetClient has
        // unregistered its callback if the monitor then reports no network.
        return networkMonitor != null && networkMonitor.isNetworkAvailable();
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("f", "handleRedirect" + requestCode + " ::" + resultCode + " " + (data != null ? data.getAction() : null));
        Logger.debug(MsalAuthHelper.TAG, "In handleRedirect");
    }

    public final EventBus getObserverRegistry() {
        return observers;
    }

    /**
     * A stored user mail alone counts as an active session. Otherwise the stored login time plus
     * timeout is compared with now. With nothing stored, login_time defaults to now and the
     * timeout to 0, so now < now gives false.
     */
    public final boolean isSessionActive() {
        if (!getUserMail().isEmpty()) {
            return true;
        }

        SharedPreferences preferences = getPreferences();
        long currentTime = System.currentTimeMillis();
        long loginTime = preferences.getLong("login_time", currentTime);
        long logoutAfter = preferences.getLong("session_timeout", 0);
        return currentTime < (loginTime + logoutAfter);
    }

    public final int getAutomatedTestRunId() {
        SharedPreferences preferences = getPreferences();
        // Defaults to 1 when no id has been stored, which matches the first value
        // nextAutomatedTestRunId returns.
        return preferences.getInt("automated_test_run_id", 1);
    }

    public final void updatePeripheral(Peripheral.Type type, TestResult result, ResultCallback callback, HmdDiagnosticLibErrorCode errorCode) {
        Logger.info("f", " In updatePeripheral");
        // The error code is not passed to the updater task. Only the type and result are written
        // to the database.
        executor.submit(new PeripheralUpdater(database, type, result, callback));
    }

    public final boolean isAutomatedTestEnabled() {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean("run_automated_test", false);
    }

    public final void loadTestHistory(ResultCallback callback) {
        PeripheralLoader task = new PeripheralLoader(database, callback);
        executor.submit(task);
    }

    @Override
    public final long getLastSync() {
        SharedPreferences preferences = getPreferences();
        // Stored in milliseconds under test_run_duration, and 30 000 when nothing has been saved.
        return preferences.getLong("test_run_duration", 30 * 1000);
    }

    /**
     * Runs on the executor from clearSession. Example: login at 10:00 with a 24 h timeout, checked
     * at 13:00, is valid and arms a timer with a 21 h delay. Checked at 10:00 the next day, it is
     * expired and logs out.
     */
    private void checkSessionValidity(ResultCallback callback) {
        SharedPreferences preferences = getPreferences();

        long currentTime = System.currentTimeMillis();
        long loginTime = preferences.getLong("login_time", currentTime);
        long logoutAfter = preferences.getLong("session_timeout", 0);

        Logger.info("f", "Current Time: " + currentTime + " loginTime: " + loginTime + " sessionTimeout: " + logoutAfter);

        boolean isValidSession = currentTime < loginTime + logoutAfter;

        Logger.info("f", "Is Valid Session: " + isValidSession);

        if (isValidSession) {
            long delay = (loginTime + logoutAfter) - currentTime;

            // An existing timer is kept as is, so a repeat check does not stack a second logout
            // for the same session.
            if (logoutTimer == null) {
                Logger.info("f", "Starting logout timer with delay " + delay);

                logoutTimer = new Timer();
                LogoutTimerTask timerTask = new LogoutTimerTask(this);
                logoutTimer.schedule(timerTask, delay);
            }

            if (callback != null) {
                callback.onResult(true);
            }

        } else {
            // For an expired or missing session, logout clears the stored state and the database
            // first. Only then does the callback get false.
            logout(result -> {
                if (callback != null) {
                    callback.onResult(false);
                }
            });
        }
    }

    @Override
    public final boolean isSignedIn() {
        SharedPreferences preferences = getPreferences();
        boolean isRunAllChecked = preferences.getBoolean("run_all", false);

        Logger.info("f", "Is Run All Checked: " + isRunAllChecked);
        return isRunAllChecked;
    }

    public final String getUserMail() {
        SharedPreferences preferences = getPreferences();
        // Empty string when no mail is stored. saveUserMail never stores an empty one, so empty
        // means not set.
        String userMail = preferences.getString("user_mail", "");

        Logger.info("f", "User mail: " + userMail);
        return userMail;
    }


    /**
     * Read, increment and store. Starting with no stored id, the calls return 1, 2, 3 and so on.
     * The write uses apply, so it is saved asynchronously.
     */
    public final int nextAutomatedTestRunId() {
        SharedPreferences preferences = getPreferences();
        int testRunId = preferences.getInt("automated_test_run_id", 0) + 1;
        preferences.edit().putInt("automated_test_run_id", testRunId).apply();
        return testRunId;
    }

    @Override
    public final Map getSessionData() {
        Context context = DiagnosticLogger.getClient().getContext();
        Map<String, String> data = new HashMap<>();

        data.put(context.getString(StringIds.device), Build.DEVICE);
        data.put(context.getString(StringIds.manufacturer), Build.MANUFACTURER);
        data.put(context.getString(StringIds.model), Build.MODEL);
        data.put(context.getString(StringIds.board), Build.BOARD);
        data.put(context.getString(StringIds.brand), Build.BRAND);
        data.put(context.getString(StringIds.fingerprint), Build.FINGERPRINT);
        data.put(context.getString(StringIds.hardwareId), DiagnosticUtils.getHardwareId(context));
        data.put(context.getString(StringIds.hardware), Build.HARDWARE);
        data.put(context.getString(StringIds.product), Build.PRODUCT);
        data.put(context.getString(StringIds.androidVersion), Build.VERSION.RELEASE);
        data.put(context.getString(StringIds.baseOs), Build.VERSION.BASE_OS);
        data.put(context.getString(StringIds.sdkVersion), String.valueOf(Build.VERSION.SDK_INT));
        data.put(context.getString(StringIds.securityPatch), Build.VERSION.SECURITY_PATCH);
        data.put(context.getString(StringIds.buildNumber), Build.DISPLAY);
        data.put(context.getString(StringIds.radioVersion), Build.getRadioVersion());
        data.put(context.getString(StringIds.javaVmVersion), System.getProperty("java.vm.version"));
        data.put(context.getString(StringIds.osVersion), System.getProperty("os.version"));
        data.put(context.getString(StringIds.osName), System.getProperty("os.name"));
        data.put(context.getString(StringIds.osArch), System.getProperty("os.arch"));
        data.put(context.getString(StringIds.language), String.format("%s (%s)",
                Locale.getDefault().getDisplayLanguage(),
                Locale.getDefault().getLanguage()
        ));

        {
            String key = context.getString(StringIds.glEsVersion);
            ActivityManager mActivityManager = (ActivityManager) DiagnosticLogger.getClient().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Falls back to notAvailable when the activity manager service is missing.
            String value = mActivityManager != null ?
                    mActivityManager.getDeviceConfigurationInfo().getGlEsVersion() :
                    DiagnosticLogger.getClient().getContext().getString(StringIds.notAvailable);
            data.put(key, value);
        }

        {
            String key = context.getString(StringIds.playServicesVersion);
            String value;
            // The Play services package version is read only when the availability check returns
            // SUCCESS. A missing package still yields notAvailable.
            int resultGMS = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(DiagnosticLogger.getClient().getContext());
            if (resultGMS == ConnectionResult.SUCCESS) {
                try {
                    value = DiagnosticLogger.getClient().getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    value = DiagnosticLogger.getClient().getContext().getString(StringIds.notAvailable);
                }
            } else {
                value = DiagnosticLogger.getClient().getContext().getString(StringIds.notAvailable);
            }
            data.put(key, value);
        }

        {
            String key = context.getString(StringIds.macAddress);

            // Hardware address of wlan0; null when the interface reports none, placeholder when it is absent
            String value;
            // The labelled block lets each success path break out past the fallback assignment at
            // its end. Reaching the end means no wlan0 interface was found, or an exception
            // occurred.
            lookup:
            {
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    if (networkInterfaces != null) {
                        for (NetworkInterface intf : Collections.list(networkInterfaces)) {
                            if (!intf.getName().equalsIgnoreCase("wlan0")) {
                                continue;
                            }
                            byte[] mac = intf.getHardwareAddress();
                            if (mac == null) {
                                value = null;
                                break lookup;
                            }

                            StringBuilder buf = new StringBuilder();
                            int l = mac.length;
                            for (int i = 0; i < l; ++i) {
                                // Masking with 0xFF turns signed bytes into 0 to 255. For example,
                                // byte -1 gives "ff" and byte 10 gives "a", which is padded to
                                // "0a".
                                String byteAsString = Integer.toHexString(mac[i] & 0xFF);
                                if (byteAsString.length() == 1) {
                                    byteAsString = "0".concat(byteAsString);
                                }
                                buf.append(byteAsString.concat(":"));
                            }
                            // Removes the trailing colon left by the loop. For example,
                            // "00:1a:ff:" becomes "00:1a:ff". An empty address array gives an
                            // empty string.
                            if (buf.length() > 0) {
                                buf.deleteCharAt(buf.length() - 1);
                            }
                            value = buf.toString();
                            break lookup;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                value = DiagnosticLogger.getClient().getContext().getString(StringIds.notAvailable);
            }
            data.put(key, value);
        }

        return data;
    }

    @Override
    public final void storeValue(String key, int value) {
        SharedPreferences preferences = getPreferences();
        // Saved asynchronously with apply. isPermissionDenied reads values stored this way under a
        // permission name.
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public final void setLastSync(long timeInMillis) {
        // Zero or negative durations are ignored, so getLastSync keeps its previous value or its
        // 30 000 ms default.
        if (timeInMillis > 0) {
            SharedPreferences preferences = getPreferences();
            preferences.edit().putLong("test_run_duration", timeInMillis).apply();
        }
    }

    public final void insertPeripheralData(PeripheralData data, ResultCallback callback, HmdDiagnosticLibErrorCode errorCode) {
        Logger.debug("f", "In insertPeripheralData");
        executor.submit(new SavePeripheralTask(database, data, callback));
    }

    public final void fetchAllTestData(ResultCallback resultCallback) {
        // The session state decides which task reads all test data: FetchDataByTypeTask for an
        // active session, otherwise FetchTestDataTask. Both get the same mode and result type.
        Runnable task = isSessionActive() ?
                new FetchDataByTypeTask(database, Peripheral.Mode.NONE, resultCallback, DatabaseResultType.GET_ALL_TEST_DATA) :
                new FetchTestDataTask(database, Peripheral.Mode.NONE, resultCallback, DatabaseResultType.GET_ALL_TEST_DATA);
        executor.submit(task);
    }

    public final void fetchTestResults(ResultCallback resultCallback) {
        // Submits DatabaseResetTask with the callback. What it reads or clears is decided inside
        // that task.
        DatabaseResetTask task = new DatabaseResetTask(database, resultCallback);
        executor.submit(task);
    }

    public final void runAllAutomatedTests(PeripheralResultCallback callback) {
        Logger.debug("f", "In runAllAutomatedTests");
        executor.submit(new AutomatedTestRunTask(callback));
    }

    @Override
    public final void validateImei(ValidateIMEIData requestData, ApiCredentials auth, ResultCallback callback) {
        // The id sent is the session IMEI, or the serial number when the IMEI is empty. With no
        // session it is the empty string, and with null requestData a null body is sent.
        ValidateImeiRequest requestBody = null;
        if (requestData != null) {
            requestBody = new ValidateImeiRequest();

            DeviceIdentifiers session = requestData.session;
            String id = "";
            if (session != null) {
                id = session.getImei();
                if (TextUtils.isEmpty(id)) {
                    id = session.getSerialNumber();
                }
            }

            requestBody.setId(id);
        }

        ValidateImeiTask task = new ValidateImeiTask(context, auth, requestBody, networkMonitor, callback);
        executor.submit(task);
    }

    public final void login(final Activity activity, ResultCallback callback) {
        Logger.debug("f", "login activity:" + activity + " callback:" + callback);
        // If the auth helper already has an account, a token is requested silently. Otherwise the
        // interactive flow needs the given activity. Both report through MsalAuthCallback.
        if (authManager.hasAccount()) {
            Logger.debug("f", "In doSilentLogin");
            authManager.acquireTokenSilent(new MsalAuthCallback(this, callback));
        } else {
            Logger.debug("f", "In doInteractiveLogin");
            authManager.acquireToken(activity, new MsalAuthCallback(this, callback));
        }
    }

    private void onLoginResult(ResultCallback callback, Object response) {
        // Only a Boolean true starts a session. Any other result, including false, an error or
        // null, reaches the callback unchanged.
        if (response instanceof Boolean && (Boolean) response) {
            startSession();
        }
        if (callback != null) {
            callback.onResult(response);
        }
    }

    /**
     * Records now as the login time with a timeout of 86 400 000 ms (24 h), which isSessionActive
     * and checkSessionValidity later read.
     */
    public final void startSession() {
        Logger.info("f", "Logging In...");
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("login_time", System.currentTimeMillis());
        editor.putLong("session_timeout", TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS));
        editor.apply();

        // A timer that already exists is left as it is, with its original delay, and is not
        // replaced by a fresh 24 h one.
        if (logoutTimer == null) {
            Logger.info("f", "Starting logout timer with delay " + TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS));
            logoutTimer = new Timer();
            LogoutTimerTask timerTask = new LogoutTimerTask(this);
            logoutTimer.schedule(timerTask, TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS));
        }
    }

    /**
     * Clears every session key in one editor, signs the auth helper out and drops the identifiers.
     * It does not cancel logoutTimer; loadAccount and resetClient do that.
     */
    public final void logout(ResultCallback callback) {
        Logger.info("f", "Logging out...");
        SharedPreferences.Editor editor = getPreferences().edit();

        editor.remove("login_time");
        editor.remove("session_timeout");

        editor.remove("run_all");
        editor.remove("run_all_do_not_show_again");
        editor.remove("user_mail");

        editor.apply();


        authManager.logout();

        // deviceIdentifiers is set to null here, not to an empty DeviceIdentifiers.
        this.deviceIdentifiers = null;

        if (database != null) {
            // Clearing the database runs on its own new thread rather than on the executor. The
            // callback is called from that thread once deleteAll returns.
            new Thread(() -> clearDatabase(callback)).start();
        } else {
            // Without a database the callback is called right away, on the calling thread, with
            // null.
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    private void clearDatabase(ResultCallback callback) {
        AppDatabase appDatabase = database;
        Logger.info("AppDatabase", "Clearing database...");
        // deleteAll runs on the thread started by logout. Any exception from it ends that thread
        // before the callback is called.
        appDatabase.dao().deleteAll();
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Undoes initialize's runtime wiring: cancels the timer, stops network callbacks, and removes
     * the observers and all observables. After this, the LOGOUT and RESET notifications find no
     * observable and are skipped.
     */
    public final void resetClient() {
        Logger.info("f", "Clearing client");
        initialized = false;

        if (logoutTimer != null) {
            Logger.info("f", "Clearing logout timer");
            logoutTimer.cancel();
            logoutTimer.purge();
        }
        logoutTimer = null;

        if (networkMonitor != null) {
            networkMonitor.unregisterCallback();
        }

        if (observers != null) {
            try {
                observers.deleteObservers();
                observers.observables.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleLogoutResponse(ResultCallback callback, Object response) {
        EventBus observerRegistry = getObserverRegistry();
        // A missing LOGOUT entry, for example after resetClient, skips the notification. The
        // callback is still called with null.
        EventObservable logoutObservable = (EventObservable) observerRegistry.observables.get(EventType.LOGOUT);
        if (logoutObservable != null) {
            // Marks the observable changed and then notifies its observers.
            logoutObservable.setChanged();
            logoutObservable.notifyObservers();
        }
        callback.onResult(null);
    }

    private void handleResetResponse(ResultCallback callback, Object response) {
        // The caller hears back before the RESET_TEST_RESULT observers are notified, and both
        // happen on the thread that delivered the reset result.
        if (callback != null) {
            callback.onResult(null);
        }

        EventBus observerRegistry = getObserverRegistry();
        EventObservable resetObservable = (EventObservable) observerRegistry.observables.get(EventType.RESET_TEST_RESULT);
        if (resetObservable != null) {
            resetObservable.setChanged();
            resetObservable.notifyObservers();
        }
    }

    public static MsalAuthHelper getAuthManager(DiagnosticClient manager) {
        return manager.authManager;
    }

    /**
     * The access token from the auth result is checked by AccountValidator. Success goes to
     * GraphMailListener and errors to GraphErrorListener, and both report through the given
     * callback.
     */
    public static void fetchAccount(ResultCallback callback, DiagnosticClient manager, IAuthenticationResult responseAuth) {
        String accessToken = responseAuth.getAccessToken();
        AccountValidator.validate(manager.context, accessToken,
                new GraphMailListener(callback, manager, responseAuth), new GraphErrorListener(callback));
    }

    /**
     * PASS only when every mandatory peripheral with a result is neither FAIL nor UNTESTED.
     * Mandatory peripherals with a null result and all optional ones are skipped. Example:
     * mandatory A PASS, mandatory B UNTESTED, optional C FAIL gives FAIL, and if B is PASS the
     * result is PASS.
     */
    public static TestResult.Result computeMasterResult(List peripherals) {
        if (DiagnosticUtils.isNotEmpty(peripherals)) {
            Logger.info("f", "Peripherals list is valid. Calculating master signal.");
            boolean masterSignal = true;
            for (Iterator it = peripherals.iterator(); it.hasNext(); ) {
                Peripheral peripheral = (Peripheral) it.next();
                if (peripheral.getKind() == Peripheral.Kind.MANDATORY) {
                    TestResult testResult = peripheral.getTestResult();
                    if (testResult != null) {
                        // The flag is combined with &=, so it stays false once it turns false, but
                        // the loop still visits every peripheral.
                        masterSignal &= testResult.getResult() != TestResult.Result.FAIL &&
                                testResult.getResult() != TestResult.Result.UNTESTED;
                    }
                }
            }

            Logger.info("f", "Final master signal is " + masterSignal);
            return masterSignal ? TestResult.Result.PASS : TestResult.Result.FAIL;
        }
        // An empty list is always FAIL, but a list holding only optional peripherals is PASS.
        Logger.info("f", "Master signal is false as the peripherals list is invalid.");
        return TestResult.Result.FAIL;
    }

    /**
     * Rounds each peripheral's time to whole seconds and adds up the positive ones. Example: 2
     * 600, 400 and 1 500 become 3, 0 and 2, giving "5s".
     */
    public static String computeTotalTestTime(List peripherals) {
        if (DiagnosticUtils.isNotEmpty(peripherals)) {
            Logger.info("f", "Peripherals list is valid. Calculating actual test time taken.");
            long testTimeTaken = 0;
            for (Iterator it = peripherals.iterator(); it.hasNext(); ) {
                Peripheral peripheral = (Peripheral) it.next();
                TestResult testResult = peripheral.getTestResult();
                if (testResult != null) {
                    // Float division, then Math.round, rounds halves up. For example, 1 499 gives
                    // 1 and 1 500 gives 2. Results of 0 or below are not added.
                    long testTimeTakenForPeripheral = Math.round(testResult.getTimeTaken() / 1000f);
                    if (testTimeTakenForPeripheral > 0) {
                        testTimeTaken += testTimeTakenForPeripheral;
                    }
                }
            }
            Logger.info("f", "Final actual test time taken is " + testTimeTaken);
            return testTimeTaken + "s";
        }
        return "0s";
    }

    public final SharedPreferences getPreferences() {
        // Uses context, so it throws NullPointerException if initialize has not run yet.
        return context.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A LoginResponse always reports true to the caller. Only a non-empty username is saved as the
     * user mail and starts a session. Any other result is passed through unchanged.
     */
    private void handleUsernameResponse(ResultCallback callback, Object responseLogin) {
        if (responseLogin instanceof LoginResponse) {
            LoginResponse loginResponse = (LoginResponse) responseLogin;
            String username = loginResponse.getUserName();
            if (!TextUtils.isEmpty(username)) {
                saveUserMail(username);
                startSession();
            } else {
                Logger.error("f", "Empty or null username received in response");
            }

            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            if (callback != null) {
                callback.onResult(responseLogin);
            }
        }
    }

    public final boolean isPermissionDenied(Activity activity, String permissionName) {
        SharedPreferences preferences = getPreferences();
        // A missing key reads as 0, which is PERMISSION_GRANTED, so only an explicitly stored
        // PERMISSION_DENIED (-1) counts as denied.
        int permissionGrantedResult = preferences.getInt(permissionName, 0);

        Logger.info("f", "Permission " + permissionName + " grant result: " + permissionGrantedResult);

        boolean permissionDenied = permissionGrantedResult == PackageManager.PERMISSION_DENIED;
        // Denied for good means the stored result is denied and the system would no longer show a
        // rationale for the permission.
        boolean permissionDeniedForever = permissionDenied && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName);

        return permissionDeniedForever;
    }

    public final void saveUserMail(String userMail) {
        // Null or empty mails are ignored, so a stored mail is never cleared here. Only logout
        // removes it.
        if (!TextUtils.isEmpty(userMail)) {
            SharedPreferences preferences = getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_mail", userMail);
            editor.apply();
        }
    }

    /**
     * With null tokenData, the request is null. Otherwise the request key is the token and its
     * email field is set from the session serial number, or empty with no session.
     */
    public final void sendTestRequest(AuthKeyHolder tokenData, ApiCredentials auth, ResultCallback callback) {
        AuthTokenRequest request = null;
        if (tokenData != null) {
            request = new AuthTokenRequest();
            DeviceIdentifiers session = tokenData.session;
            String email = session != null ? session.getSerialNumber() : "";
            request.key = tokenData.token;
            request.email = email;
        }

        // The task result first goes through QrVerifier with the original token data, then to
        // handleUsernameResponse, which may save the mail and start the session.
        FqcAuthTask task = new FqcAuthTask(context, auth, request, networkMonitor, new QrVerifier(tokenData, result -> handleUsernameResponse(callback, result)));
        executor.submit(task);
    }
}

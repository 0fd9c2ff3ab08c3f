/*
 * Keeps one process-wide DiagnosticClient in static fields and sets up crash reporting and a
 * startup log banner. init has to run first: it stores the Context, gives a debug-enabled
 * DiagnosticConfig to a CrashHandler, logs device details, and then creates and initializes the
 * client. getClient returns that client, building it from the stored Context if it is still null.
 * isReady reports whether either path has finished building it.
 */
package app.diagnostic3;

import app.diagnostic2.CrashHandler;
import app.diagnostic2.DiagnosticConfig;
import app.diagnostic.core.AuthHost;
import app.diagnostic.core.DiagnosticClient;
import logging.Logger;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class DiagnosticLogger {

    /**
     * Shared by init and getClient. Whichever of them runs first while this is null creates and
     * initializes it.
     */
    public static DiagnosticClient diagnosticClient;
    public static Context appContext;
    public static boolean clientReady;

    // Creates the client on first use.
    public static AuthHost getClient(){

        // This block is skipped once the client exists, so later calls return the same instance
        // and leave clientReady as it is.
        if (diagnosticClient == null) {

            // clientReady stays false until the client below is initialized; isReady returns this
            // flag.
            clientReady = false;

            if (diagnosticClient == null) {

                Logger.log("AcmeDiagnostic",
                           "a: initClient() called mAppContext:" + appContext);

                diagnosticClient = new DiagnosticClient();
                // Receives appContext as init stored it. If getClient is called before init, this
                // gets null.
                diagnosticClient.initialize(appContext);
                clientReady = true;

            }

        }

        return diagnosticClient;

    }

    public static void init(Context context) {

        Log.i("AcmeDiagnostic", "a" + ": init called");

        // Stored before anything else, because the config, the banner and the client below all
        // read appContext. A null context throws NullPointerException at the getString call on the
        // next line.
        appContext = context;

        Log.i("AcmeDiagnostic", "a" + ": Initialising Logger...");

        DiagnosticConfig diagnosticConfig = new DiagnosticConfig(appContext, appContext.getString(StringIds.stringIdG));
        diagnosticConfig.mDebugEnabled = true;

        // The config given to this CrashHandler already has debug turned on. No reference to the
        // handler is kept here.
        new CrashHandler(diagnosticConfig);


        Logger.log("a", "=========================================================================");
        Logger.log("a", "=========================================================================");
        Logger.log("a", "=============== Model: " + Build.MODEL + " ==============================");
        Logger.log("a", "=============== OS Version: " + Build.VERSION.SDK_INT + " ===============");
        Logger.log("a", "=============== SDK Name: " + appContext.getString(StringIds.stringIdG) + " ===============");
        Logger.log("a", "=============== SDK Version: 3.23.0 ======================================");
        Logger.log("a", "=========================================================================");
        Logger.log("a", "=========================================================================");

        // Create the client now if it does not exist yet.
        if (diagnosticClient == null) {
            Logger.log("AcmeDiagnostic", "a: initClient() called mAppContext:" + appContext);
            diagnosticClient = new DiagnosticClient();
            diagnosticClient.initialize(appContext);
            clientReady = true;
        }
    }

    public static boolean isReady() {
        return clientReady;
    }

}

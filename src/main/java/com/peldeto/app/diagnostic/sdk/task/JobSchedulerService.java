/*
 * Runs the automated diagnostic tests when the system starts this scheduled job. onStartJob starts
 * the logging client if it is missing, then starts the tests only if a test session is active. The
 * callback reports progress and calls jobFinished without rescheduling once the completed count
 * reaches the total.
 */
package com.peldeto.app.diagnostic.sdk.task;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import app.diagnostic.DiagnosticApis;
import app.diagnostic3.DiagnosticLogger;

import callback.PeripheralResultCallback;

import logging.Logger;

public class JobSchedulerService extends JobService {
    public String tag = "JobSchedulerService";

    @Override
    public final boolean onStartJob(final JobParameters params) {
        Logger.debug(tag, "In onStartJob");
        // The job can start in a process where the shared client was never set up, so it is
        // started here before DiagnosticApis is used.
        if(DiagnosticLogger.diagnosticClient == null) {
            DiagnosticLogger.init(this);
        }

        if(DiagnosticApis.getInstance().isTestRunning()) {
            DiagnosticApis.getInstance().executeAutomatedTest(new PeripheralResultCallback() {
                @Override
                public final void onResult(Object result, int completed, int total, HmdDiagnosticLibErrorCode errorCode) {
                    Logger.info(JobSchedulerService.this.tag, "@@ onStartJob : onFinished:"
                        + completed + " / " + total + " Object:" + result + " Error:" + errorCode);
                    // The result callback can fire many times. For example, at 2 / 5 the job stays
                    // open, and at 5 / 5 it ends.
                    if (completed >= total) {
                        jobFinished(params, false);
                    }
                }
            });
        } else {
            Logger.debug(tag, "isAutomatedTestRunOn is false");
            // Returning false tells the system there is no background work, so the job ends at
            // once.
            return false;
        }

        // True means the work continues asynchronously until jobFinished is called from the
        // callback.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        Logger.debug(tag, "In onStopJob");
        // Returning true asks the system to reschedule the job if it is stopped before it
        // finishes.
        return true;
    }
}

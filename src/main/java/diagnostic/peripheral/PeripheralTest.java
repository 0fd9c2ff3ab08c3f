/*
 * Base for the peripheral tests. startTest checks that the diagnostic client and its database
 * exist, then starts an elapsed-time record and a one-shot timeout that calls onTestStatusChanged
 * with EXECUTION_TIMEOUT. finishTestResult closes the elapsed time and builds a TestResult from
 * it. reportPeripheralResult attaches that result to the factory's data for a type and saves it
 * through the client. stopTestTimer must be called when a status is reported, or the timeout can
 * still fire afterwards.
 */
package diagnostic.peripheral;

import app.util.DiagnosticUtils;
import timer.ElapsedTimer;
import factory.PeripheralDataFactory;
import logging.Logger;
import app.diagnostic.core.ResultCallback;
import app.diagnostic.core.DiagnosticClient;
import app.diagnostic3.DiagnosticLogger;

import android.util.Log;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

 public abstract class PeripheralTest {
   private final String tag = getClass().getName();
   /**
    * Set to 1 on each start and copied into TestResult as the count; nothing here increases it.
    */
   private int attemptNumber;
   private Timer testTimer = null;
   private ElapsedTimer elapsedTimer;
   protected HmdDiagnosticLibErrorCode checkLibraryInitialized() {
    if(DiagnosticLogger.diagnosticClient != null && DiagnosticLogger.getClient() != null && ((DiagnosticClient)DiagnosticLogger.getClient()).database != null) {
      return HmdDiagnosticLibErrorCode.NO_ERROR;
   }
   Log.i(tag, "Lib is not initialize yet");
   return HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR;
 }

  private void initElapsedTime() {
    Logger.info(tag, "In elapsedTimeInit");
    this.elapsedTimer = new ElapsedTimer();
    attemptNumber = 1;
    startTestTimer();
  }

  private void pauseTimer() {
    ElapsedTimer timer = this.elapsedTimer;
    Logger.info("a", "Inside pause()...");
    // Pausing twice adds time only once. For example, with laps at 500, the last resume at 1000
    // and a pause at 4000, laps becomes 3500 and endTime 4000.
    if(!timer.paused) {
      timer.paused = true;
      long currentTimeMillis = System.currentTimeMillis();
      timer.endTime = currentTimeMillis;
      // add the time since the last resume to the accumulated laps
      timer.laps = currentTimeMillis - timer.lastResumeTime + timer.laps;
      Logger.info("a", "Inside pause() startTime -> " + DiagnosticUtils.formatDate("yyyy dd MM hh mm ss a", timer.startTime, Locale.getDefault())
              + " endTime -> " + DiagnosticUtils.formatDate("yyyy dd MM hh mm ss a", currentTimeMillis, Locale.getDefault())
              + "mLaps -> " + timer.laps);
    }
    stopTestTimer();
  }

  private void startTestTimer() {
    Logger.debug(tag, "In startTestTimer");
    // Any previous timer is cancelled first, so only one timeout is pending at a time.
    stopTestTimer();
    testTimer = new Timer();
    // The delay is the client's getLastSync() value in milliseconds, and a negative value makes
    // Timer.schedule throw. The task runs on the Timer's own thread, so onTestStatusChanged
    // implementations are called off the main thread here.
    testTimer.schedule(new TimerTask() {

      @Override
      public void run() {
        Logger.debug(tag, "In startTestTimer run");
        onTestStatusChanged(ManualTestStatus.EXECUTION_TIMEOUT);
      }
   }, DiagnosticLogger.getClient().getLastSync());
  }

  public abstract void onTestStatusChanged(ManualTestStatus manualTestStatus);

  public HmdDiagnosticLibErrorCode startTest() {
     HmdDiagnosticLibErrorCode errorCode = checkLibraryInitialized();
     if(HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR == errorCode) {
        return errorCode;
     }
    initElapsedTime();
    return errorCode;
  }

  /**
   * Needs a successful startTest first, since elapsedTimer is created there. Returns null when the
   * library is not initialised.
   */
  public TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode hmdDiagnosticLibErrorCode) {
     TestResult testResult;
     HmdDiagnosticLibErrorCode errorCode = checkLibraryInitialized();
     if(HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR == errorCode) {
        return null;
     }
    pauseTimer();
    stopTestTimer();
    testResult = new TestResult();
    testResult.setResult(result);
    testResult.setCount(attemptNumber);
    testResult.setTimeTaken(elapsedTimer.laps);
    testResult.setStartTime(elapsedTimer.startTime);
    testResult.setEndTime(elapsedTimer.endTime);

    Logger.info(tag, "testResult:" + testResult.toString());
    return testResult;
  }

  public PeripheralData getPeripheralData(Peripheral.Type type) {
    return PeripheralDataFactory.getInstance().getPeripheralData(type);
  }

  public void stopTestTimer() {
    if(testTimer != null) {
      Logger.debug(tag, "In stopTestTimer");
      testTimer.cancel();
      testTimer = null;
    }
  }

  /**
   * Returns null when no client exists. Otherwise the result is attached to the factory's
   * PeripheralData. The run id comes from the client only in AUTOMATIC mode; in any other mode it
   * is -1.
   */
  public Peripheral reportPeripheralResult( Peripheral.Type type, TestResult testResult, ResultCallback callback, HmdDiagnosticLibErrorCode errorCode) {
    if(DiagnosticLogger.diagnosticClient != null) {
        PeripheralData peripheralData;
        if((peripheralData = getPeripheralData((type))) != null) {
            peripheralData.setTestResult(testResult);
            peripheralData.setAutomaticTestRun((peripheralData.getMode().equals(Peripheral.Mode.AUTOMATIC))?((DiagnosticClient) DiagnosticLogger.getClient()).getAutomatedTestRunId():-1);
        }

        // An active session updates the existing entry by type. Otherwise the PeripheralData is
        // inserted, which may be null if the factory had none for this type.
        if(((DiagnosticClient)DiagnosticLogger.getClient()).isSessionActive()) {
            ((DiagnosticClient) DiagnosticLogger.getClient()).updatePeripheral(type, testResult, callback, errorCode);
        } else {
            ((DiagnosticClient)DiagnosticLogger.getClient()).insertPeripheralData(peripheralData, callback, errorCode);
        }

        return peripheralData;
    } else {
        return null;
    }

  }
}

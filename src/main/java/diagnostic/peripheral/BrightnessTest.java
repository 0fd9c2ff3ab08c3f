/*
 * Drives a manual screen-brightness check. startTest checks the library and the write-settings
 * permission, and startBrightnessChange then saves the current brightness and starts
 * BrightnessChangeThread 100 ms later on the main looper. The thread writes alternating values to
 * the system setting and posts each one as a Message whose what is that value. BrightnessHandler
 * passes each value through handlerCallback to handleBrightnessValue, which reports progress. A
 * final -1 message moves the test to EXECUTION_COMPLETE, and both finishTestResult and
 * onTestStatusChanged stop the thread and write the saved brightness back.
 */
package diagnostic.peripheral;

import callback.ManualInterventionCallback;
import logging.Logger;
import app.diagnostic.core.DiagnosticClient;
import app.diagnostic3.DiagnosticLogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

 /**
  * Manual test. It alternates screen brightness between 10 and 250 on a background thread and
  * completes when that thread ends. Once the change has started, the original brightness is
  * restored on finish and on any status change.
  */
 public final class BrightnessTest extends PeripheralTest {
   public static BrightnessTest instance;
   public final Activity activity;
   /**
    * Brightness read just before the change starts; it is 0 if the setting could not be found.
    */
   public int originalBrightness;
   public BrightnessChangeThread changeThread;
   public ManualInterventionCallback listener;
   public BrightnessHandler brightnessHandler;
   /**
    * Routes each value that BrightnessHandler receives back into handleBrightnessValue, on the
    * handler's thread.
    */
   public final BrightnessListener handlerCallback = value -> BrightnessTest.this.handleBrightnessValue(value);


  private void startChangeThread() {
    changeThread.start();
  }

  /**
   * Wakes the thread out of its 1500 ms sleep and waits for it to end. Callers clear running
   * first, so the interrupted loop exits instead of starting over. If the waiting thread is itself
   * interrupted, its interrupt flag is set again rather than lost.
   */
  private void awaitChangeThread() {
    changeThread.interrupt();
    try {
      changeThread.join();
    } catch (InterruptedException interruptedException) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * -1 is the end-of-run marker sent by BrightnessChangeThread. Any other value is a brightness
   * that was just written, and it is forwarded as progress with -1 as the second argument.
   */
  private void handleBrightnessValue(int brightnessValue) {
    Logger.info(BrightnessTest.class.getSimpleName(), "Inside HandlerCallback: value: " + brightnessValue);
    if(brightnessValue != -1) {
      if(listener != null) {
        listener.onProgress(brightnessValue, -1);
      }

      switch (brightnessValue) {
        case 10: {
          Logger.debug(BrightnessTest.class.getSimpleName(), "Brightness Low : " + brightnessValue);
          break;
        }
        case 250: {
          Logger.debug(BrightnessTest.class.getSimpleName(), "Brightness High : " + brightnessValue);
          break;
        }
        default: {
          break;
        }
      }
    } else {
      Logger.debug(BrightnessTest.class.getSimpleName(), "Brightness Shifted from Low to High.");
      // Completion goes through onTestStatusChanged, so the thread is joined and the saved
      // brightness restored before the listener hears EXECUTION_COMPLETE.
      onTestStatusChanged(ManualTestStatus.EXECUTION_COMPLETE);
    }
  }

   public static final class BrightnessChangeThread extends Thread {
     /**
      * Volatile because the test clears running and handler from another thread while run() reads
      * them.
      */
     public volatile boolean running;
     public int step;
     public final Context context;
     public volatile Handler handler;

     public BrightnessChangeThread(Context context, BrightnessHandler brightnessHandler) {
       this.context = context;
       handler = brightnessHandler;
       running = true;
     }

     /**
      * Even steps write 10 and odd steps write 250. After the fifth write (steps 0 to 4 give 10,
      * 250, 10, 250, 10) the loop breaks, so an uninterrupted run takes four 1500 ms sleeps, about
      * 6 seconds, and then sends -1.
      */
     @Override
     public void run() {
       while(running) {
         var brightnessValue = (step % 2 == 0) ? 10 : 250;
         // The handler is copied to a local, so a concurrent clear to null between the check and
         // the send cannot lead to a call on null.
         Handler currentHandler = handler;
         if(currentHandler != null) {
           currentHandler.sendEmptyMessage(brightnessValue);
         }

         // Writing this system setting needs the write-settings permission that startTest checks.
         Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightnessValue);
         step++;
         if(step == 5) {
           break;
         }

         try {
           Thread.sleep(1500L);
         } catch (InterruptedException interruptedException) {
           // An interrupt restarts the sequence at step 0; the loop stops only if running was also
           // cleared.
           step = 0;
           Logger.info(BrightnessTest.class.getSimpleName(), "BrightnessChangeThread interrupted.");
         }
       }

       // When the test cleared the handler before stopping the thread, no -1 is sent, so a stop
       // does not trigger completion a second time.
       step = 0;
       Handler currentHandler = handler;
       if(currentHandler != null) {
         currentHandler.sendEmptyMessage(-1);
       }

     }
   }

   /**
    * Messages are delivered on the looper of the thread that constructed this handler (the caller
    * of startTest), so listener callbacks run there and not on BrightnessChangeThread.
    */
   public static final class BrightnessHandler extends Handler {
     public final BrightnessListener listener;

     public BrightnessHandler(BrightnessListener listener) {
       this.listener = listener;
     }

     public void handleMessage(Message message) {
       var brightnessValue = message.what;
       Logger.info(BrightnessTest.class.getSimpleName(), "Inside handleMessage: value: " + brightnessValue);
       if(listener != null) {
         listener.onBrightnessValue(brightnessValue);
       }

     }
   }

  @Override
  public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode resultCallback) {
    Logger.info(BrightnessTest.class.getSimpleName(), "### In finishTestResult Brightness");
    // The base result is built first, so the recorded end time and duration stop before the thread
    // is joined and the brightness restored.
    TestResult brightnessResult = super.finishTestResult(result, resultCallback);
    // The handler is cleared before running, so the stopping thread sends no further values,
    // including the -1 marker.
    if(changeThread != null) {
      this.changeThread.handler = null;
      changeThread.running = false;
      awaitChangeThread();
    }

    // Brightness is restored only if a change thread was created, which means originalBrightness
    // was actually read, and only while the write permission is still granted.
    if(changeThread != null && Settings.System.canWrite(((DiagnosticClient)DiagnosticLogger.getClient()).context)) {
      Settings.System.putInt(Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).getContentResolver(), "screen_brightness", originalBrightness);
    }

    reportPeripheralResult(Peripheral.Type.BRIGHTNESS, brightnessResult, listener, resultCallback);
    return brightnessResult;
  }

  @Override
  public final void onTestStatusChanged(ManualTestStatus manualTestStatus) {
      if(changeThread != null) {
      this.changeThread.handler = null;
      changeThread.running = false;
      awaitChangeThread();
    }

      if(changeThread != null && Settings.System.canWrite(((DiagnosticClient)DiagnosticLogger.getClient()).context)) {
      Settings.System.putInt(Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).getContentResolver(), "screen_brightness", originalBrightness);
    }

      // Cancels the base-class timeout so EXECUTION_TIMEOUT cannot fire after this status is
      // reported.
      stopTestTimer();
      if(listener != null) {
        listener.onExecutionCompletedWaitingForUserConfirmation(manualTestStatus);
      }

  }

  @Override
  public final HmdDiagnosticLibErrorCode startTest() {
    HmdDiagnosticLibErrorCode errorCode = super.startTest();
    if(errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
      return errorCode;
    }

    // The handler must exist before startBrightnessChange passes it to the thread. Without it the
    // thread would send no progress and no end marker.
    this.brightnessHandler = new BrightnessHandler(handlerCallback);
    if(Settings.System.canWrite(((DiagnosticClient) DiagnosticLogger.getClient()).context)) {
      startBrightnessChange();
    } else {
      Logger.info(BrightnessTest.class.getSimpleName(), "Required ACTION_MANAGE_WRITE_SETTINGS permission");
      // Without permission the test reports EXECUTION_RETRY and opens the system screen for this
      // package's write-settings access with request code 100. This method does not start the
      // brightness change in that case.
      onTestStatusChanged(ManualTestStatus.EXECUTION_RETRY);

      var enableWriteSettingsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
      var packageUri = Uri.parse("package:" + Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).getPackageName());
      enableWriteSettingsIntent.setData(packageUri);

      if(activity != null) {
        activity.startActivityForResult(enableWriteSettingsIntent, 100);
      }
    }

    // Returns null rather than the base error code, whether or not the change started.
    return null;
  }

  public BrightnessTest(Activity activity) {
    this.activity = activity;
  }

  public final void startBrightnessChange() {
    originalBrightness = Settings.System.getInt(Objects.requireNonNull(((DiagnosticClient) DiagnosticLogger.getClient()).context).getContentResolver(), "screen_brightness", 0);
    Logger.info(BrightnessTest.class.getSimpleName(), "Current Brightness Value:" + originalBrightness);
    changeThread = new BrightnessChangeThread(((DiagnosticClient) DiagnosticLogger.getClient()).context, brightnessHandler);
    // Starts the thread 100 ms later on the main looper.
    new Handler(Looper.getMainLooper()).postDelayed(() -> BrightnessTest.this.startChangeThread(), 100L);
  }

   public interface BrightnessListener {
    void onBrightnessValue(int brightnessValue);
  }
}

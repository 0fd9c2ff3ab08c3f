/*
 * Measures CPU temperature once as an automated test and passes or fails it against a 45 degree
 * limit. startTest clears the limit flag and starts CpuTempReader, which reads thermal-zone files
 * on its own thread and hands one value to temperatureListener. onTemperatureChanged sets the flag
 * when the limit is exceeded. Two seconds later on the main looper, completeTest turns the flag
 * into a result, which finishTestResult reports as the CPU peripheral.
 */
package diagnostic.peripheral;

import logging.Logger;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Scanner;

 public final class CpuTest extends AutomatedTestRunner {
   public static CpuTest instance;
   /**
    * Only ever set to true during a run; startTest resets it, so the value reflects the current
    * run.
    */
   public boolean temperatureLimitReached;
   public final CpuTempListener temperatureListener = this::onTemperatureChanged;

  private void completeTest() {
    HmdDiagnosticLibErrorCode errorCode;
    TestResult.Result result;
    if(temperatureLimitReached) {
      result = TestResult.Result.FAIL;
      errorCode = HmdDiagnosticLibErrorCode.CPU_TEMP_MAX_REACH_ERROR;
    } else {
      result = TestResult.Result.PASS;
      errorCode = HmdDiagnosticLibErrorCode.NO_ERROR;
    }

    finishTestResult(result, errorCode);
  }

  private void onTemperatureChanged(float cpuTemp) {
    // The comparison is strictly greater, so 45.0 passes and 45.1 fails. A reading of 0, which
    // failed reads produce, always passes.
    if(cpuTemp > 45F) {
      temperatureLimitReached = true;
    }

    Logger.info("CPUTest", "mHasTemperatureLimitReached : " + temperatureLimitReached);
    new Handler(Looper.getMainLooper()).postDelayed(this::completeTest, 2000L);
  }

  @Override
  public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
    Logger.debug("CPUTest", "TestResult.Result  : " + result + " Get Peripheral:" + AutomatedTestRunner.currentData);
    TestResult testResult = super.finishTestResult(result, errorCode);
    reportResult(Peripheral.Type.CPU, testResult, errorCode);

    return testResult;
  }

  @Override
  public final HmdDiagnosticLibErrorCode startTest() {
    HmdDiagnosticLibErrorCode errorCode = super.startTest();
    if(errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
      return errorCode;
    }

    temperatureLimitReached = false;
    new CpuTempReader(temperatureListener).start();

    return null;
  }

   public static final class CpuTempReader extends Thread {
     public final CpuTempListener listener;

     /**
      * Reads the first line of the file through a cat process and scales it to degrees by its
      * size. An integer part above 10000 is divided by 1000 (45000 gives 45.0), above 1000 by 100
      * (4500 gives 45.0), and above 100 by 10 (450 gives 45.0); values from 1 to 100 are kept. Any
      * exception is logged and the value reached so far is returned, which is 0 if parsing never
      * succeeded.
      */
     public static float read(String tempFilePath) {
       float cpuTemp = 0F;
       Process process = null;
       BufferedReader reader = null;

       try {
         process = Runtime.getRuntime().exec("cat " + tempFilePath);
         process.waitFor();
         reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
         String line = reader.readLine();
         if (line != null) {
           cpuTemp = Float.parseFloat(line);
         }

         reader.close();
         process.destroy();

         int cTemp = (int) cpuTemp;
         if (cTemp != 0) {
           if (cTemp > 10000) {
             cpuTemp /= 1000F;
           } else if (cTemp > 1000) {
             cpuTemp /= 100F;
           } else if (cTemp > 100) {
             cpuTemp /= 10F;
           }
         } else {
           // readings whose integer part is zero count as zero
           cpuTemp = 0F;
         }
       } catch (Exception exception) {
         exception.printStackTrace();
         Logger.error("CPUTest", "Exception: " + exception.getMessage());
       }

       return cpuTemp;
     }

     public CpuTempReader(CpuTempListener listener) {
       this.listener = listener;
     }

     @Override
     public void run() {
       Logger.debug("CPUTest", "Device : " + android.os.Build.MODEL);
       float cpuTemp = 0F;
       // The model name picks the sensor source: one model averages ten zone files, another reads
       // zone1, and every other model reads zone0 directly.
       if(Build.MODEL.trim().equalsIgnoreCase("Nokia X20")) {
         var tempFileList = new ArrayList<String>();
         tempFileList.add("/sys/class/thermal/thermal_zone28/temp");
         tempFileList.add("/sys/class/thermal/thermal_zone29/temp");
         tempFileList.add("/sys/class/thermal/thermal_zone30/temp");
         tempFileList.add("/sys/class/thermal/thermal_zone31/temp");
         tempFileList.add("/sys/class/thermal/thermal_zone32/temp");
         tempFileList.add("/sys/class/thermal/thermal_zone33/temp");
         tempFileList.add("/sys/class/thermal/thermal_zone36/temp");
         tempFileList.add("/sys/class/thermal/thermal_zone37/temp");
         tempFileList.add("/sys/class/thermal/thermal_zone38/temp");
         tempFileList.add("/sys/class/thermal/thermal_zone39/temp");

         for(var file = 0; file < tempFileList.size(); ++file) {
           // A zone that fails to read adds 0 but still counts in the divisor, so nine zones at 40
           // and one failed zone average to 36.
           float c = read(tempFileList.get(file));
           cpuTemp += c;
           Logger.debug("CPUTest", "path :" + tempFileList.get(file) + " temp:" + c);
         }

         if(tempFileList.size() != 0) {
           cpuTemp = cpuTemp / tempFileList.size();
         }

         Logger.debug("CPUTest", "Temp file list : " + tempFileList.size() + " Avg cpuTemp : " + cpuTemp);
       } else if(Build.MODEL.trim().equalsIgnoreCase("Nokia T20")) {
         cpuTemp = read("/sys/class/thermal/thermal_zone1/temp");
         Logger.debug("CPUTest", "Path: /sys/class/thermal/thermal_zone1/temp CPUTemp: " + cpuTemp);
       } else {
          // This path does not use read(). It parses the first non-empty line that is an integer
          // and always divides by 1000, so 41000 gives 41.0. A missing or unreadable file leaves
          // the value at 0.
          File file = new File("/sys/class/thermal/thermal_zone0/temp");

         try {
           if (file.exists()) {
             try (Scanner scanner = new Scanner(file)) {

             while (scanner.hasNextLine()) {
               String line = scanner.nextLine();
               if (!TextUtils.isEmpty(line)) {
                 try {
                   cpuTemp = Integer.parseInt(line) / 1000F;
                   Logger.info("CPUTest", "CPU temperature: " + cpuTemp);
                   break;
                 } catch (NumberFormatException numberFormatException) {
                   numberFormatException.printStackTrace();
                 }
               }
             }
             }
           }
         } catch (FileNotFoundException fileNotFoundException) {
           fileNotFoundException.printStackTrace();
           Logger.error("CPUTest", "FileNotFoundException:" + fileNotFoundException.getMessage());
         } catch (Exception exception) {
           exception.printStackTrace();
           Logger.error("CPUTest", "Exception:" + exception.getMessage());
         }
       }

       // The callback runs on this reader thread; the listener itself posts its completion back to
       // the main looper.
       if(listener != null) {
         listener.onTemperatureRead(cpuTemp);
       }

     }
   }

   public interface CpuTempListener {
    void onTemperatureRead(float cpuTemp);
  }
}

/*
 * Holds a test outcome with a count and three time values, and can be packed into a Parcel, as
 * Peripheral does for its own result. Values start as UNTESTED and zeros, and the Parcel
 * constructor and writeToParcel must keep the same field order. ResultParser converts a Result to
 * and from its constant name, falling back to UNTESTED.
 */
package com.peldeto.app.diagnostic.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic3.StringIds;

public class TestResult implements Parcelable {
  public static final Creator<TestResult> CREATOR =
      new Creator<TestResult>() {
        @Override
        public TestResult createFromParcel(Parcel parcel) {
          return new TestResult(parcel);
        }

        @Override
        public TestResult[] newArray(int size) {
          return new TestResult[size];
        }
      };
  /**
   * Defaults to UNTESTED, the same value ResultParser returns for unknown text.
   */
  private Result result = Result.UNTESTED;
  private int count;
  /**
   * Each of timeTaken, startTime and endTime is stored independently by its setter, and nothing
   * here derives timeTaken from the other two.
   */
  private long timeTaken;
  private long startTime;
  private long endTime;

  public TestResult() {
  }

  /**
   * Reads result, count, timeTaken, startTime and endTime, the order writeToParcel uses;
   * reordering either side alone misreads every later field.
   */
  private TestResult(Parcel parcel) {
    result = (Result) parcel.readSerializable();
    count = parcel.readInt();
    timeTaken = parcel.readLong();
    startTime = parcel.readLong();
    endTime = parcel.readLong();
  }

  public int getCount() {
    return count;
  }

  public long getEndTime() {
    return endTime;
  }

  public Result getResult() {
    return result;
  }

  public long getStartTime() {
    return startTime;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public long getTimeTaken() {
    return timeTaken;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setResult(Result result) {
    this.result = result;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setTimeTaken(long timeTaken) {
    this.timeTaken = timeTaken;
  }

  @Override
  public String toString() {
    return "TestResult{"
        + "mResult="
        + result
        + ", mCount="
        + count
        + ", mTimeTaken="
        + timeTaken
        + ", mStartTime="
        + startTime
        + ", mEndTime="
        + endTime
        + '}';
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeSerializable(result);
    parcel.writeInt(count);
    parcel.writeLong(timeTaken);
    parcel.writeLong(startTime);
    parcel.writeLong(endTime);
  }

  public enum Result {
    PASS(StringIds.resultPass),
    FAIL(StringIds.resultFail),
    NOT_APPLICABLE(StringIds.resultNotApplicable),
    UNTESTED(StringIds.resultUntested);

    @StringRes private final int mValueResId;

    Result(@StringRes int valueResId) {
      mValueResId = valueResId;
    }

    /**
     * Looks up the label through DiagnosticLogger's client context on every call, so it depends on
     * that client and returns the string for the current resource configuration.
     */
    public String getValue() {
      return DiagnosticLogger.getClient().getContext().getString(mValueResId);
    }
  }

  public abstract static class ResultParser {
    /**
     * Uses an exact, case-sensitive name match, so "FAIL" gives FAIL while "fail", null or
     * "UNTESTED" all give UNTESTED.
     */
    public static Result parseResult(String value) {
      Result result = Result.PASS;
      if (result.name().equals(value)) {
        return result;
      }
      result = Result.FAIL;
      if (result.name().equals(value)) {
        return result;
      }
      result = Result.NOT_APPLICABLE;
      if (result.name().equals(value)) {
        return result;
      }
      return Result.UNTESTED;
    }

    public static String resultToString(final Result result) {
      return result.name();
    }
  }
}

/*
 * Models one device component under diagnosis as a Room entity that can also travel in a Parcel,
 * pairing its type, category, kind and mode with a TestResult. Parceling writes and reads fields
 * in one fixed order, so the private Parcel constructor and writeToParcel must change together.
 * Equality and hashing rest only on peripheralId and type. The nested parser classes turn strings
 * back into enum constants by exact name match, falling back to each enum's NONE constant.
 */
package com.peldeto.app.diagnostic.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.Objects;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic3.StringIds;
import data.ListItem;

@Entity(tableName = "AsvPeripherals")
public class Peripheral implements ListItem, Parcelable {
  /**
   * Rebuilds instances through the private Parcel constructor, so every value read there must
   * mirror writeToParcel.
   */
  public static final Creator<Peripheral> CREATOR =
      new Creator<Peripheral>() {
        @Override
        public Peripheral createFromParcel(Parcel parcel) {
          return new Peripheral(parcel);
        }

        @Override
        public Peripheral[] newArray(int size) {
          return new Peripheral[size];
        }
      };

  /**
   * Starts as a fresh TestResult, UNTESTED with zero count and times, instead of null.
   */
  public TestResult testResult = new TestResult();
  /**
   * Defaults to 0 until set, and together with type it decides equality.
   */
  public int peripheralId;
  public Type type;
  public Category category;
  public Kind kind;
  public Mode mode;

  /**
   * Leaves every enum field null and peripheralId at 0, so the fields must be filled afterwards
   * through the setters or directly.
   */
  public Peripheral() {
  }

  /**
   * Reads id, type, category, test result, kind and mode, exactly the order writeToParcel writes
   * them, and changing one side alone would shift every later read.
   */
  private Peripheral(Parcel parcel) {
    peripheralId = parcel.readInt();
    type = (Type) parcel.readSerializable();
    category = (Category) parcel.readSerializable();
    //noinspection ConstantConditions
    testResult = parcel.readParcelable(TestResult.class.getClassLoader());
    kind = (Kind) parcel.readSerializable();
    mode = (Mode) parcel.readSerializable();
  }

  @Ignore
  public Peripheral(Type type, Category category, Kind kind, Mode mode) {
    this.type = type;
    this.category = category;
    this.kind = kind;
    this.mode = mode;
  }

  public Category getCategory() {
    return category;
  }

  public int getPeripheralId() {
    return peripheralId;
  }

  public Kind getKind() {
    return kind;
  }

  public Mode getMode() {
    return mode;
  }

  /**
   * Returns 0 because no field carries a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public TestResult getTestResult() {
    return testResult;
  }

  /**
   * Two peripherals are equal when id and type match, even if category, kind, mode or test result
   * differ, and a subclass instance never equals a Peripheral because the classes are compared
   * exactly.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Peripheral peripheral = (Peripheral) o;
    return peripheralId == peripheral.peripheralId && type == peripheral.type;
  }

  public Type getType() {
    return type;
  }

  public void setCategory(Category category) {
    this.category = category;
  }

  public void setPeripheralId(int peripheralId) {
    this.peripheralId = peripheralId;
  }

  /**
   * Hashes the same two fields that equals compares, so equal peripherals share a hash; changing
   * id or type while the object is a HashSet element or HashMap key leaves the entry under its old
   * hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(peripheralId, type);
  }

  public void setKind(Kind kind) {
    this.kind = kind;
  }

  public void setMode(Mode mode) {
    this.mode = mode;
  }

  public void setTestResult(TestResult testResult) {
    this.testResult = testResult;
  }

  public void setType(Type type) {
    this.type = type;
  }

  /**
   * Labels use m-prefixed names, such as mId for peripheralId, that differ from the field names,
   * and the test result prints through its own toString.
   */
  @Override
  public String toString() {
    return "Peripheral{"
        + "mId="
        + peripheralId
        + ", mType="
        + type
        + ", mCategory="
        + category
        + ", mTestResult="
        + testResult
        + ", mKind="
        + kind
        + ", mMode="
        + mode
        + '}';
  }

  /**
   * This field order is the wire format read back by the Parcel constructor; type, category, kind
   * and mode go through Java serialization, so a null enum is written and read back as null.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(peripheralId);
    parcel.writeSerializable(type);
    parcel.writeSerializable(category);
    // Always written (a null marker when absent) so the reader stays in step.
    parcel.writeParcelable(testResult, flags);
    parcel.writeSerializable(kind);
    parcel.writeSerializable(mode);
  }

  /**
   * Converted to text by constant name through ModeParser, so renaming a constant makes strings
   * written under the old name parse to NONE.
   */
  public enum Mode {
    AUTOMATIC,
    MANUAL,
    NONE
  }

  /**
   * Each constant carries a string resource id for its display title, and NONE carries -1 to mark
   * that it has none.
   */
  public enum Type {
    SIM1(StringIds.titleSim1),
    SIM2(StringIds.titleSim2),
    KEYBOARD(StringIds.titleKeyboard),
    BRIGHTNESS(StringIds.titleBrightness),
    PIXEL_COLOR(StringIds.titlePixelColor),
    MULTI_TOUCH(StringIds.titleMultiTouch),
    TOUCH_KEY_LED(StringIds.titleTouchKeyLed),
    RAM_AND_STORAGE(StringIds.titleRamAndStorage),
    EXTENDED_SD_CARD(StringIds.titleExtendedSdCard),
    MAIN_CAMERA(StringIds.titleMainCamera),
    SELFIE_CAMERA(StringIds.titleSelfieCamera),
    TOUCH_LENS(StringIds.titleTouchLens),
    SPEAKER(StringIds.titleSpeaker),
    RECEIVER(StringIds.titleReceiver),
    HEADSET_LOOPBACK(StringIds.titleHeadsetLoopback),
    MIC_HEADSET_LOOPBACK(StringIds.titleMicHeadsetLoopback),
    ALS(StringIds.titleAls),
    PROXIMITY(StringIds.titleProximity),
    E_COMPASS(StringIds.titleECompass),
    G_SENSOR(StringIds.titleGSensor),
    GYROSCOPE(StringIds.titleGyroscope),
    FINGERPRINT(StringIds.titleFingerprint),
    WI_FI(StringIds.titleWiFi),
    BLUETOOTH(StringIds.titleBluetooth),
    GPS(StringIds.titleGps),
    NFC(StringIds.titleNfc),
    FM(StringIds.titleFm),
    USB(StringIds.titleUsb),
    CPU(StringIds.titleCpu),
    FLASH_LIGHT(StringIds.titleFlashLight),
    REAL_TIME_CLOCK(StringIds.titleRealTimeClock),
    VIBRATOR(StringIds.titleVibrator),
    BATTERY(StringIds.titleBattery),
    NONE(-1);

    @StringRes private final int mTitleResId;

    Type(@StringRes int titleResId) {
      mTitleResId = titleResId;
    }

    /**
     * Resolves the title through DiagnosticLogger.getClient().getContext(), so it depends on that
     * client being available at call time; for NONE the -1 check skips the lookup and returns the
     * constant's name, "NONE".
     */
    public String getTitle() {
      if (mTitleResId != -1) {
        return DiagnosticLogger.getClient().getContext().getString(mTitleResId);
      }
      return toString();
    }
  }

  /**
   * NONE is also what KindParser returns for unknown text.
   */
  public enum Kind {
    MANDATORY,
    OPTIONAL,
    NONE
  }

  /**
   * Category has its own BATTERY constant alongside Type.BATTERY; the two enums are independent
   * and nothing in this class ties a type to a category.
   */
  public enum Category {
    SIM_CARD,
    KEYBOARD,
    DISPLAY,
    MEMORY,
    CAMERA,
    AUDIO,
    SENSOR,
    CONNECTIVITY,
    OTHER,
    BATTERY,
    NONE
  }

  /**
   * Has only static members, so it is used without instances.
   */
  public abstract static class TypeParser {
    /**
     * Compares value against each constant's name in declaration order with case-sensitive
     * String.equals, so "WI_FI" returns WI_FI while "wifi", " GPS" or null falls through to NONE;
     * a new Type constant needs its own check here or it parses as NONE.
     */
    public static Type parseType(String value) {
      Type type = Type.SIM1;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.SIM2;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.KEYBOARD;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.BRIGHTNESS;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.PIXEL_COLOR;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.MULTI_TOUCH;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.TOUCH_KEY_LED;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.RAM_AND_STORAGE;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.EXTENDED_SD_CARD;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.MAIN_CAMERA;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.SELFIE_CAMERA;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.TOUCH_LENS;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.SPEAKER;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.RECEIVER;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.HEADSET_LOOPBACK;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.MIC_HEADSET_LOOPBACK;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.ALS;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.PROXIMITY;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.E_COMPASS;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.G_SENSOR;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.GYROSCOPE;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.FINGERPRINT;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.WI_FI;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.BLUETOOTH;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.GPS;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.NFC;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.FM;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.USB;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.CPU;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.FLASH_LIGHT;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.REAL_TIME_CLOCK;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.VIBRATOR;
      if (type.name().equals(value)) {
        return type;
      }
      type = Type.BATTERY;
      if (type.name().equals(value)) {
        return type;
      }
      // Any unmatched input, including the text "NONE" itself, ends here, so NONE serves both as
      // the parsed constant and as the unknown marker.
      return Type.NONE;
    }

    /**
     * Produces the exact text parseType accepts, so typeToString followed by parseType returns the
     * same constant for every Type; a null type throws NullPointerException.
     */
    public static String typeToString(final Type type) {
      return type.name();
    }
  }

  /**
   * Category counterpart of TypeParser, with the same exact-name matching and the same NONE
   * fallback.
   */
  public abstract static class CategoryParser {
    /**
     * "SENSOR" gives SENSOR but "Sensor" gives NONE, since matching is case-sensitive; adding a
     * Category constant requires a new check here or it will parse as NONE.
     */
    public static Category parseCategory(String value) {
      Category category = Category.SIM_CARD;
      if (category.name().equals(value)) {
        return category;
      }
      category = Category.KEYBOARD;
      if (category.name().equals(value)) {
        return category;
      }
      category = Category.DISPLAY;
      if (category.name().equals(value)) {
        return category;
      }
      category = Category.MEMORY;
      if (category.name().equals(value)) {
        return category;
      }
      category = Category.CAMERA;
      if (category.name().equals(value)) {
        return category;
      }
      category = Category.AUDIO;
      if (category.name().equals(value)) {
        return category;
      }
      category = Category.SENSOR;
      if (category.name().equals(value)) {
        return category;
      }
      category = Category.CONNECTIVITY;
      if (category.name().equals(value)) {
        return category;
      }
      category = Category.OTHER;
      if (category.name().equals(value)) {
        return category;
      }
      category = Category.BATTERY;
      if (category.name().equals(value)) {
        return category;
      }
      return Category.NONE;
    }

    /**
     * Inverse of parseCategory for every constant; a null category throws NullPointerException.
     */
    public static String categoryToString(final Category category) {
      return category.name();
    }
  }

  public abstract static class KindParser {
    /**
     * Only MANDATORY and OPTIONAL are matched, and anything else, null included, becomes NONE.
     */
    public static Kind parseKind(String value) {
      Kind kind = Kind.MANDATORY;
      if (kind.name().equals(value)) {
        return kind;
      }
      kind = Kind.OPTIONAL;
      if (kind.name().equals(value)) {
        return kind;
      }
      return Kind.NONE;
    }

    public static String kindToString(final Kind kind) {
      return kind.name();
    }
  }

  public abstract static class ModeParser {
    /**
     * "MANUAL" gives MANUAL, while "manual" or null gives NONE.
     */
    public static Mode parseMode(String value) {
      Mode mode = Mode.AUTOMATIC;
      if (mode.name().equals(value)) {
        return mode;
      }
      mode = Mode.MANUAL;
      if (mode.name().equals(value)) {
        return mode;
      }
      return Mode.NONE;
    }

    /**
     * Writes the name parseMode reads back, so modes round-trip unchanged.
     */
    public static String modeToString(final Mode mode) {
      return mode.name();
    }
  }
}

/*
 * Stores a peripheral's test record in the Room table GuestPeripheralData and carries it between
 * components as a Parcelable. The parcel holds the id, type, category, test result, kind and mode,
 * read back in the same order they are written. automaticTestRun is never parcelled, so a copy
 * rebuilt from a parcel always starts at -1. Equality and hashing use only peripheralId and type,
 * so two records that differ only in result or mode match in sets and maps.
 */
package com.peldeto.app.diagnostic.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;

import java.util.Objects;

@Entity(tableName = "GuestPeripheralData")
public class PeripheralData extends Peripheral {
    /**
     * Lets Android rebuild instances and arrays from a Parcel; the private Parcel constructor does
     * the field reads.
     */
    public static final Creator<PeripheralData> CREATOR = new Creator<PeripheralData>() {
        @Override
        public PeripheralData createFromParcel(Parcel in) {
            return new PeripheralData(in);
        }

        @Override
        public PeripheralData[] newArray(int size) {
            return new PeripheralData[size];
        }
    };
    /**
     * -1 is the default set by every constructor, and a parcelled copy resets to it because this
     * field is not written.
     */
    private int automaticTestRun;

    public PeripheralData() {
        automaticTestRun = -1;
    }

    private PeripheralData(Parcel in) {
        automaticTestRun = -1;

        // Reads must follow writeToParcel's order exactly: id, type, category, test result, kind,
        // mode; changing one side alone misaligns every later field.
        peripheralId = in.readInt();
        type = (Type) in.readSerializable();
        category = (Category) in.readSerializable();
        testResult = in.readParcelable(TestResult.class.getClassLoader());
        kind = (Kind) in.readSerializable();
        mode = (Mode) in.readSerializable();
    }

    @Ignore
    public PeripheralData(Type type, Category category, Kind kind, Mode mode) {
        automaticTestRun = -1;

        this.type = type;
        this.category = category;
        this.kind = kind;
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PeripheralData other = (PeripheralData) obj;

        // Category, result, kind, mode and automaticTestRun are left out, so records with the same
        // id and type compare equal.
        if(peripheralId != other.peripheralId || type != other.type) {
            return false;
        }

        return true;

    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects always share a hash
        // code.
        return Objects.hash(peripheralId, type);
    }

    public int getAutomaticTestRun() {
        return automaticTestRun;
    }

    public void setAutomaticTestRun(int automaticTestRun) {
        this.automaticTestRun = automaticTestRun;
    }

    @Override
    public String toString() {

        return "PeripheralData{"
                + "mId=" + peripheralId
                + ", mType=" + type
                + ", mCategory=" + category
                + ", mTestResult=" + testResult
                + ", mKind=" +kind
                + ", mMode=" +mode
                + ", mAutomaticTestRun=" + automaticTestRun
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // automaticTestRun is not written; the reader sets it back to -1.
        dest.writeInt(peripheralId);
        dest.writeSerializable(type);
        dest.writeSerializable(category);

        // Always written (null included) so the reader stays aligned
        dest.writeParcelable(testResult, flags);

        dest.writeSerializable(kind);
        dest.writeSerializable(mode);

    }
}

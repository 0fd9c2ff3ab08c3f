package com.peldeto.support.features.diagnosticstool.ui.bottomsheet;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.peldeto.support.features.diagnosticstool.utils.PeripheralDataType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The arguments of the test result sheet: one required peripheralData.
 */
public class TestResultInfoBottomSheetFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private TestResultInfoBottomSheetFragmentArgs() {
    }

    public static TestResultInfoBottomSheetFragmentArgs fromBundle(Bundle bundle) {
        TestResultInfoBottomSheetFragmentArgs args = new TestResultInfoBottomSheetFragmentArgs();
        bundle.setClassLoader(TestResultInfoBottomSheetFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("peripheralData")) {
            throw new IllegalArgumentException("Required argument \"peripheralData\" is missing and does not have an android:defaultValue");
        }
        PeripheralDataType peripheralData;
        if (Parcelable.class.isAssignableFrom(PeripheralDataType.class) || Serializable.class.isAssignableFrom(PeripheralDataType.class)) {
            peripheralData = (PeripheralDataType) bundle.get("peripheralData");
        } else {
            throw new UnsupportedOperationException(PeripheralDataType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        if (peripheralData == null) {
            throw new IllegalArgumentException("Argument \"peripheralData\" is marked as non-null but was passed a null value.");
        }
        args.arguments.put("peripheralData", peripheralData);
        return args;
    }

    public PeripheralDataType getPeripheralData() {
        return (PeripheralDataType) arguments.get("peripheralData");
    }
}

/*
 * Builds navigation directions from the quick analysis screen to the test result bottom sheet,
 * carrying one required PeripheralDataType argument. The static factory creates an
 * ActionToTestResultBottomSheet. Its constructor rejects null and stores the value in a name-keyed
 * map. getArguments copies that value into a Bundle, choosing Parcelable or Serializable by
 * checking which interface the class implements. equals, hashCode and toString are all based on
 * the stored argument and the action id.
 */
package com.peldeto.support.features.diagnosticstool.ui.automated;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.peldeto.support.R;
import com.peldeto.support.features.diagnosticstool.utils.PeripheralDataType;

import java.io.Serializable;
import java.util.HashMap;

public abstract class QuickAnalysisFragmentDirections {

    public static class ActionToTestResultBottomSheet implements NavDirections {
        /**
         * Maps each argument name to its value. The constructor always stores peripheralData, so
         * containsKey on that name is true for every instance made here.
         */
        private final HashMap arguments;

        @Override
        public int getActionId() {
            return R.id.action_quickAnalysisFragment_to_testResultBottomSheetDialog;
        }

        /**
         * The constructor is private, so callers go through the factory. A null argument throws
         * IllegalArgumentException and no instance is created.
         */
        private ActionToTestResultBottomSheet(PeripheralDataType peripheralDataType) {
            this.arguments = new HashMap();
            if (peripheralDataType == null) {
                throw new IllegalArgumentException("Argument \"peripheralData\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("peripheralData", peripheralDataType);
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("peripheralData")) {
                PeripheralDataType peripheralDataType = (PeripheralDataType) this.arguments.get("peripheralData");
                // The check is made on the class and not on the value, so every instance takes the
                // same branch. A null value also takes the Parcelable path, where the cast of null
                // succeeds.
                if (Parcelable.class.isAssignableFrom(PeripheralDataType.class) || peripheralDataType == null) {
                    bundle.putParcelable("peripheralData", (Parcelable) Parcelable.class.cast(peripheralDataType));
                } else if (Serializable.class.isAssignableFrom(PeripheralDataType.class)) {
                    bundle.putSerializable("peripheralData", (Serializable) Serializable.class.cast(peripheralDataType));
                } else {
                    // Reached only when PeripheralDataType implements neither Parcelable nor
                    // Serializable, and then every call fails.
                    throw new UnsupportedOperationException(PeripheralDataType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        public PeripheralDataType getPeripheralData() {
            return (PeripheralDataType) this.arguments.get("peripheralData");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionToTestResultBottomSheet actionToTestResultBottomSheet = (ActionToTestResultBottomSheet) obj;
            // Instances differ if only one of them holds peripheralData. Otherwise the values are
            // compared with equals, two nulls count as equal, and the action ids are compared
            // last.
            if (this.arguments.containsKey("peripheralData") != actionToTestResultBottomSheet.arguments.containsKey("peripheralData")) {
                return false;
            }
            if (getPeripheralData() != null) {
                if (!getPeripheralData().equals(actionToTestResultBottomSheet.getPeripheralData())) {
                    return false;
                }
            } else if (actionToTestResultBottomSheet.getPeripheralData() != null) {
                return false;
            }
            return getActionId() == actionToTestResultBottomSheet.getActionId();
        }

        public int hashCode() {
            // Computed as (h + 31) * 31 + actionId, where h is the argument's hash or 0 when it is
            // null. For example, a null argument gives 961 + actionId.
            return (((getPeripheralData() != null ? getPeripheralData().hashCode() : 0) + 31) * 31) + getActionId();
        }

        public String toString() {
            return "ActionQuickAnalysisFragmentToTestResultBottomSheetDialog(actionId=" + getActionId() + "){peripheralData=" + getPeripheralData() + "}";
        }
    }

    /**
     * Public entry point for building the direction. Passing null fails in the constructor.
     */
    public static ActionToTestResultBottomSheet actionQuickAnalysisFragmentToTestResultBottomSheetDialog(PeripheralDataType peripheralDataType) {
        return new ActionToTestResultBottomSheet(peripheralDataType);
    }
}

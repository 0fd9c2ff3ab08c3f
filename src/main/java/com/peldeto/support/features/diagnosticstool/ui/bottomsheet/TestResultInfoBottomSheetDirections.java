package com.peldeto.support.features.diagnosticstool.ui.bottomsheet;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.peldeto.support.R;

/**
 * Navigation directions leaving the test result sheet: back to the quick analysis to retry, or
 * on to the repair options.
 */
public class TestResultInfoBottomSheetDirections {
    private TestResultInfoBottomSheetDirections() {
    }

    public static NavDirections actionRetryTest() {
        return new ActionOnlyNavDirections(R.id.action_retry_test);
    }

    public static NavDirections actionCloseSheet() {
        return new ActionOnlyNavDirections(R.id.action_close_sheet);
    }
}

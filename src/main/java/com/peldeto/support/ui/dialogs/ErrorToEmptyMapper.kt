/*
 * Records a Throwable with Crashlytics and maps it to an empty string, as an Rx Func1.
 */
package com.peldeto.support.ui.dialogs

import com.google.firebase.crashlytics.FirebaseCrashlytics
import rx.functions.Func1

internal object ErrorToEmptyMapper : Func1<Throwable, String> {
    override fun call(t: Throwable): String {
        FirebaseCrashlytics.getInstance().recordException(t)
        return ""
    }
}

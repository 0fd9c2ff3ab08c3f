/*
 * Adds suppressed throwables directly when the SDK level is 19 or higher, or cannot be read.
 * Otherwise it falls back to the reflective path in ThrowableSuppressor.
 */
package app.throwable.android

import app.throwable.ThrowableSuppressor

open class AndroidThrowableSuppressor : ThrowableSuppressor() {

    /**
     * An unknown level (null) counts as new enough, so runtimes without android.os.Build take the
     * direct call.
     */
    private fun SdkVersion.isSdkAtLeast(sdkVersion: Int) = sdkInt == null || sdkInt >= sdkVersion

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        when {
            SdkVersion.isSdkAtLeast(19) -> {
                cause.addSuppressed(exception)
            }
            else -> super.addSuppressed(cause, exception)
        }
    }

    // SDK level read by reflection; null when unknown
    private object SdkVersion {
        /**
         * If reading Build.VERSION.SDK_INT fails in any way, or the value is not an Int or is zero
         * or less, sdkInt ends up null.
         */
        val sdkInt: Int? = try {
            val buildVersion = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildVersion.getField("SDK_INT")
            sdkIntField.get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf {
            it > 0
        }
    }
}

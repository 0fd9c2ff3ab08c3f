package device

import android.os.Build
import com.peldeto.support.BuildConfig
import com.peldeto.support.features.analytics.UserProperty

object DeviceProperties {
    fun deviceInfo() = UserProperty("device_model", Build.MODEL)
    fun appInfo() = UserProperty("app_build", if (BuildConfig.BETA) "beta" else "release")
}

package com.peldeto.support.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Web addresses the onboarding texts link to, from Remote Config.
 */
object AppInfo {

    fun imeiInfoUrl(): String = FirebaseRemoteConfig.getInstance().getString("imei_info_url")

    fun privacyPolicyUrl(): String = FirebaseRemoteConfig.getInstance().getString("privacy_url")
}

/*
 * Handles Firebase instance ID token refreshes. A non-null new token is committed to the chat
 * preferences under ChatInfo's token key, the device record is updated, and the token is
 * registered with Freshchat for push. A null token leaves everything unchanged.
 */
package com.peldeto.support.utils

import android.content.Context
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.peldeto.support.model.ChatInfo
import com.peldeto.support.model.Device

class HMDFirebaseInstanceIDService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        val instanceID = FirebaseInstanceId.getInstance()
        val updatedToken = instanceID.token
        val preferences = this.getSharedPreferences(ChatInfo.preferencesKey, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        if (updatedToken != null) {
            editor.putString(ChatInfo.firebaseTokenKey, updatedToken)
            editor.commit()

            Device.updateDevice(this)

            Freshchat.getInstance(this).setPushRegistrationToken(updatedToken)
        }
    }
}

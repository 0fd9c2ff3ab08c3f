/*
 * Derives the device's user guide as LiveData from the app content repository's supported-device
 * stream. Each emission is mapped: a present device yields its best-matching guide, and an absent
 * device yields None.
 */
package com.peldeto.support.features.userguide.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.peldeto.support.features.appcontent.db.AppContentRepository
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.appcontent.model.SupportedDevice
import com.peldeto.support.features.userguide.model.UserGuide
import com.peldeto.support.utils.SdkCodename

class UserGuideRepository(repository: AppContentRepository) {

    private val supportedDevice: LiveData<Optional<SupportedDevice>> =
        repository.supportedDevice()

    /**
     * The mapping runs again for each supported-device emission while observed, so the selected
     * guide follows device changes; a device with a null guide list maps to None.
     */
    val userGuide: LiveData<Optional<UserGuide>> =
        supportedDevice.map {
            when (it) {
                is Optional.Some -> it.value.userGuides.findUserGuide()
                Optional.None -> Optional.None
            }
        }

    // Prefers the first guide whose Android version matches, else falls back to the first guide
    private fun List<UserGuide>?.findUserGuide(): Optional<UserGuide> {
        // A null or empty list gives None, and a list with no version match still returns its
        // first element, so None only means there are no guides.
        val userGuide = this?.firstOrNull { guide ->
            SdkCodename.matchesCodename(guide.androidVersion)
        } ?: this?.firstOrNull()

        return if (userGuide != null) Optional.Some(userGuide) else Optional.None
    }
}

package com.peldeto.support

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.ui.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteConfigDefaultsTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The app's start, whose first step (EntryViewModel.loadRemoteConfig) loads the defaults and fetches. */
    @Before
    fun start() {
        AppStart.launchToDiscovery()
    }

    @Test
    fun valuesComeFromTheDefaultsFile() {
        val remoteConfig = Firebase.remoteConfig
        assertTrue(remoteConfig.getBoolean("onboarding_enabled"))
        assertFalse(remoteConfig["braze_enabled"].asBoolean())
        assertEquals(0L, remoteConfig.getLong("lowest_allowed_version"))
        assertEquals(1L, remoteConfig["app_content_version"].asLong())
        assertTrue(remoteConfig.info.fetchTimeMillis > 0)
    }

    @Test
    fun serviceBaseUrlsNamedByStringsPointAtTheLocalServer() {
        val keys = listOf(
            R.string.block_url, R.string.crm_api_url, R.string.crm_api_key_url, R.string.rckb_crm_base_url,
            R.string.remote_config_crm_base_url, R.string.common_cloud_url, R.string.highlights_url_key,
            R.string.REMOTE_CONFIG_PROPERTY_AZURE_API_HIGHLIGHT_URL, R.string.key_warranty_service_url,
            R.string.hmd_api_url, R.string.zoho_mda_url_key, R.string.bigCommerceApiUrl, R.string.vanilla_url,
            2131951809 // the id HMDFirebaseMessagingService reads the CRM URL key with
        )
        for (id in keys) {
            val url = Firebase.remoteConfig[context.getString(id)].asString()
            // Retrofit takes a base URL only when it ends in "/".
            assertTrue(url, url.startsWith("http://127.0.0.1:8089/") && url.endsWith("/"))
        }
    }

    @Test
    fun aKeyOutsideTheDefaultsReadsAsTheStaticValue() {
        val remoteConfig = Firebase.remoteConfig
        assertEquals("", remoteConfig["no_such_key"].asString())
        assertFalse(remoteConfig.getBoolean("no_such_key"))
        assertEquals(0L, remoteConfig.getLong("no_such_key"))
        // A value that is no boolean: getBoolean gives false, asBoolean refuses it.
        assertFalse(remoteConfig.getBoolean("privacy_url"))
        assertThrows(IllegalArgumentException::class.java) { remoteConfig["privacy_url"].asBoolean() }
    }
}

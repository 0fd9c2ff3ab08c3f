package scratch

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.remoteConfig
import com.peldeto.support.R
import com.peldeto.support.features.carecenter.careCenterModule
import com.peldeto.support.features.carecenter.network.CareCenterService
import com.peldeto.support.features.community.communityModule
import com.peldeto.support.features.community.network.VanillaService
import com.peldeto.support.features.community.viewmodel.CommunityViewModel
import com.peldeto.support.features.login.viewmodel.CommunityViewModel2
import com.peldeto.support.features.warranty.network.GemsService
import com.peldeto.support.features.analytics.BrazeTracker
import com.peldeto.support.persistence.databaseModule
import com.google.gson.JsonObject
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import localserver.CareCenterLocations
import localserver.CrmSso
import localserver.GemsWarranty
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import search.SearchRepository
import session.ProfileInfoStore
import session.ProfileViewModel2
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ScratchSupportTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalServer

    @Before
    fun setUp() = runBlocking {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:123:android:abc").setProjectId("p")
                .setGcmSenderId("123").setApiKey("AIzaSyA0000000000000000000000000000000a").build())
        }
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).await()
        Paper.init(context)
        server = LocalServer.start()
        Unit
    }

    @After
    fun tearDown() { server.stop(); stopKoin() }

    @Test
    fun all() = runBlocking {
        val koin = startKoin {
            androidContext(context)
            modules(careCenterModule, communityModule, module {
                single { ProfileViewModel2(ProfileInfoStore(get())) }
                single { BrazeTracker(get()) }
            })
        }.koin
        koin.get<CommunityViewModel>(); koin.get<CommunityViewModel2>()
        // vanilla
        val sso = server.service(CrmSso::class.java)
        sso.addUser("a@b.c", "alice")
        val token = sso.signIn("a@b.c").get("accessToken").asString
        val vs = koin.get<VanillaService>()
        val code = vs.getAuthorization(token)
        val st = vs.getVanillaState()
        println("code=$code state=$st")
        assertTrue(st.state.isNotEmpty()); assertTrue(st.cookies.isNotEmpty())
        // carecenter
        val cc = koin.get<CareCenterService>()
        try { cc.fetchCareLocations(); fail() } catch (e: retrofit2.HttpException) { assertEquals(404, e.code()) }
        val loc = com.google.gson.JsonParser.parseString("""{"name":{"EN":"Shop"},"address":{"EN":{"city":"Espoo","street":"Main 1"}},"phone":["123"],"location":{"lat":"60.1","lng":"24.6"},"openingHours":{"mon":{"open":"9","close":"17"},"sun":"closed"},"url":"http://x"}""").asJsonObject
        server.service(CareCenterLocations::class.java).publish(loc)
        val pts = cc.fetchCareLocations()
        println(pts)
        assertEquals("Shop", pts[0].getName("en"))
        // gems
        server.service(GemsWarranty::class.java).registerDevice("111", "PSN1", LocalDateTime.now().minusMonths(3), "TWO_YEAR_WARRANTY", "SIX_MONTHS", true)
        val gems = GemsService(context)
        val r = gems.fetchWarranty("111", "PSN1", "FI")
        println(r)
        server.service(GemsWarranty::class.java).registerDevice("222", "PSN2", LocalDateTime.now().minusYears(3), "NO_WARRANTY", null, false)
        println(gems.fetchWarranty("222", "PSN2", "FI"))
        try { gems.fetchWarranty("333", "x", "FI"); fail() } catch (e: retrofit2.HttpException) { assertEquals(404, e.code()) }
        val sr = SearchRepository(); sr.saveSearch("a"); sr.saveSearch("b"); sr.saveSearch("a")
        assertEquals(listOf("a", "b"), sr.getRecentSearches())
        Unit
    }
}

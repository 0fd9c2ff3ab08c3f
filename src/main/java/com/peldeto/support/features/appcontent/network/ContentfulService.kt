/*
 * Loads support-app content from Contentful through the CDA Java client and turns linked entries
 * and assets into the app's model objects. Two clients share the space: `client` serves chat
 * hours, the app-content entry and devices, and `previewClient` serves banners and sliders, using
 * preview mode in beta builds. `getSupportAppContent` zips the fixed app-content entry with the
 * devices matching this phone's build code. The private `to*` converters then walk each device's
 * nested guides, categories, topics and items. The converters read linked entries as
 * already-resolved objects, so each query's `include` depth decides how far down the tree they can
 * go.
 */
package com.peldeto.support.features.appcontent.network

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.Base64
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.QueryOperation
import com.peldeto.support.R
import com.peldeto.support.BuildConfig
import com.peldeto.support.features.appcontent.model.AppContent
import com.peldeto.support.features.appcontent.model.DeviceType
import com.peldeto.support.features.appcontent.model.MdaBanner
import com.peldeto.support.features.appcontent.model.SubsSlider
import com.peldeto.support.features.appcontent.model.SupportedDevice
import com.peldeto.support.features.chat.model.ChatOpeningHours
import com.peldeto.support.features.faq.model.QAItem
import com.peldeto.support.features.userguide.model.UserGuide
import com.peldeto.support.features.userguide.model.UserGuideCategory
import com.peldeto.support.features.userguide.model.UserGuideCategoryName
import com.peldeto.support.features.userguide.model.UserGuideForYourSafetyItem
import com.peldeto.support.features.userguide.model.UserGuideItem
import com.peldeto.support.features.userguide.model.UserGuideLegalItem
import com.peldeto.support.features.userguide.model.UserGuideLegalNotice
import com.peldeto.support.features.userguide.model.UserGuideTip
import com.peldeto.support.features.userguide.model.UserGuideTopic
import com.peldeto.support.features.userguide.model.UserGuideTopicItem
import com.peldeto.support.features.userguide.model.UserGuideUnknownItem
import com.peldeto.support.features.warranty.model.Country
import com.peldeto.support.features.warranty.model.WarrantyDocument
import com.peldeto.support.utils.XorBase64Codec
import java.nio.charset.StandardCharsets
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Builds both clients at construction time from string resources, so the context must already have
 * resources available.
 */
class ContentfulService(context: Context) {

    companion object {

        /**
         * Read once from system display metrics when the companion is first touched; a later
         * rotation or resize does not update these values.
         */
        private val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

        /**
         * Asks the image API for a WebP sized to the whole screen, for example "a.jpg" on a
         * 1080x2400 screen gives "a.jpg?w=1080&h=2400&fm=webp". The input must carry no query yet,
         * because '?' is appended unconditionally.
         */
        fun appendImageParams(str: String): String {
            return "$str?w=$screenWidth&h=$screenHeight&fm=webp"
        }

    }

    /**
     * Base64 text of a fixed ASCII string, with flag 0 meaning `Base64.DEFAULT`; it serves only as
     * the key handed to `xorBase64`.
     */
    private val xorKey = Base64.encodeToString("com.peldeto.support".toByteArray(StandardCharsets.US_ASCII), 0)

    // The delivery token is stored XOR-obfuscated with the key above and Base64-encoded.
    private val accessToken: String = run {
        val codec = XorBase64Codec()
        val encodedAccessToken =
            codec.xorBase64(
                "EVYCewhpYAAIF3hYWkE+JQJBAwp+WlVyAxsHOiERWwopBD89VAhDKFUJRmt1XUFQCnsMB3UETlw9I0QEAX0DOw==",
                xorKey
            )
        // `xorBase64` yields Base64 text, so a second decode is needed to reach the plain ASCII
        // token passed to `setToken`.
        Base64.decode(encodedAccessToken.toByteArray(StandardCharsets.US_ASCII), 0)
            .toString(StandardCharsets.US_ASCII)
    }

    /**
     * Always uses the delivery endpoint from resources, whatever the build type.
     */
    private val client: CDAClient =
        CDAClient.builder()
            .setSpace(context.getString(R.string.space_id))
            .setToken(accessToken)
            .setEndpoint(context.getString(R.string.contentful_endpoint))
            .build()

    /**
     * Declared after `client`, but it depends only on `context`, so initialisation order between
     * the two does not matter.
     */
    private val previewClient: CDAClient = createClient(context)

    /**
     * Each topic's `topicItems` must already be resolved entries, which are then dispatched by
     * content type in `toUserGuideItems`.
     */
    private fun toUserGuideTopics(unwrapped: ArrayList<CDAEntry>): List<UserGuideTopic> {
        return unwrapped.map {
            UserGuideTopic(
                name = it.getField("topicName"),
                items = toUserGuideItems(it.getField("topicItems")),
                code = it.getField("code"),
                introduction = it.getField("topicIntroduction"),
                remoteId = it.id()
            )
        }
    }

    /**
     * A guide without a hero image gets a null `heroImageUrl`; `categories` is required and passed
     * straight on.
     */
    private fun toUserGuides(unwrapped: ArrayList<CDAEntry>): List<UserGuide> {
        return unwrapped.map {
            UserGuide(
                title = it.getField("title"),
                productName = it.getField("productName"),
                heroImageUrl = it.getField<CDAAsset>("heroImage")?.url(),
                categories = toUserGuideCategories(it.getField("categories")),
                androidVersion = it.getField("androidVersion")
            )
        }
    }

    private fun toWarrantyDocuments(unwrapped: ArrayList<CDAEntry>): List<WarrantyDocument> {
        return unwrapped.map {
            WarrantyDocument(
                heading = it.getField("warrantyHeading"),
                content = it.getField("warrantyContent"),
                name = it.getField("internalName"),
                countries = toCountries(it.getField("warrantyCountries"))
            )
        }
    }

    /**
     * `categoryName` is a linked entry whose own field, also called `categoryName`, holds the text
     * that ends up wrapped in `UserGuideCategoryName`.
     */
    private fun toUserGuideCategories(
        unwrapped: ArrayList<CDAEntry>
    ): List<UserGuideCategory> {
        return unwrapped.map {
            UserGuideCategory(
                name = UserGuideCategoryName(
                    it.getField<CDAEntry>(
                        "categoryName"
                    ).getField("categoryName")
                ),
                topics = toUserGuideTopics(it.getField("categoryTopics")),
                remoteId = it.id()
            )
        }
    }

    /**
     * Maps each country entry's `itemName` to the display name and its `appId` field to the
     * country code.
     */
    private fun toCountries(unwrapped: ArrayList<CDAEntry>): List<Country> {
        return unwrapped.map {
            Country(
                name = it.getField("itemName"),
                code = it.getField("appId")
            )
        }
    }

    private fun toQaItems(unwrapped: ArrayList<CDAEntry>): List<QAItem> {
        return unwrapped.map {
            QAItem(
                question = it.getField("question"),
                answer = it.getField("answer"),
                code = it.getField("code"),
                translated = it.getField("translated")
            )
        }
    }

    /**
     * `deviceType` is one linked entry that supplies both the type name and its warranty
     * documents. When the `qaItems` or `userGuides` field is absent, the result is null rather
     * than an empty list.
     */
    private fun toSupportedDevices(unwrapped: ArrayList<CDAEntry>): List<SupportedDevice> {
        return unwrapped.map {
            SupportedDevice(
                uiName = it.getField("uiName"),
                androidCode = it.getField("androidOsBuildDevice"),
                deviceType = DeviceType(
                    name = it.getField<CDAEntry>("deviceType")?.getField<String>("deviceTypeName"),
                    warrantyDocuments = toWarrantyDocuments(it.getField<CDAEntry>("deviceType").getField("warrantyDocuments"))
                ),
                qaItems = it.getField<ArrayList<CDAEntry>>("qaItems")
                    ?.let { qa -> toQaItems(qa) },
                userGuides = it.getField<ArrayList<CDAEntry>>("userGuides")
                    ?.let { u -> toUserGuides(u) },
                imageUrl = it.getField<CDAAsset>("deviceImage")?.url()
            )
        }
    }

    /**
     * Dispatches on the entry's content-type id and copies that same id into `type`. For example,
     * a `userGuideTip` entry becomes a `UserGuideTip` built from `tipTitle` and `tipCopy`. Any
     * unlisted type maps to `UserGuideUnknownItem`, so new content types do not break mapping.
     */
    private fun toUserGuideItems(topicItems: ArrayList<CDAEntry>): List<UserGuideItem> {
        return topicItems.map { entry ->
            when (entry.contentType().id()) {
                "userGuideTip" ->
                    UserGuideTip(
                        type = "userGuideTip",
                        internalName = entry.getField("internalName"),
                        title = entry.getField("tipTitle"),
                        text = entry.getField("tipCopy")
                    )

                "userGuideForYourSafety" ->
                    UserGuideForYourSafetyItem(
                        type = "userGuideForYourSafety",
                        description = entry.getField("description"),
                        iconUrl = entry.getField<CDAAsset>("icon")?.url(),
                        internalName = entry.getField("internalName"),
                        heading = entry.getField("heading")
                    )

                "userGuideLegalNotice" ->
                    UserGuideLegalNotice(
                        type = "userGuideLegalNotice",
                        title = entry.getField("noticeTitle"),
                        text = entry.getField("noticeCopy")
                    )

                "userGuideItem" ->
                    UserGuideTopicItem(
                        type = "userGuideItem",
                        heading = entry.getField("heading"),
                        introduction = entry.getField("introduction"),
                        steps = entry.getField("steps"),
                        disclaimers = entry.getField("disclaimers"),
                        imageUrl = entry.getField<CDAAsset>("image")?.url()
                    )

                "userGuideLegalItem" ->
                    UserGuideLegalItem(
                        type = "userGuideLegalItem",
                        internalName = entry.getField("internalName"),
                        body = entry.getField("bodyContent"),
                        disclaimers = entry.getField("disclaimers"),
                        imageUrl = entry.getField<CDAAsset>("image")?.url()
                    )

                else ->
                    UserGuideUnknownItem()
            }
        }
    }

    /**
     * Blocks the calling thread with `blockingFirst` until the fixed entry arrives, so callers
     * must run it off the Android main thread. Errors surface as exceptions here, not as stream
     * errors.
     */
    fun getChatOpeningHours(locale: String): ChatOpeningHours {
        return client
            .observe(CDAEntry::class.java)
            .where("locale", locale)
            .include(5)
            .one("2PNt4KBebC0sMYUAEMkW0u")
            .blockingFirst().let {
                // Absent hour or message fields become empty strings, so callers never receive
                // nulls.
                ChatOpeningHours(
                    serviceOpens = it.getField<String>("serviceOpens") ?: "",
                    serviceCloses = it.getField<String>("serviceCloses") ?: "",
                    closedMessage = it.getField<String>("afterHoursHelpText")
                        ?: ""
                )
            }
    }

    /**
     * Emits exactly one banner, or an error if the query emits nothing, because of `firstOrError`.
     * `heading` and `image` must be present, while `subtitle` and `ctaLabel` may be null.
     */
    fun getMdaBanner(locale: String, bannerId: String): Single<MdaBanner> {
        val mapper = { entry: CDAEntry ->
            with(entry) {
                // The asset URL is prefixed with "https:", which only yields a valid address when
                // it starts with "//".
                MdaBanner(
                    heading = getField<CDAEntry>("heading")
                        .getField("text"),
                    subtitle = getField<CDAEntry>("subtitle")
                        ?.getField<String>("text"),
                    imageUrl = "https:" + getField<CDAEntry>("image")
                        .getField<CDAAsset>("default")
                        .url(),
                    ctaLabel = getField<CDAEntry>("ctaLabel")
                        ?.getField<String>("text"),
                    ctaAction = getField("ctaAction"),
                    backgroundColor = parseColor(
                        getField("backgroundColor")
                    )
                )
            }
        }

        // include(2) resolves the image entry and, through it, its default asset.
        return previewClient.observe(CDAEntry::class.java)
            .where("locale", locale)
            .include(2)
            .one(bannerId)
            .firstOrError()
            .map(mapper)
    }

    /**
     * `Color.parseColor` throws on unknown formats, so these fall back to white. For example,
     * "#1A2B3C" parses normally, but "bluish" yields opaque white.
     */
    private fun parseColor(color: String): Int {
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.parseColor("#FFFFFF")
        }
    }

    /**
     * Returns every entry of the slider content type in the order the API returns them; no sorting
     * by priority happens here. Missing headline, body or action text becomes an empty string.
     */
    fun getSubsSliders(locale: String): Single<List<SubsSlider>> {
        val mapper = { array: CDAArray ->
            array.items().map {
                // `items()` is typed as generic resources, so each one is cast, and the filter on
                // `content_type` is what makes the cast hold.
                val slide = it as CDAEntry

                // `priority` is read as a `Number` and truncated with `toInt`; for example, 3.0
                // gives 3. The field must be present, because the non-null `toInt` call otherwise
                // fails.
                SubsSlider(
                    slide.getField("id"),
                    slide.getField<CDAEntry>("headline")?.getField<String>("text") ?: "",
                    slide.getField<CDAEntry>("body")?.getField<String>("text") ?: "",
                    "https:" + (slide.getField<CDAAsset>("image")?.url() ?: ""),
                    slide.getField<CDAEntry>("action")?.getField<String>("action") ?: "",
                    slide.getField<Number>("priority").toInt()
                )
            }
        }

        return (previewClient
            .observe(CDAEntry::class.java)
            .where("locale", locale)
            .where("content_type", "myDeviceSubscriptionHighlight")
            .all().firstOrError().map(mapper))
    }

    /**
     * FAQ items come only from the app-content entry; device data comes only from the device
     * query.
     */
    fun getSupportAppContent(locale: String): Single<AppContent> {
        val combiner = { appContentEntry: CDAEntry, userGuideEntries: ArrayList<CDAEntry> ->
            AppContent(
                qaItems = toQaItems(
                    appContentEntry.getField<ArrayList<CDAEntry>>("qaItems")
                ),
                supportedDevices = toSupportedDevices(userGuideEntries)
            )
        }
        // `zip` pairs the first emission of each source. `firstOrError` turns an empty result from
        // either query into an error instead of a never-ending `Single`.
        return Flowable.zip(
            queryAppContentEntry(locale),
            getUserGuidesFlowable(locale),
            combiner
        ).firstOrError()
    }

    /**
     * `select` limits the response to `qaItems`, the only field the combiner reads. `include(5)`
     * resolves the linked QA entries behind it.
     */
    private fun queryAppContentEntry(locale: String): Flowable<CDAEntry> {
        return client
            .observe(CDAEntry::class.java)
            .withLocale(locale)
            .withContentType("androidAppContent")
            .select("fields.qaItems")
            .include(5)
            .one("4bVqcvALPWUAgcSMAwGCK2")
    }

    /**
     * Devices are found with the `Matches` operator. For example, a `Build.DEVICE` of "xyz123" is
     * searched as "XYZ". No match yields an empty list, and therefore no supported devices.
     */
    private fun getUserGuidesFlowable(locale: String): Flowable<ArrayList<CDAEntry>> {
        val mapper = { array: CDAArray -> array.items() as ArrayList<CDAEntry> }

        // Devices are matched on the first three characters of the build device code.
        return client
            .observe(CDAEntry::class.java)
            .withContentType("device")
            .withLocale(locale)
            .where(
                "fields.androidOsBuildDevice",
                QueryOperation.Matches,
                Build.DEVICE.uppercase().take(3)
            )
            .include(4)
            .all()
            .map(mapper)
    }

    /**
     * Token and endpoints come from string resources, unlike `client`, whose token is derived
     * above.
     */
    private fun createClient(context: Context): CDAClient {
        return CDAClient.builder()
            .setSpace(context.getString(R.string.space_id))
            .setToken(context.getString(R.string.content_token))
            .setEndpoint(context.getString(R.string.contentful_endpoint))
            .also {
                // Runs after the first `setEndpoint`, so in beta builds the preview endpoint
                // replaces the delivery one; other builds keep the delivery endpoint and stay out
                // of preview mode.
                if (BuildConfig.BETA) it.preview().setEndpoint(context.getString(R.string.contentful_preview_endpoint))
            }
            .build()
    }
}

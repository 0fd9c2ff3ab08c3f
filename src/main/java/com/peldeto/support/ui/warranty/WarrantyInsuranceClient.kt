package com.peldeto.support.ui.warranty

import android.content.Context
import com.peldeto.support.model.GemsRequest
import com.peldeto.support.model.GemsResponse
import com.peldeto.support.model.ScreenReplacementResponse
import com.peldeto.support.utils.AppLog
import com.peldeto.support.utils.DeviceIdUtils
import com.peldeto.support.utils.RequestUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Describes the service used by [Retrofit] to query the Gems backend
 */
interface GemsService {

    /**
     * Describes required headers and structure of POST request to obtain warranty/insurance data for
     * given a given IMEI [gemsRequest]
     *
     * @param gemsRequest Gems backend payload
     * @return Observable<GemsResponse> Gems backend response
     */
    @Headers("Accept: application/json")
    @POST("gems")
    fun fetchGems(@Body gemsRequest: GemsRequest): Observable<GemsResponse>

    // Configure the server endpoint used for Gems backend
    companion object config {
        private val localBaseUrl = "http://10.0.2.2:5000/demo-project/us-central1/"
        private var baseUrl = "https://functions.example"

        fun getBaseUrl(): String {
            return baseUrl
        }
    }

}

/**
 * WarrantyInsuranceClient sends IMEIs to the Gems backend and processes
 * the resulting responses.
 */
object WarrantyInsuranceClient {

    /**
     * Simple data structures summarizing the processed response from Gems backend
     */
    enum class InsuranceStatus {
        ELIGIBLE,
        UNELIGIBLE
    }

    /**
     * Simple data structures summarizing the processed response from Gems backend
     */
    enum class WarrantyStatus {
        /**
         * handleResponse and onError report only ACTIVE or NOT_FOUND.
         */
        ACTIVE,
        EXPIRED,
        FETCHING,
        NOT_FOUND
    }

    /**
     * Subscriber class to tigger UI updates
     * Passes a [WarrantyStatus], [InsuranceStatus] objects
     * which are processed from the [GemsResponse] obtained from the backend
     *
     * @property updateWarrantyStatus() User supplied callback for warranty status
     * @property updateInsuranceStatus() User supplied callback for insurance status
     * @param updateWarrantyStatus User supplied callback for warranty status
     * @param updateInsuranceStatus User supplied callback for insurance status
     */
    public class WarrantyStatusSubscriber(
            private val updateWarrantyStatus: (status: WarrantyStatus, country: String?) -> Unit,
            private val updateInsuranceStatus: (status: InsuranceStatus, insuranceUrl: String?) -> Unit,
            private val updateScreenReplacementStatus: (
                    status: ScreenReplacementResponse,
                    countryCode: String?) -> Unit
    ) : Subscriber<GemsResponse>() {

        /**
         * Process the [GemsResponse] from the backend with the updateWarrantyStatus() and
         * updateInsuranceStatus() user defined callbacks
         *
         * @param validity [GemsResponse] result queried from the backend
         */
        fun handleResponse(validity: GemsResponse) {

            // The insurance callback fires only when the response carries an insurance block; an
            // ineligible result always passes a null URL.
            validity.insurance?.let { insurance ->
                if (insurance.insuranceAvailable) {
                    this.updateInsuranceStatus(
                            InsuranceStatus.ELIGIBLE,
                            insurance.insuranceUrl)
                } else {
                    this.updateInsuranceStatus(InsuranceStatus.UNELIGIBLE, null)
                }
            }

            // A false warranty flag reports NOT_FOUND, not EXPIRED, and still passes the country.
            if (validity.warranty) {
                this.updateWarrantyStatus(WarrantyStatus.ACTIVE, validity.country)
            } else {
                this.updateWarrantyStatus(WarrantyStatus.NOT_FOUND, validity.country)
            }

            // Called only when the response includes screen-replacement data.
            validity.screenReplacement?.let { screenReplacement ->
                screenReplacement.let { this.updateScreenReplacementStatus(it, validity.country) }
            }
        }

        /**
         * Nothing to do on completion
         */
        override fun onCompleted() {
        }

        /**
         * In the case of error, we simply update the warranty status listener
         *
         * @param error Error
         */
        override fun onError(error: Throwable) {
            // Only the warranty callback runs on error, with a null country; the insurance and
            // screen-replacement callbacks are not called.
            this.updateWarrantyStatus(WarrantyStatus.NOT_FOUND, null)
        }

        override fun onNext(value: GemsResponse) {
            this.handleResponse(value)
        }

    }

    /**
     * Formulate a request to the Gems backend in order to get the warranty
     * insurance status for the current Device
     * @param context Current application or activity context
     */
    private fun fetchGemsResponse(context: Context): Observable<GemsResponse>? {
        // If either the IMEI or the country is unavailable, no request is built and null is
        // returned. subscribeWarrantyStatus then returns null and no callback fires at all, not
        // even NOT_FOUND.
        val country = RequestUtils.getCountry(context)
        val imei = DeviceIdUtils.getImei(context)
        AppLog.log("IMEI", "${imei}")
        if (imei != null && country != null) {
            val REMOTE_MESSAGE =
                    "GEMS_API_KEY_PLACEHOLDER"
            // A fresh Retrofit service and OkHttpClient are built on each call.
            val retrofit = Retrofit.Builder()
                    .baseUrl(GemsService.config.getBaseUrl())
                    .client(OkHttpClient())
                    .addConverterFactory(retrofit2.a.a.a_2.a())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                    .build().create(GemsService::class.java)
            // With the RxJava call adapter, the request is sent only when this Observable is
            // subscribed.
            val observable = retrofit.fetchGems(GemsRequest(imei, country, REMOTE_MESSAGE))
            return observable
        }

        return null
    }

    /**
     * Subscribe to warranty status for a given context. The given callbacks will be triggered
     * after the service has parsed a valid response from the Gems backend
     *
     * @param context Current application or activity context
     * @param updateWarrantyStatus User supplied callback for warranty status
     * @param updateInsuranceStatus User supplied callback for insurance status
     * @param updateScreenReplacementStatus User supplied callback for screen replacement status
     * @return Subscription Subscription to the Gems backend
     */
    fun subscribeWarrantyStatus(
            context: Context,
            updateWarrantyStatus: (status: WarrantyStatus, country: String?) -> Unit,
            updateInsuranceStatus: (status: InsuranceStatus, insuranceUrl: String?) -> Unit,
            updateScreenReplacementStatus: (status: ScreenReplacementResponse, countryCode: String?) -> Unit
    ): Subscription? {
        // The request runs on a new thread and callbacks arrive on the main thread, so they may
        // update views. The returned Subscription is the handle for cancelling the request; null
        // means nothing was sent.
        return this.fetchGemsResponse(context)?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                        WarrantyStatusSubscriber(
                                updateWarrantyStatus,
                                updateInsuranceStatus,
                                updateScreenReplacementStatus
                        )
                )
    }
}

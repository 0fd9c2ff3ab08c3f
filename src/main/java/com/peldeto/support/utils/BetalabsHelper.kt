/*
 * Tracks whether the signed-in user and current device can join a beta program and receive
 * over-the-air updates, and publishes that as a stream of availability snapshots. On construction
 * it replays the last query result saved in shared preferences, then queries the server again
 * whenever the user or device changes. Each server answer is saved and pushed into a serialized
 * subject that observeState exposes. Register and OTA calls wait a fixed delay after the server
 * responds, re-query, and push the fresh snapshot before returning it with the response.
 */
package com.peldeto.support.utils

import android.content.Context
import android.os.Build

import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.peldeto.support.api.ApiClient
import com.peldeto.support.model.Device
import com.peldeto.support.model.betalabs.BetalabsOTARequest
import com.peldeto.support.model.betalabs.BetalabsOTAResponse
import com.peldeto.support.model.betalabs.BetalabsRegisterRequest
import com.peldeto.support.model.betalabs.BetalabsRegisterResponse
import com.peldeto.support.model.betalabs.BetalabsSupportAppQuery
import com.peldeto.support.model.betalabs.BetalabsSupportAppQueryResponse

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

class BetalabsHelper(context: Context, private val loginState: SsoLoggedInState, private val currentDevice: Observable<Device>) {

    companion object {
        private var PREFS_NAME = "BetalabsState"
        private var SAVED_STATE_KEY = "BetalabeSavedState"
        /**
         * Seconds to wait after a register or OTA call before re-querying, giving the server time
         * to reflect the change.
         */
        private var DELAY_SECONDS = 3L
        private val DELAY_UNIT = TimeUnit.SECONDS
    }

    /**
     * Read-only flags consumers use to decide which beta actions to offer; every snapshot in the
     * state stream implements it.
     */
    interface BetalabsAvailability {
        val canRegister: Boolean
        val isRegistered: Boolean
        val isOTAAvailable: Boolean
        val isOTARequested: Boolean
        val isOTAAlreadySelectedAfterBoot: Boolean
    }

    private sealed class Availability : BetalabsAvailability {

        /**
         * Used whenever the user is signed out, the device has no IMEI, or a query fails; only the
         * boot flag varies, everything else is false.
         */
        @Suppress("BooleanPropertyInConstructor")
        data class NotEnoughInformation(
                override val canRegister: Boolean = false,
                override val isRegistered: Boolean = false,
                override val isOTAAvailable: Boolean = false,
                override val isOTARequested: Boolean = false,
                override val isOTAAlreadySelectedAfterBoot: Boolean
        ) : Availability()

        data class QueryResult(
                val result: BetalabsSupportAppQueryResponse,
                override val isOTAAlreadySelectedAfterBoot: Boolean
        ) : Availability() {

            /**
             * Comparing with true means any other value, including null if the response field
             * allows it, reads as false.
             */
            override val canRegister = result.registrationAvailable == true
            override val isRegistered = result.registrationStatus == true
            /**
             * An update counts as available only while the device is not already on the beta
             * track; e.g. OTA_available true with status "beta" gives isOTAAvailable false and, if
             * registered, isOTARequested true.
             */
            override val isOTAAvailable = result.OTA_available == true && result.Current_OTA_status != "beta"
            override val isOTARequested = result.registrationStatus == true && result.Current_OTA_status == "beta"
        }
    }

    /**
     * Set only after a successful requestOta response, for either request type, and copied into
     * every snapshot built afterwards as isOTAAlreadySelectedAfterBoot; it is not read back from
     * storage.
     */
    private var betalabsEnabled = false
    /**
     * Starts with an all-false snapshot so subscribers get a value at once; toSerialized keeps
     * emissions ordered when updateState is called from several threads.
     */
    private val stateSubject = BehaviorSubject.create<BetalabsAvailability>(Availability.NotEnoughInformation(isOTAAlreadySelectedAfterBoot = false)).toSerialized()
    private val state = stateSubject.asObservable()
    // A stored query result is emitted first, followed by the live query results.
    private val subscription =
            Observable.concat(storedState(context).ofType(Availability.QueryResult::class.java), queryState(context)).subscribe(
                    { success ->
                        updateState(success)
                    },
                    { e ->
                        AppLog.e(AppLog.TAG, "Querying betalabs status failed", e)
                        // An error ends this startup subscription, so later user or device changes
                        // are no longer queried automatically; only refreshState or the register
                        // and OTA calls push new snapshots after that.
                        stateSubject.onNext(Availability.NotEnoughInformation(isOTAAlreadySelectedAfterBoot = betalabsEnabled))
                    })

    enum class OTARequestType {
        REQUEST,
        ROLLBACK
    }

    /**
     * The editor writes asynchronously through apply; a serialization failure is logged and the
     * previous stored value remains.
     */
    private fun saveState(context: Context, queryResult: Availability.QueryResult) {
        val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        if (editor != null) {
            try {
                editor.putString(SAVED_STATE_KEY, Gson().toJson(queryResult))
                editor.apply()
            } catch (e: java.lang.Exception) {
                AppLog.e(AppLog.TAG, "Storing to shared preferences failed", e)
            }
        }
    }

    /**
     * Returns exactly one snapshot. A missing or unparsable stored value yields
     * NotEnoughInformation, which the startup stream filters out, so only a real saved result is
     * replayed.
     */
    private fun storedState(context: Context): Observable<Availability> {
        val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val storedState = preferences.getString(SAVED_STATE_KEY, null)
        val queryResult = if (storedState != null) {
            try {
                val state = Gson().fromJson<Availability.QueryResult>(storedState, Availability.QueryResult::class.java)
                AppLog.d(AppLog.TAG, "Returning stored betalabs state $state")
                state
            } catch (e: java.lang.Exception) {
                AppLog.e(AppLog.TAG, "Parsing stored shared preferences failed", e)
                null
            }
        } else null

        return if (queryResult != null) {
            Observable.just<Availability>(queryResult)
        } else {
            Observable.just<Availability>(Availability.NotEnoughInformation(isOTAAlreadySelectedAfterBoot = betalabsEnabled))
        }
    }

    /**
     * Emits a snapshot for each distinct user and device pair; switchMap drops an in-flight query
     * when the pair changes, so a stale answer cannot overwrite a newer one.
     */
    private fun queryState(context: Context): Observable<BetalabsAvailability> {
        return Observable
                .combineLatest(loginState.observeUser(), currentDevice, { user, device -> user to device })
                .distinctUntilChanged()
                .switchMap<BetalabsAvailability> {(user, device) ->
                    if (!user.isLoggedIn || device.imei == null) {
                        // No request is sent without a signed-in user and an IMEI.
                        Observable.just<BetalabsAvailability>(Availability.NotEnoughInformation(isOTAAlreadySelectedAfterBoot = betalabsEnabled))
                    } else {
                        ApiClient.INSTANCE
                                .query(
                                        ApiClient.Api.API_KEY,
                                        BetalabsSupportAppQuery(
                                                user.uuid,
                                                device.imei,
                                                device.deviceSDKString,
                                                Build.FINGERPRINT,
                                                Build.MODEL))
                                .take(1)
                                .map { response -> Availability.QueryResult(response, betalabsEnabled) }
                                .doOnNext { saveState(context, it) }
                                .map { it as BetalabsAvailability}
                                .onErrorReturn { e ->
                                    AppLog.e(AppLog.TAG, "Error querying betalabs status. Betalabs disabled", e)
                                    // Network errors become a snapshot instead of an error,
                                    // keeping the outer stream alive for later user or device
                                    // changes.
                                    Availability.NotEnoughInformation(isOTAAlreadySelectedAfterBoot = betalabsEnabled)
                                }
                                .subscribeOn(Schedulers.newThread())
                    }
                }
    }

    fun observeState(): Observable<BetalabsAvailability> = state

    /**
     * Uses one snapshot of user and device; if either check fails the stream completes without
     * emitting. Register errors are logged and passed on to the caller, and no re-query is made.
     */
    fun registerBetalabs(context: Context): Observable<Pair<BetalabsRegisterResponse, BetalabsAvailability>> {
        return Observable
                .combineLatest(loginState.observeUser(), currentDevice, { user, device -> user to device })
                .take(1)
                .filter {(user, device) -> user.isLoggedIn && device.imei != null }
                .switchMap {(user, device) ->
                    ApiClient.INSTANCE
                            .register(ApiClient.Api.API_KEY,
                                    BetalabsRegisterRequest(
                                            user.uuid,
                                            device.imei,
                                            device.networkOperator,
                                            device.networkCountryIso,
                                            147))
                            .take(1)
                            .doOnError { e -> Crashlytics.logException(e) }
                            .subscribeOn(Schedulers.newThread())
                }
                .delay(DELAY_SECONDS, DELAY_UNIT)
                .switchMap { response ->
                    queryState(context)
                            .take(1)
                            .doOnNext { availability -> updateState(availability) }
                            .map { availability ->  Pair(response, availability) }
                }
    }

    /**
     * Follows the same flow as registerBetalabs, but marks the feature as selected before
     * re-querying.
     */
    fun requestOta(context: Context, operationType: OTARequestType): Observable<Pair<BetalabsOTAResponse, BetalabsAvailability>> {
        return Observable
                .combineLatest(loginState.observeUser(), currentDevice, { user, device -> user to device })
                .take(1)
                .filter {(user, device) -> user.isLoggedIn && device.imei != null }
                .switchMap {(user, device) ->
                    val request = when (operationType) {
                        // REQUEST sends true and ROLLBACK sends false in the request's last field.
                        OTARequestType.REQUEST -> true
                        OTARequestType.ROLLBACK -> false
                    }
                    ApiClient.INSTANCE
                            .requestOTA(ApiClient.Api.API_KEY,
                                    BetalabsOTARequest(
                                            user.uuid,
                                            device.imei,
                                            null,
                                            null,
                                            request))
                            .take(1)
                            .doOnError { e -> Crashlytics.logException(e) }
                            .doOnNext { betalabsEnabled = true }
                            .subscribeOn(Schedulers.newThread())
                }
                .delay(DELAY_SECONDS, DELAY_UNIT)
                .switchMap { response ->
                    queryState(context)
                            .take(1)
                            .doOnNext { availability -> updateState(availability) }
                            .map { availability ->  Pair(response, availability) }
                }
    }

    /**
     * Also called from the register and OTA flows and refreshState, so any caller can replace the
     * current snapshot.
     */
    fun updateState(success: BetalabsAvailability) {
        AppLog.d(AppLog.TAG, "Updating beta labs: $success")
        stateSubject.onNext(success)
    }

    /**
     * Fire-and-forget single query; the subscription is not kept, and a signed-out user or a
     * device with no IMEI yields a NotEnoughInformation snapshot.
     */
    fun refreshState(context: Context) {
        queryState(context)
                .take(1)
                .subscribe(
                        { updateState(it) },
                        { e -> AppLog.e(AppLog.TAG, "Beta labs update failed", e)})
    }
}

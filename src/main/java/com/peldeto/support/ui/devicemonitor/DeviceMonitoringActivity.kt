/*
 * Shows a screen of gauge cards for device state: memory, internal and external storage, network,
 * data usage, battery and temperature. Each update method asks a provider for a Gauge and hands it
 * to bindGaugeCard, which reveals the card and fills its title, icon, call-to-action, message,
 * value, unit and Lottie view. refreshAllCards runs on every resume and after each permission
 * result. Two broadcast receivers follow onResume/onPause, while the phone listener spans onCreate
 * to onDestroy. The permission dialog is built once and shown on resume when the device is offline
 * or the permission flag is unset.
 */
package com.peldeto.support.ui.devicemonitor

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.peldeto.support.R
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.base.dialogs.DialogFactory
import com.peldeto.support.base.dialogs.SecondaryDialogFactory
import com.peldeto.support.model.Gauge
import com.peldeto.support.utils.DeviceInfo
import com.peldeto.support.utils.PreferenceKeys
import com.peldeto.support.utils.Analytics

class DeviceMonitoringActivity : BaseActivity() {

    /**
     * Built once in onCreate, shown only by showPermissionDialogIfNeeded, and dismissed in onPause
     * if it is showing.
     */
    private var permissionDialog: Dialog? = null
    /**
     * Passed to MemoryProvider.gauge on each memory refresh and dismissed in onPause if showing.
     */
    private var secondaryDialog: Dialog? = null

    /**
     * Start value for the network card's next call to a; updateNetworkCard stores the raw gauge
     * value, animateNetworkCard stores value + 20.
     */
    private var lastGaugeValue:Int = 0

    /**
     * Built with this activity; registered for signal strengths in onCreate and switched to
     * LISTEN_NONE in onDestroy.
     */
    private val phoneStateListener: DeviceMonitorPhoneListener =
            DeviceMonitorPhoneListener(this)

    /**
     * Registered and unregistered as a pair with primaryReceiver, on the same filter.
     */
    private val secondaryReceiver: BroadcastReceiver =
            SecondaryDeviceReceiver(this)

    private val primaryReceiver: BroadcastReceiver =
            PrimaryDeviceReceiver(this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_device_monitoring)
        setupActivity(this)

        // Created here but never shown directly; onResume decides through
        // showPermissionDialogIfNeeded.
        permissionDialog = DialogFactory.createDialog(
                this,
                DialogFactory.defaultAction(),
                null,
                true
        )

        secondaryDialog = SecondaryDialogFactory.create(this)

        val telephonyService =
                getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // The listener stays registered through pause and resume, unlike the broadcast receivers.
        telephonyService.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)

    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is swallowed so the dialog dismissals below still run.
        try {
            unregisterReceiver(secondaryReceiver)
            unregisterReceiver(primaryReceiver)
        } catch (_: Exception) {
        }
        if (permissionDialog?.isShowing == true) {
            permissionDialog?.dismiss()
        }

        if (secondaryDialog != null) {
            if (secondaryDialog!!.isShowing) {
                secondaryDialog!!.dismiss()
            }
        }

    }

    override fun onDestroy() {
        val telephonyService =
                getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // LISTEN_NONE stops all callbacks to the listener registered in onCreate, before the
        // activity is torn down.
        telephonyService.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        super.onDestroy()
    }

    override fun onPostResume() {
        super.onPostResume()
        setPage(SupportPage.HOME)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {

        // Every result, whatever its requestCode or grants, triggers a full card refresh.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults)
        refreshAllCards()
    }

    override fun onResume() {
        super.onResume()
        // Register for broadcast events for device monitoring cards
        registerReceiver(primaryReceiver, BatteryProvider.intentFilter())
        // Both receivers use the same filter, so each matching broadcast reaches both.
        registerReceiver(secondaryReceiver, BatteryProvider.intentFilter())
        Analytics.track(Analytics.AnalyticsCategory.DeviceMonitor)
        // The dialog check runs before the refresh, so cards are bound even while the dialog is
        // up.
        showPermissionDialogIfNeeded()
        refreshAllCards()
    }

    private fun updateDataUsageCard() {
        val usage = DataUsageProvider.gauge(this)
        // A null gauge leaves the card at its layout default; bindGaugeCard is what makes cards
        // visible.
        if (usage != null) {
            // A null animation name makes bindGaugeCard hide this card's animation view.
            bindGaugeCard(R.id.dm_card_data_usage, usage, null)
        }
    }

    private fun updateInternalStorageCard() {
        val storage = StorageProvider.internalGauge(this)
        if (storage != null) {
            // invert = true makes the second argument to a equal 100 - value + 20; for example, a
            // value of 70 gives 50 and a value of 0 gives 120.
            bindGaugeCard(R.id.dm_card_internal_storage,
                    storage,
                    "revamp_gauge_v3.json",
                    pie = false,
                    invert = true)
        }
    }

    private fun updateExternalStorageCard() {
        val storage = StorageProvider.externalGauge(this)
        if (storage != null) {
            // Same binding as the internal storage card, so the inverted arithmetic applies here
            // too.
            bindGaugeCard(R.id.dm_card_extrenal_storage,
                    storage,
                    "revamp_gauge_v3.json",
                    pie = false,
                    invert = true)
        }
    }

    private fun updateNetworkCard() {
        val gauge = NetworkProvider.gauge(this)
        if (gauge != null) {
            // The raw value is stored without the +20 offset that bindGaugeCard adds to its own
            // call.
            lastGaugeValue = gauge.value
            bindGaugeCard(R.id.dm_card_network_status, gauge, "revamp_gauge_v3.json")
        }
    }

    private fun animateNetworkCard() {
        val gauge = NetworkProvider.gauge(this)
        if (gauge != null) {
            val card = findViewById<LinearLayout>(R.id.dm_card_network_status)
            val animation =  card.findViewById(R.id.animation_view) as LottieAnimationView
            // Passes the stored value and the new value plus 20; for example, with 40 stored and a
            // new value of 50 the call is a(40, 70), and 70 is then stored.
            animation.a(lastGaugeValue, gauge.value+20)
            val textView=  card.findViewById(R.id.card_value_container_value) as TextView
            textView.text = gauge.displayedValue
            lastGaugeValue=gauge.value+20
        }
    }

    private fun updateBatteryCard(level: Int, context: Context, plugged: Int) {
        // pie = true: bindGaugeCard fills the value, unit and animation, then hides the value
        // container and the animation view.
        bindGaugeCard(
                R.id.dm_card_battery,
                BatteryProvider.batteryGauge(level, context, plugged),
                "revamp_gauge_v3.json",
                true)
    }

    private fun updateTemperatureCard(temperature: Int,
                                      context: Context) {
        bindGaugeCard(
                R.id.dm_card_temperature,
                BatteryProvider.temperatureGauge(temperature, context),
                "revamp_gauge_v3.json")
    }

    private fun updateMemoryCard() {
        bindGaugeCard(
                R.id.dm_card_memory,
                MemoryProvider.gauge(this, secondaryDialog),
                "revamp_gauge_v3.json")
    }

    /**
     * Battery and temperature cards are not part of this refresh; their values come from the
     * battery intent filter registered in onResume.
     */
    private fun refreshAllCards() {
        // Each call fetches fresh provider data; a card whose provider returns null keeps whatever
        // it showed before.
        updateMemoryCard()
        updateInternalStorageCard()
        updateExternalStorageCard()
        updateNetworkCard()
        updateDataUsageCard()
    }

    /**
     * A null gauge returns before any view is touched. Otherwise the card must contain the
     * device_monitor_card child ids. The animation view gets a(0, value + 20), or a(0, 100 - value
     * + 20) when invert is set; for example, value 30 gives 50, or 90 inverted.
     */
    private fun bindGaugeCard(layoutId: Int,
                              gauge: Gauge?,
                              animation: String?,
                              pie: Boolean = false,
                              invert: Boolean = false) {

        if (gauge == null) return

        val card = findViewById<LinearLayout>(layoutId)
        card.visibility = View.VISIBLE

        card.findViewById<TextView>(R.id.card_title).text = gauge.title
        card.findViewById<ImageView>(R.id.card_icon)
                .setImageDrawable(getDrawable(gauge.iconId))
        val cta = card.findViewById<Button>(R.id.dm_card_cta)
        cta.text = gauge.ctaText
        // Replaces any earlier listener, so repeated refreshes do not stack handlers.
        cta.setOnClickListener(gauge.ctaAction)

        // Converted with toString before it is displayed.
        card.findViewById<TextView>(R.id.card_message).text = gauge.description.toString()

        val view  = card.findViewById(R.id.animation_view) as LottieAnimationView

        // With no name, the view keeps its current composition; a is still called, and the view is
        // hidden at the end.
        if (animation != null) {
            view.setAnimation(animation)
        }
        if(invert==true){
            view.a(0, 100-gauge.value+20)
        }else{
            view.a(0, gauge.value+20)
        }


        card.findViewById<TextView>(R.id.card_value_container_value).text = gauge.displayedValue
        card.findViewById<TextView>(R.id.card_value_container_unit).text = gauge.unit
        // For pie cards, the value and animation are filled first and then hidden together.
        if (pie) {
            card.findViewById<LinearLayout>(R.id.card_value_container).visibility = View.GONE
            card.findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
        }

        // This can hide the animation view a second time when pie is also set; that is harmless.
        if (animation == null)
            card.findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
    }

    private fun showPermissionDialogIfNeeded() {
        // Shown when offline or when the permission flag is unset, and only while the activity is
        // not finishing, so no dialog window is opened for an activity being torn down.
        if ((!DeviceInfo.isOnline(this)
                        || !PreferenceKeys.isPermissionGranted(this))
                && !isFinishing) {
            permissionDialog?.show()
        }
    }
}

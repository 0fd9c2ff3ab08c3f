/*
 * Shows consents as rows, each with a title, a description and a switch, and passes every switch
 * change to that consent's own callback. The host supplies a PermissionRequester so that turning
 * the IMEI row on can first ask for READ_PHONE_STATE. setConsents replaces the list without
 * calling any notify method, so redrawing the rows is up to the caller.
 */
package com.peldeto.support.features.settings.ui

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.R
import com.peldeto.support.features.settings.model.Consent
import com.peldeto.support.features.settings.model.ConsentType
import com.peldeto.support.utils.DeviceInfo

class ConsentAdapter(private val listener: PermissionRequester) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Passed in through the constructor; only the IMEI branch of onBindViewHolder uses it.
     */
    interface PermissionRequester {
        fun requestPermission(
            permission: String,
            onGrantedCallback: () -> Unit,
            onDeniedCallback: () -> Unit
        )
    }

    /**
     * Stays empty until setConsents is called, so getItemCount returns zero until then.
     */
    private var consents: List<Consent> = emptyList()

    /**
     * Each row looks up its three views once; the !! makes a layout that lacks any of these ids
     * fail when the holder is built rather than at bind time.
     */
    inner class ConsentViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val nameView = rootView.findViewById<TextView>(R.id.consent_name)!!
        val descriptionView = rootView.findViewById<TextView>(R.id.consent_description)!!
        val valueSwitch = rootView.findViewById<SwitchCompat>(R.id.consent_value)!!
    }

    override fun getItemCount(): Int {
        return consents.size
    }

    fun setConsents(newConsents: List<Consent>) {
        this.consents = newConsents
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates a ConsentViewHolder.
        val vh = (holder as ConsentViewHolder)
        val consent = consents[position]
        vh.nameView.text = vh.nameView.context.getString(consent.name)
        vh.descriptionView.text = vh.descriptionView.context.getString(consent.description)
        // Clearing the old listener first stops the isChecked assignment on a recycled row from
        // firing the previous consent's callback.
        vh.valueSwitch.setOnCheckedChangeListener(null)
        vh.valueSwitch.isChecked = consent.value
        vh.valueSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            // The IMEI consent needs the phone state permission; ask for it first if missing
            if (consent.type == ConsentType.IMEI) {
                // Turning the switch off, or turning it on while the permission is already held,
                // goes straight to the callback. For example, unchecking without the permission
                // still passes false through.
                if (DeviceInfo.hasImeiPermission() || !isChecked) {
                    consent.listener(compoundButton, isChecked)
                } else {
                    // Forwards the original isChecked only once the permission is granted. A
                    // denial turns the switch back off, which passes false to the consent's listener.
                    listener.requestPermission(
                        Manifest.permission.READ_PHONE_STATE,
                        { consent.listener(compoundButton, isChecked) },
                        { compoundButton.isChecked = false }
                    )
                }
            } else {
                consent.listener(compoundButton, isChecked)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vhView = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_consent_item, parent, false)
        return ConsentViewHolder(vhView)
    }
}

/*
 * Shows recent orders in a RecyclerView, one row per order with a status subtitle, a summary
 * title, a thumbnail loaded with Coil and an action button. setItems replaces the adapter's own
 * list. Each bind reads the order at its position from that list, builds the texts from the row's
 * context and sends the tapped order to the constructor callback.
 */
package com.peldeto.support.features.myaccount

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.peldeto.support.R
import com.peldeto.support.features.myaccount.model.RecentOrder
import com.peldeto.support.utils.CurrencyFormatter
import ui.binding.ConstraintButtonBinding
import java.text.SimpleDateFormat
import java.util.Locale
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class RecentOrdersAdapter(
    private val onItemDetailsClicked: (RecentOrder) -> Unit
) : RecyclerView.Adapter<RecentOrdersAdapter.OrderViewHolder>() {

    private val items = mutableListOf<RecentOrder>()

    /**
     * Copies the entries into a private list, so later changes to the caller's list do not show
     * until setItems is called again; every row is redrawn because no diff is computed.
     */
    fun setItems(items: List<RecentOrder>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches row views itself.
        return OrderViewHolder(ConstraintButtonBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        bindOrder(holder, position)
    }

    override fun getItemCount(): Int = items.size

    private fun bindOrder(holder: OrderViewHolder, position: Int) {
        val data = items[position]

        val subtitleText = holder.binding.subtitleText
        subtitleText.text = resolveStatus(data, subtitleText.context)

        val titleText = holder.binding.titleText
        titleText.text = buildSummary(data, titleText.context)

        // Each bind sets a new listener holding this position's order, so a recycled row never
        // reports the order it showed before.
        holder.binding.actionButton.setOnClickListener {
            notifyItemClicked(data, it)
        }

        holder.binding.image.load(data.thumnail)
    }

    // Known status ids map to localized "my_orders_order_status_<id>" strings; others use the custom status text.
    private fun resolveStatus(data: RecentOrder, context: Context): String {
        // For example, statusId 3 looks up my_orders_order_status_3, while 15 or -1 returns
        // customStatus without a lookup.
        if (data.statusId < 0 || data.statusId > 14) return data.customStatus

        val id = context.resources.getIdentifier(
            "my_orders_order_status_${data.statusId}",
            "string",
            context.packageName
        )
        // getIdentifier returns 0 when no such string exists, so an in-range id without a resource
        // also falls back.
        return if (id != 0) context.getString(id) else data.customStatus
    }

    private fun buildSummary(data: RecentOrder, context: Context): String {
        // The order is fixed: order number, date, item count, then total with tax.
        val parts = listOf(
            context.getString(R.string.my_orders_order_order_number, data.hmdOrderNumber),
            formatDate(data.dateCreated),
            context.resources
                .getQuantityString(R.plurals.common_number_of_items, data.itemsTotal, data.itemsTotal),
            CurrencyFormatter.formatCurrency(data.totalIncTax, data.currencyCode)
        )

        // The four parts are joined with a bullet padded by two spaces on each side.
        return parts.joinToString("  •  ")
    }

    private fun formatDate(time: LocalDateTime): String {
        val locale = Locale.getDefault()
        // The skeleton gives the fields; the platform orders and punctuates them for the locale.
        val format = DateFormat.getBestDateTimePattern(locale, "dd MMMM yyyy")
        // The zone-less LocalDateTime is read as UTC to get an instant, which SimpleDateFormat
        // then prints in the device's default time zone.
        return SimpleDateFormat(format, locale)
            .format(DateTimeUtils.toDate(time.toInstant(ZoneOffset.UTC)))
    }

    private fun notifyItemClicked(item: RecentOrder, view: View) {
        onItemDetailsClicked(item)
    }

    inner class OrderViewHolder(
        val binding: ConstraintButtonBinding
    ) : RecyclerView.ViewHolder(binding.root)
}

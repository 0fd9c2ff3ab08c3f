package com.peldeto.support.features.notifications.ui

import android.content.res.Resources
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.peldeto.support.R
import ui.binding.LinearTextBinding
import com.peldeto.support.features.notifications.entity.ContentEntity
import com.peldeto.support.features.notifications.entity.NotificationEntity
import java.text.SimpleDateFormat
import java.util.Locale
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant

/**
 * List adapter for in-app notifications
 */
class NotificationAdapter(private val listener: NotificationAdapter.Listener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Listens to recycler view events. */
    interface Listener {

        /** An item in the recycler view was shown */
        fun onNotificationShown(notification: NotificationEntity)

        /** An item in the recycler view was tapped */
        fun onNotificationTapped(notification: NotificationEntity)

        /** An item in the recycler view was deleted */
        fun onNotificationDeleted(notification: NotificationEntity)
    }

    inner class NotificationViewHolder(val binding: LinearTextBinding) :
            RecyclerView.ViewHolder(binding.root)

    companion object {
        // Device screen height and width
        private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

        /**
         * Adds the device screen height and width to the notification image URL as query parameters
         */
        private fun withDimensions(url: String): String = "$url?w=$screenWidth&h=$screenHeight"
    }

    private var items = mutableListOf<NotificationEntity>()

    final override fun getItemCount() = items.size

    /**
     * Formats the notification date as a human-friendly date String in the device's locale.
     *
     * @param instant An Instant from org.threeten.bp
     *
     * @return The date, formatted with the locale's best pattern for day, full month and year
     */
    private fun formatDate(instant: Instant): String {
        val locale = Locale.getDefault()
        // The skeleton only lists the fields wanted; the returned pattern orders them and adds
        // separators to suit the locale.
        val pattern = DateFormat.getBestDateTimePattern(locale, "dd MMMM yyyy")
        val simpleDateFormat = SimpleDateFormat(pattern, locale)
        return simpleDateFormat.format(DateTimeUtils.toDate(instant))
    }

    /**
     * Replaces the contents of a view held by the RecyclerView.ViewHolder to display the element
     * at [position] in the data set.
     *
     * @param holder The RecyclerView.ViewHolder which should be updated to represent the contents
     * of the item at the given [position] in the data set
     * @param position The position of the item within the adapter's data set
     */
    fun bindItem(holder: NotificationViewHolder, position: Int) {

        val item = items[position]
        val binding = holder.binding

        // Set the date display for unseen and seen messages
        if (item.hasBeenSeen) {
            // A preview item counts as already seen, so it gets only the date, with no "new"
            // prefix.
            binding.subtitleText.text = formatDate(item.date)
        } else {
            // The result is the new_message string, " - ", then the formatted date.
            binding.subtitleText.text = String.format("%s - %s",
                    binding.subtitleText.context.getString(R.string.new_message),
                    formatDate(item.date))
            // Notification shown
            listener.onNotificationShown(item)
        }

        // Extract the notification text
        val notificationText: ContentEntity = item.content

        binding.footerText.text = notificationText.headline
        binding.titleText.text = notificationText.body
        notificationText.ctaAction?.let { ctaLink ->
            binding.actionButton.apply {
                // Rows are recycled, so every branch sets the button's visibility; a null or blank
                // CTA link hides it.
                if (ctaLink.isNotBlank()) {
                    text = notificationText.ctaText
                            ?: holder.itemView.context.getString(R.string.action_button_default_text)
                    // The listener captures this bind's item; binding the row again replaces it.
                    setOnClickListener { listener.onNotificationTapped(item) }
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        } ?: binding.actionButton.apply {
            visibility = View.GONE
        }

        // Set the image from the URL if it is included in the model
        notificationText.imageUrl?.let { imageUrl ->
            val imageUrlWithDimensions = withDimensions(imageUrl)
            binding.image.apply {
                // Coil binds the request to this view as its target, so a later load into the same
                // recycled view takes its place.
                val imageLoader = Coil.imageLoader(context)
                val request = ImageRequest.Builder(context)
                        .data(imageUrlWithDimensions)
                        .target(this)
                        .build()
                imageLoader.enqueue(request)
                visibility = View.VISIBLE
            }
        } ?: binding.image.apply {
            // Clearing the drawable stops a recycled row from showing the previous item's image.
            setImageDrawable(null)
            visibility = View.GONE
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = LinearTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationViewHolder(binding)
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as NotificationViewHolder, position)
    }

    /**
     * Deletes the specified item from the notification list
     *
     * @param position The position of the item to be deleted
     */
    fun removeItem(position: Int) {
        // removeAt throws if position is out of range; the list shrinks before notifyItemRemoved
        // so the item count already matches.
        val item = items.removeAt(position)
        listener.onNotificationDeleted(item)
        notifyItemRemoved(position)
    }

    /**
     * Replaces the displayed list and refreshes the whole view.
     *
     * @param newList The new list to be displayed
     */
    fun submitList(newList: List<NotificationEntity>) {
        items = newList.toMutableList()
        // Every visible row is rebound, so unseen rows report onNotificationShown again.
        notifyDataSetChanged()
    }
}

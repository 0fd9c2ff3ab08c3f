/*
 * Shows FAQ questions as cards in a RecyclerView, each bound collapsed except the one at
 * expandedPosition, which opens on bind. Tapping a card's header logs an open event and flips the
 * answer, its title and the feedback area between shown and gone while the arrow rotates. The
 * feedback buttons hide the feedback area and log a positive or negative event tagged with the
 * item's code.
 */
package com.peldeto.support.features.faq.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.peldeto.support.databinding.SupportFaqItemBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.faq.analytics.FaqEvents
import com.peldeto.support.features.faq.model.QAItem

class FAQAdapter(
    private val items: List<QAItem>,
    context: Context,
    private val expandedPosition: Int?
) : RecyclerView.Adapter<FAQAdapter.CardViewHolder>() {

    class CardViewHolder(
        val card: SupportFaqItemBinding,
    ) : RecyclerView.ViewHolder(card.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(
            SupportFaqItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Holders are reused, so every bind resets the card's text, state and listeners rather than
     * trusting what the view showed before.
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.card.apply {
            faqCardQuestion.text = items[position].question
            val answer = items[position].answer

            faqCardAnswer.setMarkdown(answer)

            fun toggleCard(show: Boolean) {
                val visibility = if (show) View.VISIBLE else View.GONE
                // Open is 270 degrees and closed is 90, animated from the arrow's current angle.
                val rotation = if (show) 270f else 90f

                faqCardAnswer.visibility = visibility
                faqCardAnswerTitle.visibility = visibility
                faqFeedbackContainer.visibility = visibility
                faqCardArrow.animate().rotation(rotation).start()
            }

            faqCardHeader.setOnClickListener {
                AnalyticsRepository.getInstance().logEvent(FaqEvents.faqOpened(items[position].code))
                // Open or closed state is read from the answer's visibility, not kept in the
                // adapter: GONE gives toggleCard(true) and the card opens.
                toggleCard(faqCardAnswer.visibility == View.GONE)
            }

            // Collapsing first keeps a recycled card from showing the previous item's open state.
            toggleCard(false)
            // Null or NO_POSITION means no card starts open; e.g. expandedPosition 2 opens only
            // the third card.
            if (expandedPosition != null && expandedPosition != RecyclerView.NO_POSITION) {
                if (position == expandedPosition) {
                    toggleCard(true)
                }
            }

            with(faqFeedback) {
                negativeButton.setOnClickListener {
                    // Only the feedback area is hidden; closing and reopening the card makes it
                    // visible again through toggleCard(true).
                    faqFeedbackContainer.isVisible = false
                    AnalyticsRepository.getInstance().logEvent(FaqEvents.negativeFeedback(items[position].code))
                }

                positiveButton.setOnClickListener {
                    faqFeedbackContainer.isVisible = false
                    AnalyticsRepository.getInstance().logEvent(FaqEvents.positiveFeedback(items[position].code))
                }
            }
        }
    }

    override fun getItemCount() = items.size
}

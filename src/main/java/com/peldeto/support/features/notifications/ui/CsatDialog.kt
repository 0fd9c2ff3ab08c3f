/*
 * Runs a three-step satisfaction survey for a notification passed in the arguments: the user picks
 * a rating from five rows, writes a comment, then sees a thank-you panel. Only one of three panels
 * (middleBar, topBar, bottomBar) is shown at a time, and currentState reads that visibility back
 * instead of storing it, so showState is the one place that changes the step. The rating is kept
 * in a field and saved with the step so a recreated dialog reopens where it was. Submitting builds
 * a NotificationResponse from the notification, device, rating and comment text and sends it
 * through NotificationsViewModel; on success the notification is deleted and the thank-you panel
 * is shown.
 */
package com.peldeto.support.features.notifications.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentCsatBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.features.notifications.model.Notification
import com.peldeto.support.features.notifications.model.NotificationResponse
import com.peldeto.support.features.notifications.viewmodel.NotificationsViewModel
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.KeyboardUtils
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.Status
import dialogs.DialogUtils
import app.analytics.events.NotificationAnalytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import snackbar.SnackbarBuilder

class CsatDialog : DialogFragment(R.layout.fragment_csat) {

    /**
     * The step names are written into the saved state and parsed back with valueOf, so renaming a
     * constant stops an older saved name from restoring.
     */
    enum class ViewState {
        RATING, COMMENT, THANK_YOU
    }

    private val binding by viewBinding(FragmentCsatBinding::bind)
    private val deviceViewModel: DeviceViewModel by viewModel()
    private val notificationsViewModel: NotificationsViewModel  by viewModel()

    /**
     * Zero means no row is selected; a tapped row sets a value from 1 to 5.
     */
    private var rating = 0

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_CURRENT_STATE, currentState().name)
        outState.putInt(KEY_RATING, rating)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DialogUtils.setupDialog(this)
        binding.toolbar.setupWithNavController(findNavController())
        binding.toolbar.setNavigationOnClickListener { onBackClicked(this, it) }

        // A null bundle on first launch, or a missing key, both fall back to the RATING step.
        val currentState = savedInstanceState?.getString(KEY_CURRENT_STATE, ViewState.RATING.name)?: ViewState.RATING.name
        val savedRatings = savedInstanceState?.getInt(KEY_RATING, 0) ?: 0

        showState(ViewState.valueOf(currentState))
        setRating(savedRatings)

        // The argument must be present under "notification"; the non-null assertion throws if it
        // is absent.
        val notification = requireArguments().getParcelable<NotificationEntity>("notification")!!
        binding.middleBar.labelTwo.text = notification.content.title
        binding.middleBar.labelOne.text = notification.content.body
        binding.topBar.submitButton.setOnClickListener { onSubmitFeedback(this, notification, it) }

        val rows = listOf(
            binding.middleBar.rowOne,
            binding.middleBar.rowTwo,
            binding.middleBar.rowThree,
            binding.middleBar.rowFour,
            binding.middleBar.rowFive
        )

        // The index is zero-based, and onRatingClicked adds one, so tapping the third row gives a
        // rating of 3.
        rows.forEachIndexed { i, row -> row.setOnClickListener { onRatingClicked(this, i, it) } }

        binding.bottomBar.closeButton.setOnClickListener { onCloseClicked(this, it) }

        // This runs on every view creation, so a recreated dialog posts the survey-shown event
        // again for the same notification id.
        AnalyticsRepository.instance.postEvent(NotificationAnalytics.instance.trackSurveyShow(notification.id))
    }

    /**
     * The checks go in this order, and a layout with no visible panel counts as THANK_YOU.
     */
    private fun currentState() =
        when {
            binding.middleBar.root.isVisible -> ViewState.RATING
            binding.topBar.root.isVisible -> ViewState.COMMENT
            else -> ViewState.THANK_YOU
        }

    private fun setRating(rating: Int) {
        this.rating = rating
        val rows = listOf(
            binding.middleBar.rowOne,
            binding.middleBar.rowTwo,
            binding.middleBar.rowThree,
            binding.middleBar.rowFour,
            binding.middleBar.rowFive
        )
        // Fills every row up to the rating: a rating of 3 selects indexes 0, 1 and 2 and clears 3
        // and 4, while 0 clears all five.
        rows.forEachIndexed { i, row -> row.isSelected = i + 1 <= rating }
    }

    private fun showState(state: ViewState) {
        binding.apply {
            // Hiding all three panels first leaves exactly one visible, which currentState relies
            // on to report the step.
            middleBar.root.isVisible = false
            topBar.root.isVisible = false
            bottomBar.root.isVisible = false

            when (state) {
                ViewState.RATING -> {
                    toolbar.setNavigationIcon(R.drawable.ic_clear)
                    middleBar.root.isVisible = true
                }
                ViewState.COMMENT -> {
                    // The back arrow matches onBackClicked, which returns from the comment step to
                    // the rating step instead of closing.
                    toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
                    topBar.root.isVisible = true
                }
                ViewState.THANK_YOU -> {
                    toolbar.setNavigationIcon(R.drawable.ic_clear)
                    bottomBar.root.isVisible = true
                }
            }
        }
    }

    companion object {
        private const val KEY_RATING = "Rating"
        private const val KEY_CURRENT_STATE = "ViewState"

        private fun onRatingClicked(dialog: CsatDialog, index: Int, view: View) {
            dialog.setRating(index + 1)
            // Switch to the comment view after a short delay
            dialog.lifecycleScope.launch {
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the
                // dialog is destroyed before the delay ends.
                delay(500)
                dialog.showState(ViewState.COMMENT)
            }
        }

        private fun onCloseClicked(dialog: CsatDialog, view: View) {
            dialog.dismiss()
        }

        private fun onBackClicked(dialog: CsatDialog, view: View) {
            // Going back keeps the chosen rating; from the rating or thank-you step the dialog
            // closes.
            if (dialog.currentState() == ViewState.COMMENT)
                dialog.showState(ViewState.RATING)
            else dialog.dismiss()
        }

        private fun onSubmitFeedback(dialog: CsatDialog, notification: NotificationEntity, view: View) {
            KeyboardUtils.hideKeyboard(dialog.binding.topBar.feedbackText)
            // The inner notification and the response each read the clock separately, so their
            // timestamps can differ slightly; the rating goes as text, such as "4", and the
            // comment may be empty.
            val response = NotificationResponse(
                Notification(
                    notification.content.title,
                    notification.content.body,
                    null,
                    Notification.NotificationType.QUESTION,
                    true,
                    true,
                    notification.identifier,
                    System.currentTimeMillis()),
                dialog.deviceViewModel.getDevice(),
                System.currentTimeMillis(),
                dialog.rating.toString(),
                dialog.binding.topBar.feedbackText.text.toString())

            // The result is observed with the dialog as lifecycle owner, so updates stop reaching
            // it once it is destroyed.
            dialog.notificationsViewModel.sendFeedback(response)
                .observe(dialog) {
                    when (it.status) {
                        Status.LOADING -> Logger.log("CsatDialog", "Sending feedback!")
                        Status.SUCCESS -> {
                            dialog.notificationsViewModel.deleteNotification(notification)
                            dialog.showState(ViewState.THANK_YOU)
                        }
                        // On failure the comment step stays visible, so the user can tap submit
                        // again.
                        Status.FAILURE -> SnackbarBuilder.make(
                            dialog.binding.root,
                            dialog.getString(R.string.error_happened)).show()
                        else -> {/* Do nothing */}
                    }
                }
        }
    }
}

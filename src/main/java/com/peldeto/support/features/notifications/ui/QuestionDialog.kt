/*
 * Shows a notification's question as a dialog with a five-star rating and a free-text field, and
 * sends the answer back. On view creation it reads a NotificationEntity from the "notification"
 * argument, logs a shown event and fills in the title and description. The send button builds a
 * Notification and a NotificationResponse with the current device and passes them to
 * NotificationsViewModel.sendFeedback. It then observes the returned status: success deletes the
 * stored notification and closes the dialog, and failure shows a snackbar.
 */
package com.peldeto.support.features.notifications.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentQuestionDialogBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.device.model.Device
import com.peldeto.support.features.device.viewmodel.DeviceViewModel
import com.peldeto.support.features.notifications.analytics.events.NotificationAnalyticsMapper
import com.peldeto.support.features.notifications.entity.NotificationEntity
import com.peldeto.support.features.notifications.model.Notification
import com.peldeto.support.features.notifications.model.NotificationResponse
import com.peldeto.support.features.notifications.viewmodel.NotificationsViewModel
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.Logger
import com.peldeto.support.utils.Status
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuestionDialog : DialogFragment(R.layout.fragment_question_dialog) {

    private val notificationsViewModel by viewModel<NotificationsViewModel>()
    private val deviceViewModel by viewModel<DeviceViewModel>()

    private val binding by viewBinding(FragmentQuestionDialogBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps the activity window from resizing or panning when the keyboard opens for the
        // feedback field.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // The caller must supply the entity under the key "notification"; without it the
        // double-bang throws and the dialog fails to open.
        val dialogArgs: NotificationEntity = requireArguments().getParcelable("notification")!!
        AnalyticsRepository.instance.logEvent(NotificationAnalyticsMapper.questionShownEvent(dialogArgs.id))

        binding.title.text = dialogArgs.content.title
        binding.description.text = dialogArgs.content.description
        // Whole-star steps starting at zero, so zero means no star has been chosen yet.
        binding.ratingBar.apply {
            numStars = 5
            stepSize = 1f
            rating = 0f
        }
        binding.sendButton.setOnClickListener {
            // A rating of zero sends nothing and only reveals the error view.
            if (binding.ratingBar.rating > 0) {
                val isQuestionType: Boolean? = true
                val useAnswer = true
                // This send time goes into the Notification, while a second, separately read time
                // is the response's submission time.
                val sentTimestamp = System.currentTimeMillis()
                val notification = Notification(
                        dialogArgs.content.title,
                        dialogArgs.content.description,
                        null,
                        Notification.NotificationType.QUESTION,
                        isQuestionType,
                        useAnswer,
                        dialogArgs.identifier,
                        sentTimestamp
                )
                val device: Device = deviceViewModel.getDevice()
                val submissionTime = System.currentTimeMillis()
                // Float.toString keeps the decimal, so four stars are sent as "4.0".
                val rating = binding.ratingBar.rating.toString()
                val answerText = binding.feedback.text.toString()
                val answer = NotificationResponse(notification, device, submissionTime, rating, answerText)
                // Each tap with a rating starts a new request and adds its own observer tied to
                // this fragment's lifecycle.
                notificationsViewModel
                        .sendFeedback(answer)
                        .observe(this, Observer { result ->
                            when (result.status) {
                                Status.LOADING -> Logger.log("QuestionDialog", "Sending feedback!")
                                Status.SUCCESS -> {
                                    // Removes the entity that opened this dialog before closing
                                    // it.
                                    notificationsViewModel.deleteNotification(dialogArgs)
                                    dismiss()
                                }
                                Status.FAILURE -> showSnackbar(getString(R.string.error_message))
                                else -> {
                                }
                            }
                        })
            } else {
                binding.ratingBarError.visibility = View.VISIBLE
            }
        }
    }

    private fun showSnackbar(message: String) {
        // Anchors to the activity's content view rather than the dialog. It uses a white
        // background and 12sp text, and the null-safe call skips resizing if the text view isn't
        // found.
        val snackbar = Snackbar.make(requireActivity().findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(Color.WHITE)
        val mainTextView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        mainTextView?.textSize = 12f
        snackbar.show()
    }

    companion object
}

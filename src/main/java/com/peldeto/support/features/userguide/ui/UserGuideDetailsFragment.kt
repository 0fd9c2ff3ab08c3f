/*
 * Builds the detail screen for one user guide topic. Once the view exists, it looks up the topic
 * by its navigation argument id in a view model shared across the userGuideFragment navigation
 * graph. It then appends views for the introduction and each item to one container, choosing a
 * layout by item type. Finally it attaches a feedback listener that logs analytics events tagged
 * with the topic code.
 */
package com.peldeto.support.features.userguide.ui

import analytics.userguide.UserGuideAnalytics
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.navigation.fragment.navArgs
import coil.load
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentUserGuideDetailsBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.userguide.model.UserGuideForYourSafetyItem
import com.peldeto.support.features.userguide.model.UserGuideLegalItem
import com.peldeto.support.features.userguide.model.UserGuideLegalNotice
import com.peldeto.support.features.userguide.model.UserGuideTip
import com.peldeto.support.features.userguide.model.UserGuideTopic
import com.peldeto.support.features.userguide.model.UserGuideTopicItem
import com.peldeto.support.features.userguide.viewmodel.UserGuideViewModel
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.FeedbackQuestion
import com.peldeto.support.ui.views.MarkdownView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import dialogs.observeOnce
import org.koin.androidx.navigation.koinNavGraphViewModel

class UserGuideDetailsFragment : ToolbarFragment(R.layout.fragment_user_guide_details), ViewBindingHost {

    private val binding by viewBinding(FragmentUserGuideDetailsBinding::bind)

    /**
     * Scoped to the userGuideFragment graph rather than this fragment, so this screen reuses the
     * instance and data held by the other destinations in that graph.
     */
    private val viewModel: UserGuideViewModel by koinNavGraphViewModel(R.id.userGuideFragment)
    private val navArgs: UserGuideDetailsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are built only inside this callback. A null topic adds nothing and leaves the
        // feedback question without a listener.
        viewModel.topicLiveData(navArgs.topicId).observeOnce(viewLifecycleOwner) { topic ->
            topic?.let { showTopic(it) }
        }
    }

    private fun showTopic(topic: UserGuideTopic) {
        // Views are appended in sequence, so the screen order is the optional introduction
        // followed by topic.items in list order.
        val container: ViewGroup = binding.userGuideDetailsItems
        binding.message.text = topic.name
        topic.introduction?.let {
            MarkdownView(requireContext()).apply {
                // getDimension returns pixels as a float; toInt truncates it for setPadding.
                setPadding(0, 0, 0, resources.getDimension(R.dimen.dimen_16_dp).toInt())
                setMarkdown(it)
                container.addView(this)
            }
        }
        // The when is a statement with no else branch, so an item of any type not matched below is
        // skipped without adding a view.
        topic.items.forEach {
            when (it) {
                is UserGuideTopicItem -> {
                    // Inflating with a null parent means the layout root's layout attributes are
                    // not applied against the container.
                    val view = layoutInflater.inflate(R.layout.user_guide_item, null)
                    val heading = view?.findViewById<TextView>(R.id.user_guide_item_heading)
                    // Both Markdown views are created for every topic item, but each is added only
                    // when its text is non-null.
                    val introductionMarkdownView = MarkdownView(requireContext()).apply {
                        setPadding(0, 0, 0, resources.getDimension(R.dimen.dimen_8_dp).toInt())
                    }
                    val stepsMarkdownView = MarkdownView(requireContext()).apply {
                        setPadding(0, 0, 0, resources.getDimension(R.dimen.dimen_16_dp).toInt())
                    }
                    heading?.text = it.heading
                    // For a topic item the order is heading, then optional image header,
                    // introduction and steps, because each is appended only after the previous
                    // one.
                    container.addView(view)
                    // A value starting with two slashes becomes a complete https address after the
                    // prefix is added.
                    it.imageUrl?.also { url ->
                        val headerView = layoutInflater.inflate(R.layout.product_review_header, null)
                        val messageView = headerView?.findViewById<ImageView>(R.id.product_review_feature_image)
                        // Image URLs come without a scheme
                        val imageUri = "https:$url".toUri()
                        messageView?.load(imageUri)
                        container.addView(headerView)
                    }
                    it.introduction?.also { text ->
                        introductionMarkdownView.setMarkdown(text)
                        container.addView(introductionMarkdownView)
                    }
                    it.steps?.also { text ->
                        stepsMarkdownView.setMarkdown(text)
                        container.addView(stepsMarkdownView)
                    }
                }

                is UserGuideLegalItem -> {
                    val view = MarkdownView(requireContext()).apply {
                        setPadding(0, 0, 0, resources.getDimension(R.dimen.dimen_8_dp).toInt())
                    }
                    view.setMarkdown(it.body)
                    container.addView(view)
                }

                is UserGuideTip -> {
                    val view = layoutInflater.inflate(R.layout.user_guide_tip, null)
                    val textView = view.findViewById<MarkdownView>(R.id.user_guide_tip_details)
                    textView?.setMarkdown(it.text)
                    container.addView(view)
                }

                is UserGuideLegalNotice -> {
                    val view = layoutInflater.inflate(R.layout.user_guide_legal, null)
                    val textView = view.findViewById<MarkdownView>(R.id.user_guide_legal_details)
                    textView?.setMarkdown(it.text)
                    container.addView(view)
                }

                is UserGuideForYourSafetyItem -> {
                    val view = layoutInflater.inflate(R.layout.user_guide_for_your_safety_item, null)
                    val heading = view?.findViewById<TextView>(R.id.user_guide_for_your_safety_item_heading)
                    if (heading != null) {
                        // A null or empty heading hides the heading view so the item does not
                        // reserve a blank line.
                        if (it.heading.isNullOrEmpty())
                            heading.visibility = View.GONE
                        else
                            heading.text = it.heading
                    }
                    val description = view?.findViewById<MarkdownView>(R.id.user_guide_for_your_safety_item_description)
                    description?.setMarkdown(it.description)
                    val icon = view?.findViewById<ImageView>(R.id.user_guide_for_your_safety_item_image)
                    if (icon != null) {
                        // Same scheme prefix as topic item images; with no icon URL the image view
                        // is hidden instead of left empty.
                        if (it.iconUrl != null)
                            it.iconUrl.also { url ->
                                val imageUri = "https:$url".toUri()
                                icon.load(imageUri)
                            }
                        else
                            icon.visibility = View.GONE
                    }
                    container.addView(view)
                }
            }
        }
        // Set only after every item view has been added, and only for a topic that loaded.
        binding.question.setListener(AnalyticsFeedbackListener(topic))
    }

    /**
     * A nested class, not inner, so it keeps only the topic and holds no reference to the fragment
     * or its views. Each callback logs one UserGuideAnalytics event built from topic.code through
     * the analytics singleton.
     */
    private class AnalyticsFeedbackListener(
        private val topic: UserGuideTopic
    ) : FeedbackQuestion.FeedbackListener {

        override fun onOpenChat() {
            // Logs the answerNoFeedback event for the topic code when chat is opened.
            AnalyticsRepository.getInstance().logEvent(UserGuideAnalytics.answerNoFeedback(topic.code))
        }

        override fun onOpenSupport() {
            // Logs the feedbackOpenChat event for the topic code when support is opened.
            AnalyticsRepository.getInstance().logEvent(UserGuideAnalytics.feedbackOpenChat(topic.code))
        }

        override fun onThankYou() {
            // Logs the answerYesFeedback event when the thank-you state is reached.
            AnalyticsRepository.getInstance().logEvent(UserGuideAnalytics.answerYesFeedback(topic.code))
        }
    }
}

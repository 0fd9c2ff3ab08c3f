/*
 * Shows one FAQ answer chosen by the code navigation argument, reading it from a view model scoped
 * to the faq navigation graph and so shared with the list screen. When the item arrives it fills
 * the title and markdown views and wires the feedback widget so each callback posts an analytics
 * event tagged with the item's code. A null item leaves the screen unfilled and the widget without
 * a listener.
 */
package com.peldeto.support.features.faq.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import app.faq.FaqAnalytics
import com.peldeto.support.R
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.features.faq.viewmodel.FAQViewModel
import com.peldeto.support.ui.DetailScreen
import com.peldeto.support.ui.views.FeedbackQuestion
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import dialogs.observeOnce
import org.koin.androidx.navigation.koinNavGraphViewModel
import ui.binding.MarkdownFeedbackBinding

class FAQDetailsFragment : ToolbarFragment(R.layout.screen_markdown_feedback), DetailScreen {

    /**
     * Scoped to the faq graph rather than to this fragment, so it is the same instance the list
     * screen uses while both remain in that graph.
     */
    private val viewModel: FAQViewModel by koinNavGraphViewModel(R.id.faq)
    private val binding: MarkdownFeedbackBinding by viewBinding(MarkdownFeedbackBinding::bind)
    private val navArgs: FaqDetailsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel
            .getFaqItem(navArgs.code)
            .observeOnce(viewLifecycleOwner) { item ->
                if (item == null) return@observeOnce
                binding.titleText.text = item.question
                binding.markdown.setMarkdown(item.answer)
                binding.question.setListener(object : FeedbackQuestion.FeedbackListener {
                    override fun onThankYou() {
                        AnalyticsRepository.getInstance().postEvent(FaqAnalytics.trackAnswerHelpful(item.code))
                    }

                    override fun onOpenSupport() {
                        AnalyticsRepository.getInstance().postEvent(FaqAnalytics.trackFeedbackOpenChat(item.code))
                    }

                    override fun onOpenChat() {
                        AnalyticsRepository.getInstance().postEvent(FaqAnalytics.trackAnswerNotHelpful(item.code))
                    }
                })
            }
    }
}

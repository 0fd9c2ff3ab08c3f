package com.peldeto.support.features.faq.analytics

import app.faq.FaqAnalytics

/**
 * The FAQ events under the names the list and search use; they are FaqAnalytics' events.
 */
object FaqEvents {
    fun faqOpened(id: String) = FaqAnalytics.trackItemTap(id)
    fun positiveFeedback(id: String) = FaqAnalytics.trackAnswerHelpful(id)
    fun negativeFeedback(id: String) = FaqAnalytics.trackAnswerNotHelpful(id)
}

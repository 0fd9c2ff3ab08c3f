/*
 * Describes where a menu entry leads: a navigation destination with arguments or a URL, plus an
 * optional analytics event.
 */
package com.peldeto.support.ui.menu

import android.os.Bundle
import com.peldeto.support.features.analytics.AnalyticsEvent

class MenuAction(val type: NavigationType,
    val destinationId: Int = 0,
    val arguments: Bundle? = null,
    val url: String? = null,
    val analytics: AnalyticsEvent? = null
) {
}

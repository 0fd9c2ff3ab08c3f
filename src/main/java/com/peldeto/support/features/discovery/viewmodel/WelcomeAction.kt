package com.peldeto.support.features.discovery.viewmodel

/**
 * Names the five destinations a welcome action can lead to.
 */
enum class WelcomeAction {
    OPEN_STARTER_TIPS,
    OPEN_DIAGNOSTICS,
    OPEN_APP_RECOMMENDATIONS,
    OPEN_SUPPORT,
    OPEN_LOGIN
}

/*
 * Says whether a MenuAction targets an in-app destination or a URL.
 */
package com.peldeto.support.ui.menu

enum class NavigationType {
    BASIC,
    URL
}

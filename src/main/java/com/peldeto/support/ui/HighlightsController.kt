package com.peldeto.support.ui

class HighlightsController {
    /** Marks a screen that highlights may be shown over. */
    interface Callback
}

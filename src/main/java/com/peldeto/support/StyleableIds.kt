package com.peldeto.support

/**
 * Attribute arrays of the custom views whose code reads their attributes by position.
 */
object StyleableIds {
    @JvmField val HmdTopHeader: IntArray = R.styleable.HmdTopHeader
    @JvmField val HmdOnboardingView: IntArray = R.styleable.HmdOnboardingView
    @JvmField val HmdWarrantyNavigationButton: IntArray = R.styleable.HmdWarrantyNavigationButton
    @JvmField val BetalabsStatusItem: IntArray = R.styleable.BetalabsStatusItem
}

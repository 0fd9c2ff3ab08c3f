package com.peldeto.support.ui

/** Marks a top-level screen: the shell shows the top bar with the support button and the bottom navigation. */
interface ScreenInfoProvider

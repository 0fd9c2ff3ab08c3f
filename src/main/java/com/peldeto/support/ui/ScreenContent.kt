package com.peldeto.support.ui

/** Marks a content screen: the shell shows only the bottom navigation. */
interface ScreenContent

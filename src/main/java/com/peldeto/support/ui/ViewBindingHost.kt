package com.peldeto.support.ui

/** Marks a screen that draws its own chrome: the shell hides the bottom navigation. */
interface ViewBindingHost

package com.peldeto.support.ui

/** Marks a screen shown inside a host flow (onboarding, chat dialog). */
interface ScreenHost

package com.peldeto.support.ui

/** Marks a detail screen reached from a list. */
interface DetailScreen

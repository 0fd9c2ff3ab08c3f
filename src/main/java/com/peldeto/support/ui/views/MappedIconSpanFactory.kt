package com.peldeto.support.ui.views

import android.content.Context
import l3.g
import l3.q_2
import p3.f
import t3.h

internal class MappedIconSpanFactory(private val context: Context) : h() {
  override fun b() = setOf("sp")

  override fun d(configuration: g, renderProps: q_2, tag: f): Any {
    // Each call makes a new span, since every span keeps its own measured paint.
    return arrayOf(IconNameSpan(context))
  }
}

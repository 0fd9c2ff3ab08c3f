/*
 * Gives FAQViewModel a new instance per injection while every injection shares one QARepository.
 */
package com.peldeto.support.features.faq

import com.peldeto.support.features.faq.db.QARepository
import com.peldeto.support.features.faq.viewmodel.FAQViewModel
import org.koin.dsl.module

val faqModule = module {
    factory { FAQViewModel(get()) }
    single { QARepository(get()) }
}

@JvmName("faqModuleOf")
fun getFaqModule() = faqModule

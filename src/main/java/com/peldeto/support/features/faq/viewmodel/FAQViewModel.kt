/*
 * Exposes repository FAQ items as LiveData, fetched once on first use and shared by the list and
 * per-code lookups.
 */
package com.peldeto.support.features.faq.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.peldeto.support.features.faq.db.QARepository
import com.peldeto.support.features.faq.model.QAItem

class FAQViewModel(repository: QARepository) : ViewModel() {

    @get:JvmName("faqItemsLazy")
    private val faqItems by lazy {
        repository.getQaItems()
    }

    fun getFaqItems(): LiveData<List<QAItem>> {
        return faqItems
    }

    /**
     * Emits null when no item has this code; the first match wins on duplicates.
     */
    fun getFaqItem(code: String): LiveData<QAItem?> {
        return faqItems.map { items -> items.firstOrNull { it.code == code } }
    }
}

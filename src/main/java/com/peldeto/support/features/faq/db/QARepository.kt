/*
 * Combines general FAQ entries with those of the current supported device into one observable list
 * filtered by app language. Device entries come from the optional device stream, and a mediator
 * rebuilds the whole list whenever either stream emits, reading the latest value of each.
 */
package com.peldeto.support.features.faq.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.peldeto.support.features.appcontent.db.AppContentRepository
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.appcontent.model.SupportedDevice
import com.peldeto.support.features.faq.model.QAItem
import com.peldeto.support.utils.LocaleHelper

class QARepository(repository: AppContentRepository) {

    private val supportedDevice: LiveData<Optional<SupportedDevice>> = repository.supportedDevice()
    private val generalQaItems: LiveData<List<QAItem>> = repository.qaItems()
    /**
     * An absent device yields an empty list, so merging never has to handle a missing device.
     */
    private val deviceQaItems: LiveData<List<QAItem>> =
        supportedDevice.map { res ->
            val device = (res as? Optional.Some<SupportedDevice>)?.value
            device?.qaItems ?: emptyList()
        }

    private fun mergeQaItems(
            data: LiveData<List<QAItem>>,
            data1: LiveData<List<QAItem>>
        ): List<QAItem> {
            val result: ArrayList<QAItem> = arrayListOf()
            val dataList = data.value ?: emptyList()
            val data1List = data1.value ?: emptyList()
            // Device items come first and duplicates are kept: device [A] with general [B, C]
            // gives [A, B, C].
            result.addAll(data1List)
            result.addAll(dataList)
            return filterByLanguage(result)
        }

    // Outside English, only items not marked as untranslated are shown.
    private fun filterByLanguage(list: ArrayList<QAItem>): List<QAItem> {
        if (LocaleHelper.getLocaleCode() != "en") {
            return list.filter { it.translated ?: true }
        }
        return list
    }

    fun getQaItems(): LiveData<List<QAItem>> {
        val data = MediatorLiveData<List<QAItem>>()
        // A stream that has not emitted yet contributes an empty list. Each call builds a new
        // mediator.
        data.addSource(generalQaItems) { data.value = mergeQaItems(generalQaItems, deviceQaItems) }
        data.addSource(deviceQaItems) { data.value = mergeQaItems(generalQaItems, deviceQaItems) }

        return data
    }
}

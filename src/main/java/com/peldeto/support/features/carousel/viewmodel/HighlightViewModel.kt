/*
 * Supplies carousel highlights to the UI as LiveData, either from the repository or by fetching
 * sub-sliders from the content service for the current locale. A fetch runs on the IO scheduler,
 * turns each item into a Highlight, sorts the list by priority and delivers it on the main thread.
 * Subscriptions are tracked so that onCleared can dispose them.
 */
package com.peldeto.support.features.carousel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peldeto.support.features.appcontent.network.ContentfulService
import com.peldeto.support.features.carousel.db.HighlightRepository
import com.peldeto.support.features.carousel.model.Highlight
import com.peldeto.support.utils.LocaleHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class HighlightViewModel(
        private val repository: HighlightRepository,
        private val contentfulService: ContentfulService
) : ViewModel() {

    private var subscription: Disposable? = null
    private val subscriptions = CompositeDisposable()

    /**
     * Each call with true starts a new network request; with false the result comes from the
     * repository instead.
     */
    fun getHighlights(subSliders: Boolean) =
            if (subSliders) getSubSliders() else repository.getHighlights()

    fun getSubSliders(): LiveData<List<Highlight>> {
        // A new LiveData is created on every call, so observers of an earlier call never receive
        // this call's result.
        val highlightsLiveData = MutableLiveData<List<Highlight>>()
        val highlightsSingle = contentfulService.getSubsSliders(LocaleHelper.getLocaleCode())
                .subscribeOn(Schedulers.io())
                .map {
                    ArrayList<Highlight>().apply {
                        it.forEach { subsSlider -> add(subsSlider.toHighlight()) }
                        // sortBy is stable, so highlights with equal priority keep the service's
                        // order; priorities 3, 1, 2 come out as 1, 2, 3.
                        if (this.size > 1) this.sortBy { it.priority }
                    }.toList()
                }
                .observeOn(AndroidSchedulers.mainThread())
        // Errors post an empty list, so observers always get a value instead of waiting. Only the
        // latest subscription is stored, and every subscription is kept so onCleared disposes all.
        subscription = highlightsSingle.subscribeBy(
                onError = { highlightsLiveData.postValue(emptyList()) },
                onSuccess = { highlightsLiveData.postValue(it) }
        ).also { subscriptions.add(it) }
        return highlightsLiveData
    }

    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
        // Once the composite is disposed, any subscription added to it later is disposed at once.
        subscriptions.dispose()
    }
}

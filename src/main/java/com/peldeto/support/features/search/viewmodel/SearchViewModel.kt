/*
 * Searches FAQ questions and user guide topic names for the text passed to search. Each query
 * drives two switchMap pipelines that keep items whose title contains the query, ignoring case. A
 * MediatorLiveData merges both lists into one SearchResult whenever either list changes. Every
 * query is also saved so getRecentSearches can return it.
 */
package com.peldeto.support.features.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.faq.db.QARepository
import com.peldeto.support.features.search.model.ResultType
import com.peldeto.support.features.search.model.SearchItem
import com.peldeto.support.features.search.model.SearchResult
import com.peldeto.support.features.userguide.repository.UserGuideRepository
import search.SearchRepository

class SearchViewModel(
    private val searchRepository: SearchRepository,
    qaRepository: QARepository,
    userGuideRepository: UserGuideRepository
) : ViewModel() {

    /**
     * It has no value until search is first called, so neither result stream emits before then.
     */
    private val searchQuery = MutableLiveData<String>()

    private val faqItems: LiveData<List<SearchItem.Result>> = qaRepository.getQaItems().map {
        it.map { qa -> SearchItem.Result(qa.question, qa.code, ResultType.FAQ) }
    }

    /**
     * Topics from all categories are flattened into one list; when no user guide is present, the
     * list is empty.
     */
    private val userGuideTopics = userGuideRepository.userGuide.map { userGuide ->
        when (userGuide) {
            is Optional.Some ->
                userGuide.value.categories.flatMap { category ->
                    category.topics.map { topic ->
                        SearchItem.Result(topic.name, topic.remoteId, ResultType.UserGuide)
                    }
                }
            else -> emptyList()
        }
    }

    // Queries of two characters or fewer yield no results.
    private val faqResults = searchQuery.switchMap { query ->
        if (query.length > 2) {
            // For example, the query "pay" keeps "How do I PAY?" but drops "Refunds".
            faqItems.map { results ->
                results.filter { faq ->
                    faq.title.contains(query, ignoreCase = true)
                }
            }
        } else {
            // An empty list is emitted so the merged result is refreshed and earlier matches are
            // cleared.
            liveData { emit(emptyList<SearchItem.Result>()) }
        }
    }

    private val userGuideResults = searchQuery.switchMap { query ->
        if (query.length > 2) {
            userGuideTopics.map { results ->
                results.filter { guide ->
                    guide.title.contains(query, ignoreCase = true)
                }
            }
        } else {
            liveData { emit(emptyList<SearchItem.Result>()) }
        }
    }

    /**
     * Each call builds a new MediatorLiveData that only listens while observed; either source
     * rebuilds the full result from both current values.
     */
    fun getSearchResults(): LiveData<SearchResult> {
        return MediatorLiveData<SearchResult>().apply {
            addSource(faqResults) {
                this.value = combine(faqResults, userGuideResults)
            }

            addSource(userGuideResults) {
                this.value = combine(faqResults, userGuideResults)
            }
        }
    }

    private fun combine(
            faqResults: LiveData<List<SearchItem.Result>>,
            userGuideResults: LiveData<List<SearchItem.Result>>
    ): SearchResult {
        // A list that has not emitted yet is treated as empty.
        val userGuides = userGuideResults.value ?: emptyList<SearchItem.Result>()
        val faq = faqResults.value ?: emptyList<SearchItem.Result>()
        return SearchResult(userGuides, faq)
    }

    fun getRecentSearches(): List<String> {
        return searchRepository.getRecentSearches()
    }

    fun search(value: String) {
        // setValue must run on the main thread; every query is saved, even one too short to match.
        searchQuery.value = value
        searchRepository.saveSearch(value)
    }
}

/*
 * Serves recommendations as LiveData. The first call to getRecommendations lazily builds a
 * liveData block on the main dispatcher. That block fetches from the service, caches the result in
 * AppHighlightsStore, splits it by recommendCategory into four streams and emits the full list. If
 * the fetch fails, it logs to Crashlytics and falls back to the stored list, or to an empty list.
 * The category streams only fill once the combined stream is observed.
 */
package com.peldeto.support.features.highlights.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.highlights.analytics.AppRecApiException
import com.peldeto.support.features.highlights.model.Recommendation
import com.peldeto.support.features.highlights.network.AppHighlightsService
import com.peldeto.support.utils.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers

class AppHighlightsRepositoryImpl(
    private val service: AppHighlightsService
) : AppHighlightsRepository {

    /**
     * LiveData object
     */
    private val otherRecommendations = MutableLiveData<List<Recommendation>>()
    private val category1Recommendations = MutableLiveData<List<Recommendation>>()
    private val category2Recommendations = MutableLiveData<List<Recommendation>>()
    private val category3Recommendations = MutableLiveData<List<Recommendation>>()

    /**
     * Each filter keeps input order, and any category other than 1, 2 or 3 goes only to the other
     * stream. For example, categories [1, 2, 5, 3] give one item to each stream. Setting value
     * needs the main thread, which Dispatchers.Main provides.
     */
    private fun partitionRecommendations(result: List<Recommendation>) {
        category1Recommendations.value =
            result.filter { it.recommendCategory == 1L }
        category2Recommendations.value =
            result.filter { it.recommendCategory == 2L }
        category3Recommendations.value =
            result.filter { it.recommendCategory == 3L }
        otherRecommendations.value =
            result.filter { it.recommendCategory != 3L }
                .filter { it.recommendCategory != 2L }
                .filter { it.recommendCategory != 1L }
    }

    /**
     * lazy means one liveData instance is shared by all callers; its block runs only while it has
     * an active observer.
     */
    private val allRecommendationsLiveData by lazy {
        retrieveAppHighlights()
    }

    @JvmName("recommendationsLiveData") private fun getAllRecommendationsLiveData() = allRecommendationsLiveData

    /**
     * Reads cached list of recommendations.
     */
    private fun readCachedRecommendations() = AppHighlightsStore.readRecommendations()

    /**
     * Fetch highlight from the network
     *
     * @return LiveData type of Recommendation list
     */
    private fun retrieveAppHighlights() = liveData(Dispatchers.Main) {
        try {
            //Fetch recommendation from the network
            service.fetchHighlights().also {
                it.result.let {
                    // The list is cached before it is emitted, so a later failed fetch can read it
                    // back.
                    saveCachedRecommendations(it)
                    partitionRecommendations(it)
                    emit(it)
                }
            }
        } catch (exception: CancellationException) {
            // Rethrowing cancellation lets the liveData scope stop when observers leave, instead
            // of emitting a fallback from a cancelled block.
            throw exception
        } catch (exception: Exception) {
            //Failure: Return previous cached copy
            Logger.warn("AppHighlightsRepositoryImpl",
                "Fetching app recommendations failed")
            with(FirebaseCrashlytics.getInstance()) {
                this.log("Fetching app recommendations failed")
                this.recordException(AppRecApiException(exception))
            }
            // When nothing is cached, the empty list is emitted but the category streams are not
            // updated, so they keep earlier or unset values.
            readCachedRecommendations()?.let {
                emit(it)
                partitionRecommendations(it)
            } ?: emit(emptyList<Recommendation>())
        }
    }

    /**
     * Serializes the list of recommendations.
     */
    private fun saveCachedRecommendations(recommendationList: List<Recommendation>) {
        AppHighlightsStore.writeRecommendations(recommendationList)
    }

    override fun getGameRecommendations(): LiveData<List<Recommendation>> {
        // Category 3 stream. It is only filled once getRecommendations is observed.
        return category3Recommendations
    }

    override fun getRecommendations(): LiveData<List<Recommendation>> {
        return getAllRecommendationsLiveData()
    }

    /**
     * Holds every item whose category is not 1, 2 or 3.
     */
    override fun getOtherRecommendations(): LiveData<List<Recommendation>> {
        return otherRecommendations
    }

    override fun getTrendingRecommendations(): LiveData<List<Recommendation>> {
        return category1Recommendations
    }

    override fun getFeaturedRecommendations(): LiveData<List<Recommendation>> {
        return category2Recommendations
    }

    companion object
}

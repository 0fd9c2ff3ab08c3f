package com.peldeto.support.features.highlights.db

import androidx.lifecycle.LiveData
import com.peldeto.support.features.highlights.model.Recommendation

/**
 * The recommendation streams, one per recommendCategory; getRecommendations is the full list
 * and the one whose observation starts the fetch.
 */
interface AppHighlightsRepository {
    fun getGameRecommendations(): LiveData<List<Recommendation>>

    fun getRecommendations(): LiveData<List<Recommendation>>

    fun getOtherRecommendations(): LiveData<List<Recommendation>>

    fun getTrendingRecommendations(): LiveData<List<Recommendation>>

    fun getFeaturedRecommendations(): LiveData<List<Recommendation>>
}

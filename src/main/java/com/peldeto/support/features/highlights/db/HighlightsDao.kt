package com.peldeto.support.features.highlights.db

import androidx.lifecycle.LiveData
import com.peldeto.support.features.highlights.model.Recommendation

/**
 * The recommendation streams, one per recommendCategory; getFavoriteHighlights is the full list
 * and the one whose observation starts the fetch.
 */
interface HighlightsDao {
    fun getAllHighlights(): LiveData<List<Recommendation>>

    fun getFavoriteHighlights(): LiveData<List<Recommendation>>

    fun getRecentHighlights(): LiveData<List<Recommendation>>

    fun getHighlightCount(): LiveData<List<Recommendation>>

    fun getHighlightHistory(): LiveData<List<Recommendation>>
}

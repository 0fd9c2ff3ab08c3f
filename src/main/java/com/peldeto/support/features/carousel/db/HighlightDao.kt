/*
 * Room access to highlights stored per language, where a transactional replace swaps one
 * language's rows as a single unit.
 */
package com.peldeto.support.features.carousel.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.peldeto.support.features.carousel.model.Highlight

@Dao
interface HighlightDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHighlights(highlights: List<Highlight>)

    /**
     * Lowest priority value comes first, then the newest published within equal priority.
     */
    @Query("SELECT * FROM highlight WHERE language = :lang ORDER BY priority ASC, published_at DESC")
    fun getHighlights(lang: String): LiveData<List<Highlight>>

    @Query("DELETE FROM highlight WHERE language = :lang")
    fun deleteByLanguage(lang: String)

    /**
     * Delete and insert run in one transaction, so a failing insert rolls back to the previous
     * rows, while an empty list clears that language.
     */
    @Transaction
    fun replaceHighlights(language: String, highlights: List<Highlight>) {
        deleteByLanguage(language)

        insertHighlights(highlights)
    }

    @Query("DELETE FROM highlight")
    suspend fun deleteAll()
}

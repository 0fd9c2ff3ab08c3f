/*
 * Persists the recommendation list in the Paper book "AppHighlights" under the key
 * "Recommendations". Read and write both swallow exceptions after logging them and recording an
 * AppRecDatabaseException to Crashlytics. A failed read also destroys the whole book and returns
 * null, which the repository treats as having no cache.
 */
package com.peldeto.support.features.highlights.db

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.features.highlights.analytics.AppRecDatabaseException
import com.peldeto.support.features.highlights.model.Recommendation
import com.peldeto.support.utils.Logger
import io.paperdb.Paper

object AppHighlightsStore {

    /**
     * Clears internal database
     */
    private fun clearCache() = Paper.book("AppHighlights").destroy()

    /**
     * Reads the stored list of recommendations.
     *
     * @return List of [Recommendation], or null if reading failed
     */
    fun readRecommendations(): List<Recommendation>? {
        return try {
            // A missing key also yields null, so callers cannot tell it apart from a failed read.
            Paper.book("AppHighlights").read<List<Recommendation>>("Recommendations")
        } catch (exception: Exception) {
            Logger
                .warn("AppHighlightsStore", "Reading App Recommendations failed!")
            with(FirebaseCrashlytics.getInstance()) {
                this.log("Reading App Recommendations failed!")
                this.recordException(AppRecDatabaseException(exception))
            }
            // Dropping data that cannot be read stops the same failure from repeating on every
            // later read.
            clearCache()
            null
        }
    }

    /**
     * Write the list of recommendations.
     *
     * @param recommendations List of [Recommendation]
     */
    fun writeRecommendations(recommendations: List<Recommendation>) {
        // Failures are not passed to the caller, so the repository still emits the freshly fetched
        // list.
        try {
            Paper.book("AppHighlights").write("Recommendations", recommendations)
        } catch (exception: Exception) {
            Logger
                .warn("AppHighlightsStore", "Saving App Recommendations failed!")
            with(FirebaseCrashlytics.getInstance()) {
                this.log("Saving App Recommendations failed!")
                this.recordException(AppRecDatabaseException(exception))
            }
        }
    }

}

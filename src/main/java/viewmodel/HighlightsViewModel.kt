package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.peldeto.support.features.highlights.db.AppHighlightsRepository
import com.peldeto.support.features.highlights.model.Recommendation

/**
 * App recommendations for the highlights screens. Types 0..3 are the other, trending, featured and
 * games sections; each section stream also observes the full list, whose observation fetches.
 */
class HighlightsViewModel(private val repository: AppHighlightsRepository) : ViewModel() {

    val recommendations: LiveData<List<Recommendation>> = repository.getRecommendations()

    val adItems: LiveData<List<Recommendation>> = withFetch(repository.getOtherRecommendations())
    val trendingItems: LiveData<List<Recommendation>> = withFetch(repository.getTrendingRecommendations())
    val featuredItems: LiveData<List<Recommendation>> = withFetch(repository.getFeaturedRecommendations())
    val gameItems: LiveData<List<Recommendation>> = withFetch(repository.getGameRecommendations())

    fun recommendationsType0(): LiveData<List<Recommendation>> = adItems

    fun recommendationsType1(): LiveData<List<Recommendation>> = trendingItems

    fun recommendationsType2(): LiveData<List<Recommendation>> = featuredItems

    fun recommendationsType3(): LiveData<List<Recommendation>> = gameItems

    private fun withFetch(section: LiveData<List<Recommendation>>): LiveData<List<Recommendation>> =
        MediatorLiveData<List<Recommendation>>().apply {
            addSource(recommendations) {}
            addSource(section) { value = it }
        }
}

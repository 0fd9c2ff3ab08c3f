package discovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.peldeto.support.features.carousel.db.HighlightRepository
import com.peldeto.support.features.carousel.model.Highlight

/**
 * The Discovery tab's highlights: the carousel repository's stored list for the current language,
 * fetched at most once per pending task state.
 */
class HighlightsViewModel(repository: HighlightRepository) : ViewModel() {
    val highlights: LiveData<List<Highlight>> = repository.getHighlights()
}

/*
 * Exposes the repository's availability LiveData to views, and each read of the property calls the
 * repository again.
 */
package app.block

import androidx.lifecycle.ViewModel
import com.peldeto.support.features.block.db.BlockRepository

class BlockViewModel(
    private val repository: BlockRepository
) : ViewModel() {

    val blockLiveData get() = repository.getAvailabilityLiveData()
}

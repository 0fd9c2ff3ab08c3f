/*
 * Exposes the repository's user guide as LiveData and builds one-shot LiveData that looks up a
 * single topic or category by remote id. Each lookup reads the guide's current value once when
 * first observed. It emits null if that value is not Optional.Some.
 */
package com.peldeto.support.features.userguide.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.userguide.model.UserGuideCategory
import com.peldeto.support.features.userguide.repository.UserGuideRepository

class UserGuideViewModel(
    private val repository: UserGuideRepository
) : ViewModel() {

    /**
     * lazy defers reading repository.userGuide until first access and then keeps that same
     * instance.
     */
    val userGuidesLiveData by lazy { repository.userGuide }

    fun topicLiveData(topicId: String) = liveData {
        val value = userGuidesLiveData.value

        if (value is Optional.Some) {
            // Topics from all categories are flattened in order, so if a remote id repeats, the
            // topic from the earliest category wins.
            val topic = value.value.categories
                .flatMap(UserGuideCategory::topics)
                .firstOrNull { it.remoteId == topicId }

            emit(topic)
        } else {
            emit(null)
        }
    }

    fun userGuideCategoryLiveData(remoteId: String): LiveData<UserGuideCategory?> {
        return liveData {
            val value = userGuidesLiveData.value
            if (value is Optional.Some) {
                val category = value.value.categories.firstOrNull { it.remoteId == remoteId }
                emit(category)
            } else {
                emit(null)
            }
        }
    }
}

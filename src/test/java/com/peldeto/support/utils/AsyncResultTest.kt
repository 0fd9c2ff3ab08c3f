package com.peldeto.support.utils

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AsyncResultTest {
    private enum class Failure { NOT_FOUND }

    // As the view models build them: loading first, then a result or a failure reason.
    private fun load(found: Boolean): LiveData<AsyncResult<String>> = liveData {
        emit(AsyncResult.loading())
        emit(if (found) AsyncResult.createSuccess("party-1") else AsyncResult.error(Failure.NOT_FOUND))
    }

    private fun statesOf(data: LiveData<AsyncResult<String>>): List<AsyncResult<String>> {
        val states = mutableListOf<AsyncResult<String>>()
        data.observeForever { states.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        return states
    }

    @Test
    fun aViewModelEmitsLoadingThenSuccessOrFailure() {
        val success = statesOf(load(found = true))
        assertEquals(listOf(Status.LOADING, Status.SUCCESS), success.map { it.status })
        assertEquals("party-1", success.last().data)

        val failure: List<Resource<String, Failure>> = statesOf(load(found = false))
        assertEquals(listOf(Status.LOADING, Status.FAILURE), failure.map { it.status })
        assertEquals(Failure.NOT_FOUND, failure.last().error)
        assertEquals(null, failure.last().data)
    }
}

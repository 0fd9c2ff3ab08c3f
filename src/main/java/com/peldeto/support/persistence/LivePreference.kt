/*
 * Exposes one SharedPreferences key as LiveData. While observed, it loads the current value, then
 * re-reads the key whenever the updates stream emits that key's name. It falls back to
 * defaultValue when the key is absent.
 */
package com.peldeto.support.persistence

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class LivePreference<T>(
    private val updates: Observable<String>,
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T
) : MutableLiveData<T>() {
    private var subscription: Disposable? = null

    override fun onActive() {
        super.onActive()
        // The cast is unchecked, so a stored value of another type is not caught here.
        value = preferences.all[key] as T? ?: defaultValue
        subscription = updates
            .filter { it == key }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { postValue(preferences.all[it] as T? ?: defaultValue) }
    }

    override fun onInactive() {
        super.onInactive()
        // Stops reloads while there are no observers, and the next onActive reloads the value and
        // subscribes again.
        subscription?.dispose()
    }
}

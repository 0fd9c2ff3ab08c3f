package dialogs

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
	observe(lifecycleOwner, object : Observer<T> {
		override fun onChanged(t: T) {
			removeAndNotify(this, observer, t)
		}
	})
}

// Unregisters the wrapping observer so that the given observer only sees the first value.
private fun <T> LiveData<T>.removeAndNotify(wrapper: Observer<T>, observer: Observer<T>, t: T) {
	// The wrapper is removed before delivery, so a value set from inside the observer's callback
	// isn't delivered again.
	removeObserver(wrapper)
	observer.onChanged(t)
}

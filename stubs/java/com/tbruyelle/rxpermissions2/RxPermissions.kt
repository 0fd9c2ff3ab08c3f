// Stands in for RxPermissions (com.github.tbruyelle:rxpermissions, JitPack only): request() asks Android for the permissions through a headless fragment.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    /**
     * Emits once: true when every permission is granted (at once when they already are).
     */
    fun request(vararg permissions: String): Observable<Boolean> {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? RxPermissionsFragment
            ?: RxPermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        val result = PublishSubject.create<Boolean>()
        fragment.ask(arrayOf(*permissions), result)
        return result
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}

class RxPermissionsFragment : Fragment() {

    private var pending: PublishSubject<Boolean>? = null

    fun ask(permissions: Array<String>, result: PublishSubject<Boolean>) {
        pending = result
        @Suppress("DEPRECATION")
        requestPermissions(permissions, REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        pending?.run {
            onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            onComplete()
        }
        pending = null
    }

    private companion object {
        const val REQUEST_CODE = 42
    }
}

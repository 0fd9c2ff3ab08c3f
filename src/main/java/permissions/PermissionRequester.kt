package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions from an activity or a fragment. The Observable emits true once when
 * every permission is granted (at once when they already are), else false, then completes.
 */
class PermissionRequester private constructor(
    private val context: () -> Context,
    private val fragmentManager: () -> FragmentManager
) {

    constructor(activity: FragmentActivity) : this({ activity }, { activity.supportFragmentManager })

    constructor(fragment: Fragment) : this({ fragment.requireContext() }, { fragment.childFragmentManager })

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val granted = permissions.all {
            ContextCompat.checkSelfPermission(context(), it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) Observable.just(true) else requestFragment().request(permissions)
    }

    private fun requestFragment(): PermissionRequestFragment {
        val manager = fragmentManager()
        (manager.findFragmentByTag(TAG) as? PermissionRequestFragment)?.let { return it }
        val fragment = PermissionRequestFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    /** Headless fragment that carries the system permission dialog's answer back. */
    class PermissionRequestFragment : Fragment() {

        private val pending = mutableMapOf<Int, PublishSubject<Boolean>>()
        private var nextCode = 1

        fun request(permissions: Array<out String>): Observable<Boolean> {
            val subject = PublishSubject.create<Boolean>()
            val code = nextCode++
            pending[code] = subject
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
            return subject
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            val subject = pending.remove(requestCode) ?: return
            subject.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            subject.onComplete()
        }
    }

    private companion object {
        const val TAG = "PermissionRequester"
    }
}

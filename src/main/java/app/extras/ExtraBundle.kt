/*
 * Wraps one Android Bundle and exposes only string insertion into it.
 */
package app.extras

import android.os.Bundle

class ExtraBundle {
    val bundle = Bundle()

    fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }
}

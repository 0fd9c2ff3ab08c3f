/*
 * Loads the device hero image from the user guide repository, acting as its own LifecycleOwner so
 * it can observe the repository's data. The registry moves to RESUMED on attach and DESTROYED on
 * detach. As a result, updates reach the image only while the view is attached, and the observer
 * is dropped when it leaves the window.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import coil.load
import com.peldeto.support.R
import com.peldeto.support.features.appcontent.model.Optional
import com.peldeto.support.features.userguide.repository.UserGuideRepository
import ui.binding.ImageItemBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HmdDeviceImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleOwner {


    private val registry =LifecycleRegistry(this)
    private val repository : UserGuideRepository by inject()

    private val binding = ImageItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Koin's inject is lazy, so skipping the load in layout previews also keeps the repository
        // from being resolved there.
        if (!isInEditMode) {
            loadDeviceImage()
        }
    }

    private fun loadDeviceImage() {
        repository.userGuide.observe(this) {
            val imageUrl = when (it) {
                is Optional.Some -> {
                    val originalImageUrl = it.value.heroImageUrl ?: ""
                    // URLs without a scheme are loaded over https
                    if (originalImageUrl.isEmpty() || originalImageUrl.startsWith("http")) {
                        originalImageUrl
                    } else {
                        "https:$originalImageUrl"
                    }

                }
                else -> ""
            }

            // Each new value reloads the image, and the same drawable is shown both while loading
            // and on failure.
            binding.deviceImage.load(imageUrl) {
                placeholder(R.drawable.ic_loupe_24dp)
                error(R.drawable.ic_loupe_24dp)
            }
        }
    }

    override fun getLifecycle(): Lifecycle {
        return registry
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        registry.currentState =Lifecycle.State.DESTROYED
    }
}

/*
 * Shows a default avatar icon while signed out and the profile initials while signed in. The view
 * is its own LifecycleOwner: attaching to a window moves it to RESUMED and detaching moves it to
 * DESTROYED. As a result, the login LiveData it observes only delivers values while the view is on
 * a window. It starts observing when it becomes visible and removes its observers when it is not
 * visible.
 */
package com.peldeto.support.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import session.LoginRepository
import ui.binding.ImageTextItemBinding

internal class ProfileAvatarView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs), KoinComponent, LifecycleOwner {

  private val lifecycleRegistry = LifecycleRegistry(this)

  private val repository: LoginRepository by inject()

  private val binding = ImageTextItemBinding.inflate(LayoutInflater.from(context), this)
  private val avatarIcon get() = binding.profileIconImageview
  private val avatarText get() = binding.profileIconText

  /**
   * Mirrors the last login value received; the observer sets it before choosing a branch.
   */
  var avatarShown: Boolean = false
    private set

  override fun getLifecycle(): Lifecycle = lifecycleRegistry

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    lifecycleRegistry.currentState = Lifecycle.State.RESUMED
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
  }

  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    super.onVisibilityChanged(changedView, visibility)
    if (visibility == VISIBLE) {
      repository.loggedIn.observe(this) { loggedIn ->
        if (loggedIn.also { avatarShown = it }) {
          avatarIcon.visibility = GONE
          avatarText.text = profileInitials
        } else {
          avatarIcon.visibility = VISIBLE
          avatarText.text = ""
        }
      }
    } else {
      repository.loggedIn.removeObservers(this)
    }
  }

  /**
   * Takes the first character of each name and leaves it blank when that name is empty. For
   * example, first name Ana and last name Ruiz give AR, and no loaded profile gives an empty
   * string.
   */
  private val profileInitials
    get(): String {
      return repository.profile.value?.let { profile ->
        String.format(
          "%s%s",
          profile.firstName.firstOrNull() ?: "",
          profile.lastName.firstOrNull() ?: ""
        )
      } ?: ""
    }
}

/*
 * Shows the splash layout and, on every resume, either starts a fetch of the app content or waits
 * one second, then always hands control to navigateToNextScreen. That helper calls
 * setupClickListeners, which uses two remote config flags and whether the tutorial was seen to
 * open the tutorial, welcome or support section screen and finish this one. The fetch and the
 * timer are held in two CompositeSubscriptions. onPause unsubscribes and empties both, so nothing
 * navigates while paused and the next onResume starts over.
 */
package com.peldeto.support.ui.splash

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.LinearLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peldeto.support.R
import com.peldeto.support.SupportApplication
import com.peldeto.support.api.ApiClient
import com.peldeto.support.model.Device
import com.peldeto.support.model.appcontent.AppContent
import com.peldeto.support.ui.AppBaseActivity
import com.peldeto.support.ui.support.SupportSectionActivity
import com.peldeto.support.ui.tutorial.TutorialActivity
import com.peldeto.support.ui.welcome.WelcomeActivity
import com.peldeto.support.utils.AppLog
import com.peldeto.support.utils.DeepLinkHandler
import com.peldeto.support.utils.RequestUtils
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Splash screen shown while the app content is loaded.
 */
class SplashActivity : AppBaseActivity() {

    /**
     * Holds the app content fetch; being non-empty means a fetch is in flight, which onResume
     * checks so it does not start a second one.
     */
    private val loadSubscriptions = rx.subscriptions.CompositeSubscription()
    /**
     * Holds the one-second timer started by onResume.
     */
    private val resumeSubscriptions = rx.subscriptions.CompositeSubscription()


    /**
     * Fetches the app content, then moves on to the next screen.
     */
    private fun updateDrawerVisibility() {

        AppLog.log("AppContent", "GETTING APP CONTENT")
        // take(1) means only the first AppContent emitted is handled before completion; network
        // work runs on the io scheduler and callbacks run on the main thread so navigation can
        // start activities.
        val subs = ApiClient.AppContentRepository.fetchAppContent(RequestUtils.getContentQuery(),
                this).take(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AppContent> {
                    override fun onCompleted() {
                        AppLog.write(localClassName, "AppContent loaded")
                        try {
                            // Emptying the composite here lets a later onResume fetch again if app
                            // content is still null.
                            if (loadSubscriptions.hasSubscriptions()) {
                                loadSubscriptions.clear()
                            }
                        } catch (e: Exception) {
                        }

                        navigateToNextScreen(this@SplashActivity)
                    }

                    override fun onError(e: Throwable) {
                        AppLog.write(localClassName, "AppContent load failed")
                        try {
                            if (loadSubscriptions.hasSubscriptions()) {
                                loadSubscriptions.clear()
                            }
                        } catch (e: Exception) {
                        }

                        // A failed fetch still moves on, so the splash never stays up because of a
                        // network error.
                        navigateToNextScreen(this@SplashActivity)
                    }

                    override fun onNext(appContentResponse: AppContent) {
                        onContentLoaded(appContentResponse)
                    }

                    private fun onContentLoaded(appContentResponse: AppContent) {
                    }
                })
        // The subscription is added after subscribe returns, so onPause can cancel a fetch that is
        // still pending.
        loadSubscriptions.add(subs)
    }

    /**
     * Shared stateless listener whose click handler does nothing.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * Shows the tutorial when it is enabled and not yet seen, otherwise goes on to the next screen.
     */
    private fun setupClickListeners() {
        // Example: tutorial_enabled is true and the tutorial was not seen, so the tutorial opens;
        // if the flag is false or the tutorial was seen, registerLocaleReceiver picks the welcome
        // or support screen.
        if (FirebaseRemoteConfig.getInstance().getBoolean("tutorial_enabled") && !TutorialActivity.hasSeenTutorial(this)) {
            updateUnreadChatIndicator()
        } else {
            registerLocaleReceiver()
        }
    }

    /**
     * Opens the tutorial screen.
     */
    private fun updateUnreadChatIndicator() {
        startActivity(Intent(this, TutorialActivity::class.java))
        // Applies a fade to the transition just started, and finish removes the splash so Back
        // does not return to it.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }


    /**
     * Opens the welcome screen when it is enabled, otherwise the support section.
     */
    private fun registerLocaleReceiver() {
        if (FirebaseRemoteConfig.getInstance().getBoolean("welcome_enabled")) {
            AppLog.log("WELCOME", "ENABLED")
            startActivity(Intent(this, WelcomeActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        } else {
            startActivity(Intent(this, SupportSectionActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
    }


    /**
     * Initial setup in method onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)


        val splashView = findViewById<LinearLayout>(R.id.splash_screen)
        // Giving the splash view a listener makes it clickable, and its taps are handled without
        // doing anything.
        splashView.setOnClickListener(NoOpClickListener)

        val toolbar: ConstraintLayout? =
                findViewById<ConstraintLayout>(R.id.top_bar_container)
        // The safe call skips the toolbar when the layout has no view with this id.
        toolbar?.visibility = View.GONE

        val bottomBar = findViewById<LinearLayout>(R.id.bottom_navigation)
        bottomBar?.visibility = View.GONE
    }

    /**
     * Cancels the pending work when the activity is paused.
     */
    override fun onPause() {
        super.onPause()

        try {
            if (loadSubscriptions.hasSubscriptions()) {
                loadSubscriptions.clear()
            }
        } catch (e: Exception) {
        }

        // Cancelling the timer stops its pending navigation while the activity is paused.
        try {
            if (resumeSubscriptions.hasSubscriptions()) {
                resumeSubscriptions.clear()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches the appContent if it is null, otherwise calls the [navigateToNextScreen]
     * method after one second.
     */
    override fun onResume() {
        super.onResume()

        DeepLinkHandler.handle(this.intent)
        Device.updateDevice(this)

        // Example: on first launch the content is null and no fetch is pending, so a fetch starts;
        // when the content is already set, the one-second timer runs instead.
        if (SupportApplication.appContent == null && !loadSubscriptions.hasSubscriptions()) {
            AppLog.log("AppContent", "Null. Initiating fetch")
            updateDrawerVisibility()
        } else {
            // timer emits one value after one second and then completes, so onCompleted does the
            // navigation.
            val resumeSubs = Observable.timer(1, TimeUnit.SECONDS).take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            object : Observer<Any> {
                                override fun onCompleted() {
                                    navigateToNextScreen(this@SplashActivity)
                                }

                                override fun onError(e: Throwable) {
                                    // An error in the timer still navigates, so the screen always
                                    // moves on.
                                    navigateToNextScreen(this@SplashActivity)
                                }

                                override fun onNext(timer: Any) {
                                    // The timer emits Long values, so this cast matches what the
                                    // timer sends.
                                    onTimerTick(timer as Long)
                                }

                                private fun onTimerTick(timer: Long) {
                                }
                            }
                    )

            resumeSubscriptions.add(resumeSubs)
        }
    }

    companion object {
        /**
         * Puts logic to redirect to respective activity from [setupClickListeners] method
         */
        internal fun navigateToNextScreen(activity: SplashActivity) {
            // The method takes the activity as an argument and can reach its private
            // setupClickListeners because it is declared inside the class.
            activity.setupClickListeners()
        }
    }
}

/*
 * Walks the user through four steps, each a title, text and icon, with a row of breadcrumb dots
 * marking the current one, and then hands over to WelcomeActivity. The field step holds the
 * current index. Only moveStep changes it, and it then calls showStep to animate the new content
 * in and updateBreadCrumbs to move the highlight. Listener classes that are given the activity
 * reach its private methods through the companion object. Completion is stored in shared
 * preferences as soon as the screen opens.
 */
package com.peldeto.support.ui.tutorial

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.peldeto.support.R
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.ui.views.BreadCrumbView
import com.peldeto.support.ui.welcome.WelcomeActivity
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.Analytics.AnalyticsCategory

/**
 * Tutorial activity.
 */
class TutorialActivity : BaseActivity() {

    /**
     * Current step, from 0 to 3. showStep and updateBreadCrumbs handle only that range.
     */
    private var step = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tutorial)

        // Completion is written before any step is shown, so leaving early by skip or back still
        // counts as done.
        markTutorialDone(this)
        findViewById<TextView>(R.id.tutorial_next_button).setOnClickListener(NextButtonClickListener(this))
        findViewById<LinearLayout>(R.id.tutorial_step_container).setOnTouchListener(StepTouchListener(this, this))
        findViewById<TextView>(R.id.tutorial_skip_button).setOnClickListener(SkipButtonClickListener(this))

        // setup fullscreen UI
        val decor = window.decorView
        // Layout-fullscreen lets the content lay out beneath the status bar without hiding it, and
        // layout-stable keeps the insets steady.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // The step field is not saved in the bundle, so a recreated activity also starts again at
        // step 0.
        showStep(step, true)
        updateBreadCrumbs(step)
    }

    // hide top bar and bottom navigation in this activity
    override fun onPostResume() {
        super.onPostResume()
        // Both ids must be in the view hierarchy, because a missing one makes this assignment
        // throw.
        findViewById<ConstraintLayout>(R.id.top_bar_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bottom_navigation).visibility = View.GONE
    }

    override fun onResume() {

        super.onResume()
        Analytics.track(AnalyticsCategory.TutorialScreen)
    }

    /**
     * Changes step contents and makes animation.
     */
    @SuppressLint("PrivateResource")
    private fun showStep(step: Int, isForward: Boolean) {
        // A step outside 0 to 3 matches no branch and leaves the content unchanged.
        when (step) {
            0 -> {
                val title = getString(
                    R.string.tutorial_chat_title
                )
                val text = getString(
                    R.string.tutorial_chat_text
                )
                val iconTutorial = R.drawable.revamp_personal_assistance_icon
                animateStepContent(title, text, iconTutorial, isForward)
            }
            1 -> {
                val title = getString(
                    R.string.tutorial_dm_title
                )
                val text = getString(
                    R.string.tutorial_dm_text
                )
                val iconTutorial = R.drawable.revamp_tut_device_monitor_icon
                animateStepContent(title, text, iconTutorial, isForward)
            }
            2 -> {
                val title = getString(
                    R.string.tutorial_inspire_title
                )
                val text = getString(
                    R.string.tutorial_inspire_text
                )
                val iconTutorial = R.drawable.revamp_explore_ideas_icon
                animateStepContent(title, text, iconTutorial, isForward)
            }
            3 -> {
                val title = getString(
                    R.string.communty_title
                )
                val text = getString(
                    R.string.tutorial_community_text
                )
                val iconTutorial = R.drawable.revamp_tut_community_icon
                animateStepContent(title, text, iconTutorial, isForward)
            }
        }
    }

    /**
     * Loads four separate Animation instances so that each view runs its own. A forward move uses
     * next for the content and exit for the container, and a backward move uses previous and
     * enter. Only the container animation starts here. The new content and its three animations
     * are handed to StepAnimationListener, which is attached to that container animation.
     */
    private fun animateStepContent(contentTitle: String, contentText: String, iconTutorial: Int, isForward: Boolean) {
        val animTitle = if (isForward) {
            AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.next)
        } else {
            AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.previous)
        }
        val animDescription = if (isForward) {
            AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.next)
        } else {
            AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.previous)
        }
        val animIcon = if (isForward) {
            AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.next)
        } else {
            AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.previous)
        }
        val animBackground = if (isForward) {
            AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.exit)
        } else {
            AnimationUtils.loadAnimation(this@TutorialActivity, R.anim.enter)
        }

        findViewById<LinearLayout>(R.id.tutorial_step_container).startAnimation(animBackground)
        animBackground.setAnimationListener(StepAnimationListener(this@TutorialActivity, contentTitle, animTitle, contentText, animDescription, iconTutorial, animIcon))
    }

    private fun updateBreadCrumbs(step: Int) {
        val views = listOf<BreadCrumbView>(
            findViewById(R.id.tutorial_step_1),
            findViewById(R.id.tutorial_step_2),
            findViewById(R.id.tutorial_step_3),
            findViewById(R.id.tutorial_step_4)
        )

        views.forEach { it.background = getDrawable(R.drawable.breadcrumb_circle) }
        // The previous highlight was reset just above. Because step indexes the list directly, a
        // value outside 0 to 3 throws IndexOutOfBoundsException.
        views[step].background = getDrawable(R.drawable.breadcrumb_circle_selected)
    }

    /**
     * direction is added to step, so it is expected to be +1 or -1. Going back from 0 does
     * nothing, and going forward from 3 leaves for WelcomeActivity. Example: step 2 with direction
     * 2 gives 4, which showStep ignores and updateBreadCrumbs rejects. The catch then logs to
     * Crashlytics and returns to the welcome screen.
     */
    private fun moveStep(direction: Int) {
        try {
            if (step == 0 && direction < 0) return
            if (step == 3 && direction > 0) {
                returnToWelcome()
            } else {
                step += direction
                showStep(step, direction > 0)
                updateBreadCrumbs(step)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            Crashlytics.log("Tutorial screen move failed")
            returnToWelcome()
        }
    }

    /**
     * finish() removes the tutorial from the back stack. The transition override must come right
     * after startActivity for it to apply.
     */
    private fun returnToWelcome() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        finish()
    }

    /**
     * Static class to control common functions of TutorialActivity class.
     */
    companion object {

        /**
         * Move to another tutorial step.
         *
         * @param activity activity
         * @param step     step direction number
         */
        fun moveToStep(activity: TutorialActivity, step: Int) {
            // Code in the companion may call the private moveStep. The step parameter here is a
            // direction, not a target index.
            activity.moveStep(step)
        }

        /**
         * Skip tutorial.
         *
         * @param activity activity
         */
        fun skipTutorial(activity: TutorialActivity) {
            activity.returnToWelcome()
        }

        /**
         * Check tutorial status.
         *
         * @param context the context
         * @return tutorial status
         */
        fun isTutorialDone(context: Context): Boolean {
            val preferences = context.getSharedPreferences(
                "tutorialStorage", Context.MODE_PRIVATE
            )
            // Only the presence of the key is checked, not its boolean value.
            return preferences.contains("tutorialDone")
        }

        /**
         * Mark tutorial as finished.
         *
         * @param context the context
         */
        fun markTutorialDone(context: Context) {
            val preferences = context.getSharedPreferences(
                "tutorialStorage", Context.MODE_PRIVATE
            )
            val editor = preferences.edit()
            editor.putBoolean("tutorialDone", true)
            // apply() updates memory at once and writes to disk in the background, so
            // isTutorialDone sees the new value immediately.
            editor.apply()
        }
    }
}

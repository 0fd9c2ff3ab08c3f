/*
 * Runs a four-step onboarding walkthrough that the user moves through with the Next button or by
 * swiping, while a row of dots marks the current step. currentStep is the only shared state.
 * moveStep checks its bounds and changes it, then showStepContent picks that step's title, text
 * and icon. animateStep plays an outgoing animation before swapping the content in, and
 * updateBreadCrumbs repaints the dots. Skipping, going past the last step and any failure while
 * moving all end in finishTutorial, which records completion and then opens the marketing consent
 * screen or pops back.
 */
package com.peldeto.support.features.onboarding.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentTutorialBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import analytics.AnalyticsEvents
import com.peldeto.support.features.settings.viewmodel.ConsentViewModel
import com.peldeto.support.ui.HighlightsController
import com.peldeto.support.ui.ScreenHost
import com.peldeto.support.ui.views.viewBinding
import com.peldeto.support.utils.AnimationHelper
import com.peldeto.support.utils.SwipeGestureListener
import com.peldeto.support.utils.navigate
import org.koin.androidx.viewmodel.ext.android.viewModel

class TutorialFragment : Fragment(R.layout.fragment_tutorial), HighlightsController.Callback, ScreenHost {
    private val binding by viewBinding(FragmentTutorialBinding::bind)
    private val consentViewModel: ConsentViewModel by viewModel()
    companion object {
        private const val PREF_NAME = "tutorialStorage"
        private const val KEY = "tutorialDone"
        // Completion is judged by whether the key exists, not by its stored value, so any value
        // saved under KEY counts as done.
        fun isTutorialDone(context: Context) : Boolean{
            return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).contains(KEY)
        }
        // The core-ktx edit block applies the change without committing synchronously by default.
        fun markTutorialDone(context: Context){
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit { putBoolean(KEY, true) }
        }
    }
    /**
     * Index of the step on screen, kept between 0 and 3 by moveStep.
     */
    private var currentStep = 0
    private fun finishTutorial(){
        markTutorialDone(this@TutorialFragment.requireContext())
        // If marketing consent is not enabled, the user is sent on to the consent screen;
        // otherwise the tutorial simply closes by popping the back stack.
        if (!consentViewModel.isMarketingEnabled()) {
            navigate(findNavController(), R.id.action_tutorialFragment_to_marketingConsentFragment)
        } else {
            findNavController().popBackStack()
        }
    }

    private fun updateBreadCrumbs(selectedIndex: Int) {
        val breadCrumbs = listOf(
            binding.tutorialStep1, binding.tutorialStep2,
            binding.tutorialStep3, binding.tutorialStep4
        )
        // Every dot is reset first so only the selected one keeps the selected drawable; an index
        // outside 0..3 throws, and moveStep's catch handles that.
        breadCrumbs.forEach { it.background = ContextCompat.getDrawable(requireContext(), R.drawable.breadcrumb_circle) }
        breadCrumbs[selectedIndex].background = ContextCompat.getDrawable(requireContext(), R.drawable.breadcrumb_circle_selected)
    }
    /**
     * direction is +1 for forward or -1 for back. At step 0, a right swipe (-1) does nothing; at
     * step 3, Next or a left swipe (+1) finishes the tutorial instead of moving to a fifth step.
     */
    private fun moveStep(direction: Int) {
        try {
            if (currentStep == 0 && direction < 0) return
            if (currentStep == (4 - 1) && direction > 0) {
                finishTutorial()
                return
            }
            // The step index changes before the views are redrawn, so both calls below read the
            // new step.
            currentStep += direction
            showStepContent(currentStep, direction > 0)
            updateBreadCrumbs(currentStep)
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
            crashlytics.log("Tutorial screen move failed")
            finishTutorial()
        }
    }
    private fun showStepContent(step: Int, forward: Boolean) {
        // Steps outside 0..3 match no branch and leave the content unchanged.
        when (step) {
            0 -> animateStep(getString(R.string.tutorial_chat_title),
                getString(R.string.tutorial_chat_text),
                R.drawable.revamp_personal_assistance_icon, forward)
            1 -> animateStep(getString(R.string.tutorial_dm_title),
                getString(R.string.tutorial_dm_text),
                R.drawable.revamp_tut_device_monitor_icon, forward)
            2 -> animateStep(getString(R.string.tutorial_inspire_title),
                getString(R.string.tutorial_inspire_text),
                R.drawable.revamp_explore_ideas_icon, forward)
            3 -> animateStep(getString(R.string.community_title),
                getString(R.string.tutorial_community_text),
                R.drawable.revamp_tut_community_icon,  forward)
        }
    }

    /**
     * Each of the three incoming views gets its own Animation instance so it can have its own
     * duration. Moving forward uses next for incoming and exit for outgoing; moving back uses
     * previous and enter.
     */
    private fun animateStep(title: String, text: String, icon: Int, forward: Boolean) {
        val title1 = if (forward) AnimationUtils.loadAnimation(requireContext(), R.anim.next)
        else AnimationUtils.loadAnimation(requireContext(), R.anim.previous)
        val description1 = if (forward) AnimationUtils.loadAnimation(requireContext(), R.anim.next)
        else AnimationUtils.loadAnimation(requireContext(), R.anim.previous)
        val image1 = if (forward) AnimationUtils.loadAnimation(requireContext(), R.anim.next)
        else AnimationUtils.loadAnimation(requireContext(), R.anim.previous)
        val animationOut = if (!forward)       AnimationUtils.loadAnimation(requireContext(), R.anim.enter)
        else    AnimationUtils.loadAnimation(requireContext(), R.anim.exit)
        binding.tutorialStepContainer.startAnimation(animationOut)
        animationOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            // New text and the icon are set only once the outgoing animation ends, so the old step
            // stays visible until then. Durations of 200, 300 and 400 ms make the icon settle
            // first, then the title, then the text.
            override fun onAnimationEnd(animation: Animation) {
                binding.tutorialTitle.apply {
                    this.text = title
                    title1.duration = 300
                    startAnimation(title1)
                }
                binding.tutorialText.apply {
                    this.text = text
                    description1.duration = 400
                    startAnimation(description1)
                }
                binding.tutorialIcon.apply {
                    setImageResource(icon)
                    image1.duration = 200
                    startAnimation(image1)
                }
            }
            override fun onAnimationRepeat(animation: Animation) = Unit
        })
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning to this screen logs another view event.
        AnalyticsRepository.getInstance().send(AnalyticsEvents.tutorialScreenViewed())
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next fades the container out over 200 ms and moves the step only when that fade ends,
        // whereas swipes call moveStep at once.
        binding.tutorialNext.setOnClickListener {
            AnimationHelper.fadeOut(binding.tutorialStepContainer, 200)
                .setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) { moveStep(1) }
                    override fun onAnimationRepeat(animation: Animation) {}
                })
        }
        binding.tutorialStepContainer.setOnTouchListener(object : SwipeGestureListener(requireContext()) {
            override fun onSwipeLeft() { moveStep(1) }
            override fun onSwipeRight() { moveStep(-1) }
        })
        binding.tutorialSkip.setOnClickListener {
            AnalyticsRepository.getInstance().send(AnalyticsEvents.tutorialSkipped())
            finishTutorial()
        }
        // The first render is treated as forward, so it uses the next and exit animations for step
        // 0.
        showStepContent(currentStep, true)
        updateBreadCrumbs(currentStep)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

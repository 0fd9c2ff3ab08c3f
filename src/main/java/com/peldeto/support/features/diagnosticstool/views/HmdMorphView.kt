package com.peldeto.support.features.diagnosticstool.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.core.widget.ImageViewCompat
import com.google.android.material.button.MaterialButton
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult.Result
import com.peldeto.support.R
import com.peldeto.support.features.diagnosticstool.model.KeyboardTestState
import ui.binding.CardLayoutBinding
import java.util.concurrent.TimeUnit

/**
 * A card view that switches between a closed and an open card and shows
 * the progress and result of a peripheral test.
 */
class HmdMorphView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Binding for the card layout merged into this view.
    private val binding = CardLayoutBinding.inflate(LayoutInflater.from(context), this)

    // Public accessors for the card's views.
    val closedCard: CardView get() = binding.closedCard
    val openCard: CardView get() = binding.openCard
    val cardTitle: TextView get() = binding.cardTitle
    @get:JvmName("openCardButton")
    val openCardButton: MaterialButton get() = binding.openCardButton
    val restartTestButton: MaterialButton get() = binding.restartCardButton
    val openCardTitle: TextView get() = binding.openCardTitle
    val openCardSubtitle: TextView get() = binding.openCardSubtitle
    val testResultImage: AppCompatImageView get() = binding.testResultImage
    val testResultLabel: TextView get() = binding.testResultLabel
    val labelFirst: TextView get() = binding.labelFirst
    val labelFirstIcon: AppCompatImageView get() = binding.labelIconFirst
    val labelSecond: TextView get() = binding.labelSecond
    val labelSecondIcon: AppCompatImageView get() = binding.labelIconSecond
    val manualContainer: ConstraintLayout get() = binding.manualInterventionContainer

    /**
     * The starting value comes from the cardOpen attribute in init.
     */
    private var isExpanded = false

    // Track completion state to know if we should allow morphing
    private var isCompleted = false

    // Track test result to handle expansion properly
    private var testResult: Result? = null

    private var listener: HmdMorphListener? = null

    private var manualInterventionListener: ManualInterventionListener? = null

    // Option to show completed result in collapsed state
    private var showCompletedResultInCollapsedState: Boolean = false

    private var isAutomatedTest: Boolean = false

    private var alternateIcon: Boolean = false

    private var layoutType = 1

    private var failedLabel: String? = null

    private var passedLabel: String? = null

    private var labelTwo: String? = null

    private var restartButtonVisible: Boolean = false

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.HmdMorphView,
            0, 0
        )
        try {
            //set open or closed
            isExpanded = attributes.getBoolean(R.styleable.HmdMorphView_cardOpen, false)

            cardTitle.text = attributes.getString(R.styleable.HmdMorphView_cardTitle)
            openCardTitle.text = attributes.getString(R.styleable.HmdMorphView_cardTitle)
            openCardSubtitle.text = attributes.getString(R.styleable.HmdMorphView_cardSubTitle)
            // The default text and arrow icon are used only when no text attribute is given. An
            // icon attribute read below still replaces the arrow.
            if (attributes.hasValue(R.styleable.HmdMorphView_cardButtonOneText)) {
                openCardButton.text =
                    attributes.getString(R.styleable.HmdMorphView_cardButtonOneText)
            } else {
                openCardButton.setText(R.string.common_fct_continue)
                openCardButton.setIconResource(R.drawable.ic_arrow_right_long)
            }

            showCompletedResultInCollapsedState = attributes.getBoolean(R.styleable.HmdMorphView_showCompletedResultInCollapseState, false)

            isAutomatedTest = attributes.getBoolean(R.styleable.HmdMorphView_isAutomatedTest, false)

            if (attributes.hasValue(R.styleable.HmdMorphView_cardButtonOneIcon)) {
                // TypedArray.getDrawable throws UnsupportedOperationException when the attribute
                // is a theme reference it cannot resolve. In that case the button keeps the icon
                // it already has.
                try {
                    val drawable =
                        attributes.getDrawable(R.styleable.HmdMorphView_cardButtonOneIcon)
                    openCardButton.icon = drawable
                } catch (_: UnsupportedOperationException) {
                    // swallow
                }
            }

            if (attributes.hasValue(R.styleable.HmdMorphView_alt_button)) {
                alternateIcon = attributes.getBoolean(R.styleable.HmdMorphView_alt_button, false)
            }

            if (alternateIcon) {
                binding.button4.setText(R.string.common_start)
                binding.button4.icon = ContextCompat.getDrawable(context, R.drawable.play)
                binding.button4.iconTint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fds_white))
            }

            // The default of 1 is CARD_LAYOUT_DEFAULT_TYPE. Unknown values fall to the else branch
            // and behave like the default.
            layoutType = attributes.getInt(R.styleable.HmdMorphView_cardLayoutType, 1)

            when (layoutType) {
                CARD_LAYOUT_DEFAULT_TYPE -> {
                    binding.container.visibility = View.VISIBLE
                    binding.row.visibility = View.GONE
                }

                CARD_LAYOUT_HORIZONTAL_TYPE, CARD_LAYOUT_HORIZONTAL_V2_TYPE -> {
                    binding.container.visibility = View.GONE
                    binding.row.visibility = View.VISIBLE
                }

                CARD_LAYOUT_KEYBOARD_TYPE -> {
                    binding.container.visibility = View.VISIBLE
                    binding.row.visibility = View.GONE
                    binding.keyboardContainer.visibility = View.VISIBLE

                    // The keypad is inflated without a parent and then added, so addView gives it
                    // the container's default layout params.
                    val keypadView = LayoutInflater.from(context).inflate(R.layout.keyboard_frame, null)
                    binding.keyboardContainer.addView(keypadView)
                    bindKeyboardLabels(keypadView)
                }

                // V3 is the only type that shows both the container and the row.
                CARD_LAYOUT_HORIZONTAL_V3_TYPE -> {
                    binding.container.visibility = View.VISIBLE
                    binding.row.visibility = View.VISIBLE
                }

                else -> {
                    binding.container.visibility = View.VISIBLE
                    binding.row.visibility = View.GONE
                }
            }

            // Optional labels for FCT scenarios
            if (attributes.hasValue(R.styleable.HmdMorphView_labelFirstText)) {
                val label = attributes.getString(R.styleable.HmdMorphView_labelFirstText)
                // The same text is both the initial label and the label for a failed customer
                // result; resetLabels restores it.
                failedLabel = label
                labelFirst.text = label
            }
            if (attributes.hasValue(R.styleable.HmdMorphView_labelFirstTextPassed)) {
                val label = attributes.getString(R.styleable.HmdMorphView_labelFirstTextPassed)
                passedLabel = label
            }
            if (attributes.hasValue(R.styleable.HmdMorphView_labelFirstTextSecond)) {
                val label = attributes.getString(R.styleable.HmdMorphView_labelFirstTextSecond)
                labelTwo = label
            }

            if (attributes.hasValue(R.styleable.HmdMorphView_labelSecond)) {
                labelSecond.text = attributes.getString(R.styleable.HmdMorphView_labelSecond)
                labelSecond.visibility = View.VISIBLE
                labelSecondIcon.visibility = View.VISIBLE
            } else {
                // Without this attribute the second label and its icon stay hidden.
                // showSecondLabel changes their text and icon but never their visibility.
                labelSecond.visibility = View.GONE
                labelSecondIcon.visibility = View.GONE
            }

            if (attributes.hasValue(R.styleable.HmdMorphView_restartButtonVisible)){
                restartButtonVisible = attributes.getBoolean(R.styleable.HmdMorphView_restartButtonVisible,false)
            }
        } finally {
            // Clean up the TypedArray to prevent "leaked" reference errors
            attributes.recycle()
        }

        // Setup listeners
        closedCard.setOnClickListener {
            listener?.onCloseRequested()
        }

        openCardButton.setOnClickListener {
            listener?.onOpenRequested()
        }

        // The stored result and completion flag are cleared before the listener runs. A later
        // expand() then does not reapply the old result, and countdown ticks are accepted again.
        restartTestButton.setOnClickListener {
            restartTestButton.visibility = View.GONE
            testResult = null
            isCompleted = false
            listener?.onRestartRequested()
        }

        // alternateIcon is read only at inflation, so this button always sends start (its start
        // form), or always sends stop, for the life of the view.
        binding.button4.setOnClickListener {
            if (alternateIcon) {
                manualInterventionListener?.onStart()
            } else {
                manualInterventionListener?.onStop()
            }
        }

        binding.button3.setOnClickListener {
            manualInterventionListener?.onComplete()
        }

        // Update visibility
        updateCardVisibility()
    }

    /**
     * Update the visibility and state of both cards
     */
    private fun updateCardVisibility() {
        if (isExpanded) {
            // Show the open card, hide closed card
            closedCard.visibility = View.GONE
            openCard.visibility = View.VISIBLE

            // Make sure we preserve test status if showing a completed test
            if (showCompletedResultInCollapsedState && isCompleted &&
                (layoutType == CARD_LAYOUT_DEFAULT_TYPE || layoutType == CARD_LAYOUT_HORIZONTAL_V3_TYPE)) {

                binding.manualInterventionContainer.visibility = View.VISIBLE
            }
        } else {
            // Show the closed card, hide open card
            closedCard.visibility = View.VISIBLE
            openCard.visibility = View.GONE
        }
    }

    /**
     * Expand the morph view to show the open card
     */
    fun expand() {
        isExpanded = true
        updateCardVisibility()
        // Expanding reapplies the last stored result, so a completed card redraws its result state
        // after opening. If nothing was stored, this call changes nothing.
        setComplete(testResult)
    }

    /**
     * Collapse the morph view
     */
    fun collapse() {
        if (isExpanded) {
            isExpanded = false
            updateCardVisibility()
        }
    }

    /**
     * Check if the morph view is expanded
     */
    fun isExpanded(): Boolean = isExpanded

    /**
     * Set the automated test flag so the result row is shown after completion.
     */
    fun setAutomatedTest(automated: Boolean) {
        isAutomatedTest = automated
    }

    /**
     * Set the completed test result for display in the collapsed state.
     */
    fun setCollapsedMorphTestResult(result: Result?) {
        // Result views change only when the collapsed-result option or the automated flag is set;
        // otherwise the call does nothing. The else branch also covers FAIL, UNTESTED and null,
        // which all show as a failure.
        if (showCompletedResultInCollapsedState || isAutomatedTest) {
            // Ensure views are visible
            binding.testResultLabel.visibility = View.VISIBLE
            binding.testResultImage.visibility = View.VISIBLE

            // Update based on result type
            when (result) {

                Result.PASS -> {
                    binding.testResultLabel.setText(R.string.pass)
                    binding.testResultImage.setImageResource(R.drawable.ic_check_circle_fds)
                    binding.testResultImage.visibility = View.VISIBLE
                    ImageViewCompat.setImageTintList(binding.testResultImage,ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fds_green)))
                }

                Result.NOT_APPLICABLE -> {
                    binding.testResultLabel.setText(R.string.not_applicable)
                    binding.testResultImage.setImageResource(R.drawable.ic_check_circle_fds)
                    // The icon is set and tinted but made INVISIBLE, so it keeps its space in the
                    // layout without being drawn.
                    binding.testResultImage.visibility = View.INVISIBLE
                    ImageViewCompat.setImageTintList(binding.testResultImage, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fds_soft_grey)))
                }

                else -> {
                    binding.testResultLabel.setText(R.string.fail)
                    binding.testResultImage.setImageResource(R.drawable.ic_exclamation_circle)
                    binding.testResultImage.visibility = View.VISIBLE
                    ImageViewCompat.setImageTintList(binding.testResultImage,ColorStateList.valueOf(ContextCompat.getColor(context,R.color.fds_red)))
                }
            }
        }
    }

    /**
     * Set HmdMorphView card to complete state based on the given test [result].
     */
    fun setComplete(result: Result?) {
        // The result is stored even when it does not count as completed, so expand() can reapply
        // it.
        testResult = result

        // Only a non-null result other than UNTESTED counts as completed. For null or UNTESTED the
        // result is still stored above, but no view is changed.
        isCompleted = result != null && result != Result.UNTESTED
        if (isCompleted) {
            setCollapsedMorphTestResult(result)

            if (layoutType == CARD_LAYOUT_HORIZONTAL_TYPE ||
                layoutType == CARD_LAYOUT_HORIZONTAL_V2_TYPE) {
                applyFirstLabelForResult(result)
                showSecondLabel()
            }

            // For the keyboard layout the keypad stays visible after completion.
            if (layoutType != CARD_LAYOUT_KEYBOARD_TYPE && binding.keyboardContainer.visibility == View.VISIBLE) {
                binding.keyboardContainer.visibility = View.GONE
            }

            // Completion always hides the row and the manual intervention container and shows the
            // container, whatever the layout type. The labels set above stay hidden until
            // setCustomerTestCompletedResultVisibility shows the row again.
            binding.row.visibility = View.GONE
            binding.manualInterventionContainer.visibility = View.GONE
            binding.container.visibility = View.VISIBLE

            if (result == Result.NOT_APPLICABLE) {
                binding.openCardButton.setText(R.string.not_applicable)
                if (restartButtonVisible) {
                    restartTestButton.visibility = View.VISIBLE
                }
                if (layoutType == CARD_LAYOUT_HORIZONTAL_TYPE || layoutType == CARD_LAYOUT_HORIZONTAL_V2_TYPE) {
                    binding.row.visibility = View.GONE
                }
            } else {
                binding.openCardButton.setText(R.string.tested)
                if (restartButtonVisible) {
                    restartTestButton.visibility = View.VISIBLE
                }
            }
            binding.openCardButton.setIconResource(R.drawable.ic_check_circle_fds)
            binding.openCardButton.iconTint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fds_soft_grey))
            binding.openCardButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fds_white))
            // The button stays disabled after completion until resetLabels enables it again.
            binding.openCardButton.isEnabled = false
        }
    }

    /**
     * Show the second label text as passed, if one was configured.
     */
    private fun showSecondLabel() {
        labelTwo?.let {
            labelSecond.text = it
            labelSecondIcon.setImageResource(R.drawable.success)
            labelSecondIcon.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.fds_green)
            )
        }
    }

    /**
     * Controls the subtitle label based on whether the customer confirmed
    that the test was completed successfully
     */
    fun setCustomerTestCompletedResultVisibility(customerTestResult: Result?) {
        // This overwrites the flag that setComplete also uses. For NOT_APPLICABLE the row is
        // shown, but the first label keeps its current text.
        isCompleted = customerTestResult != null && customerTestResult != Result.UNTESTED
        if (isCompleted) {
            when (customerTestResult) {
                Result.PASS -> {
                    binding.labelFirst.text = passedLabel
                }

                Result.FAIL -> {
                    binding.labelFirst.text = failedLabel
                }
                else -> {}
            }
            binding.row.visibility = View.VISIBLE
        }
    }

    /**
     * Set a listener for morph view events
     */
    fun setHmdMorphViewListener(listener: HmdMorphListener) {
        this.listener = listener
    }

    /**
     * Update keyboard test UI (used by FCT keyboard layout)
     */
    fun setKeyboardState(state: KeyboardTestState) {
        // The keyboard container only gets a child for the keyboard layout type. For other types,
        // or if the child is not a ConstraintLayout, the call does nothing.
        if (binding.keyboardContainer.childCount == 0) return
        val keyboardRoot = binding.keyboardContainer[0] as? ConstraintLayout ?: return

        val volumeUpIcon = keyboardRoot.findViewById<AppCompatImageView>(R.id.img_keyboard_volume_up)!!
        val volumeDownIcon = keyboardRoot.findViewById<AppCompatImageView>(R.id.img_keyboard_volume_down)!!
        val powerIcon = keyboardRoot.findViewById<AppCompatImageView>(R.id.img_keyboard_power)!!

        if (state.volumeUpPressed) {
            keyboardRoot.findViewById<TextView>(R.id.txt_keyboard_volume_up)!!.setText(R.string.volume_up_pressed)
            setStepIconComplete(volumeUpIcon)
        } else {
            keyboardRoot.findViewById<TextView>(R.id.txt_keyboard_volume_up)!!.setText(R.string.volume_up_press)
            setStepIconIncomplete(volumeUpIcon)
        }

        if (state.volumeDownPressed) {
            keyboardRoot.findViewById<TextView>(R.id.txt_keyboard_volume_down)!!.setText(R.string.volume_down_pressed)
            setStepIconComplete(volumeDownIcon)
        } else {
            keyboardRoot.findViewById<TextView>(R.id.txt_keyboard_volume_down)!!.setText(R.string.volume_down_press)
            setStepIconIncomplete(volumeDownIcon)
        }

        if (state.powerButtonPressed) {
            keyboardRoot.findViewById<TextView>(R.id.txt_keyboard_power)!!.setText(R.string.power_button_pressed)
            setStepIconComplete(powerIcon)
        } else {
            keyboardRoot.findViewById<TextView>(R.id.txt_keyboard_power)!!.setText(R.string.power_button_press)
            setStepIconIncomplete(powerIcon)
        }
    }

    private fun setStepIconComplete(icon: ImageView) {
        icon.setImageResource(R.drawable.success)
        icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fds_green))
    }

    private fun setStepIconIncomplete(icon: ImageView) {
        icon.setImageResource(R.drawable.ic_check_circle)
        icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fds_soft_grey))
    }

    private fun bindKeyboardLabels(container: View) {
        container.findViewById<TextView>(R.id.txt_keyboard_volume_up)!!.setText(R.string.volume_up_press)
        container.findViewById<TextView>(R.id.txt_keyboard_volume_down)!!.setText(R.string.volume_down_press)
        container.findViewById<TextView>(R.id.txt_keyboard_power)!!.setText(R.string.power_button_press)
    }

    /**
     * Listener for morph view state changes
     */
    interface HmdMorphListener {
        /**
         * Called when the button of the open card is clicked; listeners written against the
         * start-button form get it as onStartButtonPressed.
         */
        fun onOpenRequested() {
            onStartButtonPressed()
        }

        fun onStartButtonPressed() {
        }

        /**
         * Called when the closed card is clicked
         */
        fun onCloseRequested()

        /**
         * The empty default body means implementers do not have to handle restart.
         */
        fun onRestartRequested(){

        }
    }

    /**
     * The listener form of the screens that name the open card's button the start button.
     */
    interface HmdMorphViewListener : HmdMorphListener

    /**
     * Setting a result marks the card complete the way [setComplete] does.
     */
    var isComplete: Result?
        get() = testResult
        @JvmName("setCompleteResult")
        set(value) = setComplete(value)

    fun getOpenCardButton(): MaterialButton = binding.openCardButton

    /**
     * Shows the restart button, whose click clears the result and calls onRestartRequested.
     */
    fun showRetryButton() {
        restartTestButton.visibility = View.VISIBLE
    }

    fun setOnManualInterventionListener(listener: ManualInterventionListener) {
        manualInterventionListener = listener
    }

    interface ManualInterventionListener {
        fun onStart()
        fun onStop()
        fun onComplete()
    }

    fun showManualIntervention() {
        // This sets the collapsed-result option permanently for this view. Later results then show
        // in the result row, and expand() can show the manual container again.
        showCompletedResultInCollapsedState = true
        binding.container.visibility = View.GONE
        if (layoutType == CARD_LAYOUT_HORIZONTAL_TYPE
            || layoutType == CARD_LAYOUT_HORIZONTAL_V2_TYPE
            || layoutType == CARD_LAYOUT_HORIZONTAL_V3_TYPE
        ) {
            binding.row.visibility = View.VISIBLE
        } else {
            binding.row.visibility = View.GONE
        }
        binding.manualInterventionContainer.visibility = View.VISIBLE
    }

    /**
     * Clear the completed state and show the open card's button again.
     */
    fun clearCompletedState() {
        // testResult is kept here, so a later expand() passes it to setComplete and marks the card
        // completed again.
        isCompleted = false
        binding.container.visibility = View.VISIBLE
        openCardButton.visibility = View.VISIBLE
    }

    /**
     * Show test progress in the CTA button for FCT peripheral tests.
     */
    fun setTestInProgress(test: Peripheral.Type? = null) {
        // The manual container is hidden and the button is cleared of its icon and disabled until
        // a result or reset changes it.
        if (binding.manualInterventionContainer.visibility == View.VISIBLE)
            binding.manualInterventionContainer.visibility = View.GONE
        binding.openCardButton.icon = null
        binding.openCardButton.isEnabled = false
        when (test) {
            Peripheral.Type.RECEIVER,
            Peripheral.Type.SPEAKER,
            -> binding.openCardButton.setText(R.string.in_progress_two)

            else -> binding.openCardButton.setText(R.string.in_progress)
        }
        binding.container.visibility = View.VISIBLE
    }

    /**
     * Reset all test labels and button state similar to initial rendering on screen entry.
     */
    fun resetLabels() {
        // Only the enabled state and colours are restored here; the button text and icon keep
        // whatever was last set.
        openCardButton.apply {
            isEnabled = true
            setTextColor(ContextCompat.getColorStateList(context, R.color.cta_button_text))
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.cta_button_background)
        }
        failedLabel?.let { labelFirst.text = it }
        labelFirstIcon.setImageResource(R.drawable.ic_check_circle)
        labelFirstIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(labelFirstIcon.context, R.color.fds_soft_grey)
        )
        labelSecondIcon.setImageResource(R.drawable.ic_check_circle)
        labelSecondIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(labelSecondIcon.context, R.color.fds_soft_grey)
        )
    }

    /**
     * Apply the first label based on the test [result].
     */
    fun applyFirstLabelForResult(result: Result?) {
        when (result) {
            Result.NOT_APPLICABLE -> {
                labelFirst.text = context.getString(R.string.not_applicable)
                labelFirstIcon.setImageResource(R.drawable.ic_check_circle_fds)
                labelFirstIcon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.fds_soft_grey)
                )

            }

            Result.FAIL -> {
                labelFirst.text = context.getString(R.string.not_working)
                labelFirstIcon.setImageResource(R.drawable.ic_check_circle)
                labelFirstIcon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.fds_soft_grey)
                )
            }

            else -> {
                // PASS, UNTESTED and null end here. Without a passed label configured, the label
                // and icon are left unchanged.
                passedLabel?.let {
                    labelFirst.text = it
                    labelFirstIcon.setImageResource(R.drawable.success)
                    labelFirstIcon.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.fds_green)
                    )
                }
            }
        }
    }

    /**
     * Mark the first label as passed and update the first label icon.
     */
    fun setFirstLabelPassed(labelFirstResId: Int) {
        labelFirst.setText(labelFirstResId)
        labelFirstIcon.setImageResource(R.drawable.success)
        labelFirstIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.fds_green)
        )
    }

    /**
     * Mark the first label as failed and update the first label icon.
     */
    fun setFirstLabelFailed(labelFirstResId: Int) {
        labelFirst.setText(labelFirstResId)
        labelFirstIcon.setImageResource(R.drawable.ic_check_circle)
        labelFirstIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.fds_soft_grey)
        )
    }

    /**
     * Mark the second label as passed and update the second label icon.
     */
    fun setSecondLabelPassed(labelSecondResId: Int) {
        labelSecond.setText(labelSecondResId)
        labelSecondIcon.setImageResource(R.drawable.success)
        labelSecondIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.fds_green)
        )
    }

    /**
     * Mark the second label as failed and update the second label icon.
     */
    fun setSecondLabelFailed(labelSecondResId: Int) {
        labelSecond.setText(labelSecondResId)
        labelSecondIcon.setImageResource(R.drawable.ic_check_circle)
        labelSecondIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.fds_soft_grey)
        )
    }

    /**
     * Show a countdown timer in the CTA button while a peripheral test is running.
     * @param millis remaining duration in milliseconds
     * @param peripheralType the peripheral associated with this test row
     */
    fun showCountdown(millis: Long, peripheralType: Peripheral.Type?) {
        // Once the card is completed, countdown ticks are ignored so they cannot overwrite the
        // disabled "tested" button. Restart and clearCompletedState reset the flag so ticks apply
        // again.
        if(isCompleted) return
        binding.openCardButton.setIconResource(R.drawable.cross)
        binding.openCardButton.iconTint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fds_white))
        // Minutes and seconds are each taken modulo 60, so whole hours are dropped. For example,
        // 125000 ms gives 2 min and 125 s, which shows as "02:05". A value of 3725000 ms (1 h 2
        // min 5 s) also shows as "02:05".
        val time = String.format(
            "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
            TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        )
        when (peripheralType) {
            Peripheral.Type.FLASH_LIGHT -> binding.openCardButton.text = resources.getString(
                R.string.flash_light_time_value_s,
                time
            )
            Peripheral.Type.VIBRATOR -> binding.openCardButton.text = resources.getString(
                R.string.vibrator_time_value_s,
                time
            )
            Peripheral.Type.HEADSET_LOOPBACK, Peripheral.Type.MIC_HEADSET_LOOPBACK -> binding.openCardButton.text = resources.getString(
                R.string.headset_loopback_time_value_s,
                time
            )
            else -> binding.openCardButton.text = time
        }
    }

    /**
     * The forms the technician run's cards are called in: start shows the test in progress,
     * results and ticks go to setComplete and showCountdown.
     */
    fun startTest() = setTestInProgress()

    fun onTestResult(result: Result?) = setComplete(result)

    fun onUpdateProgress(millis: Long, peripheralType: Peripheral.Type?) = showCountdown(millis, peripheralType)

    fun record(millis: Long, peripheralType: Peripheral.Type?) = showCountdown(millis, peripheralType)

    /**
     * Leaves the in-progress state once the test waits for the tester, who confirms it in the
     * manual intervention panel.
     */
    fun clearTestInProgress() {
        resetLabels()
        showManualIntervention()
    }

    /**
     * Re-arms the card: the tester confirms, or starts the test again, in the manual intervention
     * panel.
     */
    fun onStartButtonPressed() = showManualIntervention()

    /**
     * Ends a timed test as the panel's complete button does, once; a completed card ignores it.
     */
    fun finish() {
        if (!isCompleted) manualInterventionListener?.onComplete()
    }

    /**
     * These values must match the integer values of the cardLayoutType attribute read in init.
     */
    companion object {
        // Values of the cardLayoutType attribute
        const val CARD_LAYOUT_DEFAULT_TYPE = 1
        const val CARD_LAYOUT_HORIZONTAL_TYPE = 2
        const val CARD_LAYOUT_HORIZONTAL_V2_TYPE = 3
        const val CARD_LAYOUT_KEYBOARD_TYPE = 4
        const val CARD_LAYOUT_HORIZONTAL_V3_TYPE = 5
    }
}

/*
 * Runs a screen of four display checks (brightness, pixel color, multi-touch, touch lens) from the
 * view model's state. Each state emission expands only the row for the current test and marks
 * every row with its stored result. Opening the brightness row navigates to another fragment,
 * whose result comes back under the fragment result key "fragment_test_result". The other three
 * rows launch FullScreenActivity with a "test_type" extra, and their results come back as activity
 * result extras. Both paths pass the result to the view model, and the next state emission redraws
 * the rows.
 */
package com.peldeto.support.features.diagnosticstool.ui.advanced.tests

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.peldeto.app.diagnostic.model.Peripheral
import com.peldeto.app.diagnostic.model.TestResult
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentDtDisplayTestBinding
import com.peldeto.support.features.diagnosticstool.ui.FullScreenActivity
import com.peldeto.support.features.diagnosticstool.ui.advanced.viewmodel.DisplayTestViewModel
import com.peldeto.support.features.diagnosticstool.views.HmdMorphView
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class DisplayTestFragment :
    ToolbarFragment(R.layout.fragment_dt_display_test) {

    private val binding by viewBinding(FragmentDtDisplayTestBinding::bind)
    private val viewModel: DisplayTestViewModel by viewModel()
    /**
     * Registered in a property initializer because activity result launchers must be registered
     * before the fragment is started. The same launcher serves the pixel color, multi-touch and
     * touch lens rows, so onPeripheralResult tells their results apart by extra key.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onPeripheralResult(
                result
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate rather than onViewCreated so the listener exists when the user
        // comes back from the brightness screen. A bundle without "brightness_result" leaves the
        // view model unchanged.
        setFragmentResultListener("fragment_test_result") { _, bundle ->
            if (bundle.containsKey("brightness_result")) {
                // Unchecked cast: a value under this key that is not a TestResult.Result throws
                // ClassCastException.
                val result =
                    bundle.getSerializable(
                        "brightness_result"
                    ) as TestResult.Result

                viewModel.setBrightnessResult(result)
            }

            // Call this after you handle your result
            clearFragmentResult("fragment_test_result")
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle restarts collection each time the view reaches STARTED and cancels it
        // when the view stops. collectLatest drops the handling of an older state once a newer one
        // arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collectLatest { state ->
                    when (state.currentTest) {
                        // At most one row is expanded at a time: BRIGHTNESS expands morphView1,
                        // PIXEL_COLOR morphView3, MULTI_TOUCH morphView2 and TOUCH_LENS
                        // morphView4. NONE collapses all four.
                        Peripheral.Type.BRIGHTNESS -> {
                            binding.morphView1.expand()
                            binding.morphView3.collapse()
                            binding.morphView2.collapse()
                            binding.morphView4.collapse()

                        }

                        Peripheral.Type.PIXEL_COLOR -> {
                            binding.morphView1.collapse()
                            binding.morphView3.expand()
                            binding.morphView2.collapse()
                            binding.morphView4.collapse()
                        }

                        Peripheral.Type.MULTI_TOUCH -> {
                            binding.morphView1.collapse()
                            binding.morphView3.collapse()
                            binding.morphView2.expand()
                            binding.morphView4.collapse()
                        }

                        Peripheral.Type.TOUCH_LENS -> {
                            binding.morphView1.collapse()
                            binding.morphView3.collapse()
                            binding.morphView2.collapse()
                            binding.morphView4.expand()
                        }

                        Peripheral.Type.NONE -> {
                            binding.morphView1.collapse()
                            binding.morphView3.collapse()
                            binding.morphView2.collapse()
                            binding.morphView4.collapse()
                        }

                        else -> {
                            // Any other type is handled like BRIGHTNESS, with only the brightness
                            // row expanded.
                            binding.morphView1.expand()
                            binding.morphView3.collapse()
                            binding.morphView2.collapse()
                            binding.morphView4.collapse()
                        }

                    }

                    // Results are applied on every emission after the expand and collapse step,
                    // whichever test is current, so finished rows keep their result mark.
                    binding.morphView1.setComplete(state.screenBrightnessResult)
                    binding.morphView3.setComplete(state.pixelColorsResult)
                    binding.morphView2.setComplete(state.multiTouchResult)
                    binding.morphView4.setComplete(state.touchLensResult)


                }
            }
        }


        // Opening leaves this screen for the brightness fragment, and that fragment's result
        // arrives through the listener set in onCreate. Closing makes brightness the current test
        // in the view model.
        binding.morphView1.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onOpenRequested() {
                findNavController().navigate(R.id.screen_brightness_fragment)
            }

            override fun onCloseRequested() {
                viewModel.setTest(Peripheral.Type.BRIGHTNESS)
            }
        })



        binding.morphView3.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onOpenRequested() {
                // The enum is passed as a Serializable extra so FullScreenActivity can tell which
                // test to run. The matching result comes back through resultLauncher.
                val intent = Intent(requireContext(), FullScreenActivity::class.java)
                intent.putExtra("test_type", Peripheral.Type.PIXEL_COLOR)
                resultLauncher.launch(intent)
            }

            override fun onCloseRequested() {
                viewModel.setTest(Peripheral.Type.PIXEL_COLOR)
            }
        })

        binding.morphView2.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onOpenRequested() {
                val intent = Intent(requireContext(), FullScreenActivity::class.java)
                intent.putExtra("test_type", Peripheral.Type.MULTI_TOUCH)
                resultLauncher.launch(intent)
            }

            override fun onCloseRequested() {
                viewModel.setTest(Peripheral.Type.MULTI_TOUCH)
            }
        })

        binding.morphView4.setHmdMorphViewListener(object : HmdMorphView.HmdMorphViewListener {
            override fun onOpenRequested() {
                val intent = Intent(requireContext(), FullScreenActivity::class.java)
                intent.putExtra("test_type", Peripheral.Type.TOUCH_LENS)
                resultLauncher.launch(intent)
            }

            override fun onCloseRequested() {
                viewModel.setTest(Peripheral.Type.TOUCH_LENS)
            }
        })


        // The toolbar back button pops the navigation stack rather than finishing the activity.
        binding.status.backButton.setOnClickListener(::onBackClick)
    }

    private fun onBackClick(view: View) {
        findNavController().popBackStack()
    }

    /**
     * Only the presence of each extra is checked, not the result code, and null data matches no
     * branch. The three checks are independent, so one returned Intent can update several results.
     * For example, an Intent holding only "multitouch_result" calls setTouchResult alone.
     */
    private fun onPeripheralResult(result: ActivityResult) {
        if (result.data?.hasExtra("pixel_color_result") == true) {
            val res = result.data?.getSerializableExtra(
                "pixel_color_result"
            ) as TestResult.Result

            viewModel.setPixelResult(res)

        }

        if (result.data?.hasExtra("multitouch_result") == true) {
            val res = result.data?.getSerializableExtra(
                "multitouch_result"
            ) as TestResult.Result

            viewModel.setTouchResult(res)
        }

        // The touch lens result goes to setSensorResult, which feeds state.touchLensResult for
        // morphView4.
        if (result.data?.hasExtra("touch_lens_result") == true) {
            val res = result.data?.getSerializableExtra(
                "touch_lens_result"
            ) as TestResult.Result


            viewModel.setSensorResult(res)
        }
    }

}

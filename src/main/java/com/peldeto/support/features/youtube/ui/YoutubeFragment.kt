/*
 * Plays a single YouTube video full-screen and posts an analytics event with the watched time when
 * the user closes it. A player listener writes the playback state into three fields: the video id,
 * the current second and whether playback is paused. onSaveInstanceState saves these fields, and
 * onReady reads them back to resume the same video at the same point, either cued or playing. The
 * back callback and the toolbar close button both call recordWatch before popping the navigation
 * stack.
 */
package com.peldeto.support.features.youtube.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.fragment.findNavController
import com.peldeto.support.R
import com.peldeto.support.databinding.FragmentYoutubeBinding
import com.peldeto.support.features.analytics.AnalyticsRepository
import com.peldeto.support.ui.ViewBindingHost
import com.peldeto.support.ui.views.ToolbarFragment
import com.peldeto.support.ui.views.viewBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import app.highlight.analytics.HighlightAnalytics
import math.readable
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback

class YoutubeFragment : ToolbarFragment(R.layout.player_toolbar), ViewBindingHost {
    private val binding by viewBinding(FragmentYoutubeBinding::bind)

    /**
     * Assigned only in onReady once an id is found, so recordWatch posts nothing until the player
     * has started a video.
     */
    private var youtubeId: String? = null
    /**
     * Latest playback position in seconds, as reported by onCurrentSecond.
     */
    private var currentTime: Float = 0f
    /**
     * True only while the last reported state is PAUSED; any later state, such as PLAYING,
     * BUFFERING or ENDED, sets it back to false.
     */
    private var isPausedByUser: Boolean = false

    /**
     * With this behaviour, the user can swipe to show the bars briefly, and they then hide again.
     */
    private fun hideSystemBars() {
        ViewCompat.getWindowInsetsController(requireActivity().window.decorView)
            .let { insetsController ->
                insetsController?.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                insetsController?.hide(WindowInsetsCompat.Type.systemBars())
            }
    }

    /**
     * Disabling itself before popping means a second back press during the pop goes to other
     * callbacks, so no second close event is posted.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            recordWatch()
            isEnabled = false
            findNavController().popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment itself rather than its view, so it stays active until the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Brings back the system bars that onReady may have hidden for landscape playback.
        ViewCompat.getWindowInsetsController(requireActivity().window.decorView)
            .let { insetsController ->
                insetsController?.show(WindowInsetsCompat.Type.systemBars())
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(YOUTUBE_ID, youtubeId)
        outState.putFloat(CURRENT_TIME, currentTime)
        outState.putBoolean(IS_PAUSED_BY_USER, isPausedByUser)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar?.setNavigationIcon(R.drawable.ic_close_white_32dp)
        binding.toolbar?.setNavigationOnClickListener {
            recordWatch()
            findNavController().popBackStack()
        }
        // Lets the player view react to this fragment's lifecycle events.
        lifecycle.addObserver(binding.youtubePlayerView)
        binding.youtubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                super.onStateChange(youTubePlayer, state)
                isPausedByUser = state == PlayerState.PAUSED
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                super.onCurrentSecond(youTubePlayer, second)
                currentTime = second
            }

            override fun onReady(youTubePlayer: YouTubePlayer) {
                super.onReady(youTubePlayer)
                // The navigation argument takes precedence over the id in saved state.
                val id = arguments?.getString(YOUTUBE_ID)
                    ?: savedInstanceState?.getString(YOUTUBE_ID)
                // After a rotation at 42.5 seconds, playback resumes at 42.5; on first creation
                // there is no bundle, so it starts at 0.
                val time = savedInstanceState?.getFloat(CURRENT_TIME, 0f) ?: 0f
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Immersive playback in landscape
                    hideSystemBars()
                }
                id?.let {
                    // A video the user had paused is only cued, so it does not start playing by
                    // itself. Otherwise the library call chooses between loading and cueing from
                    // the lifecycle state.
                    if (savedInstanceState?.getBoolean(IS_PAUSED_BY_USER, false) == true) {
                        youTubePlayer.cueVideo(it, time)
                    } else {
                        youTubePlayer.loadOrCueVideo(lifecycle, it, time)
                    }
                    youtubeId = it
                }
            }
        })
        // The player view becomes visible only once a player instance is available.
        binding.youtubePlayerView.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(player: YouTubePlayer) {
                binding.youtubePlayerView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Posts nothing when no video id has been set yet. Otherwise it posts the id and the converted
     * current time as a close event.
     */
    private fun recordWatch() {
        val time = readable(currentTime).toString()
        youtubeId?.let {
            AnalyticsRepository.getInstance().postEvent(HighlightAnalytics.highlightVideoClosed(it, time))
        }
    }

    companion object {
        const val YOUTUBE_ID = "YOUTUBE_ID"
        const val CURRENT_TIME = "CURRENT_TIME"
        const val IS_PAUSED_BY_USER = "IS_PAUSED_BY_USER"
    }
}

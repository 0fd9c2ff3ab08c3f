/*
 * Plays a bundled test sound through the loudspeaker so the user can confirm they hear it.
 * startTest obtains the AudioManager and calls startPlayback, which stores the music stream
 * volume, sets it to maximum, prefers the built-in speaker when one is listed and starts a
 * MediaPlayer. The end of the clip, a status change or a final result each call stopPlayback,
 * which puts the stored volume back and releases the player. The end of the clip is reported as
 * EXECUTION_COMPLETE, so the pass or fail verdict comes from the user's confirmation.
 */
package diagnostic.peripheral;

import callback.TestListener;

import app.util.DiagnosticUtils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.diagnostic3.DiagnosticLogger;
import app.diagnostic3.RawIds;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import java.util.Objects;

import logging.Logger;

public final class SpeakerTest extends PeripheralTest {

    private static final boolean assertionsOff = true;
    public TestListener callback;
    public AudioManager audioManager;
    public MediaPlayer mediaPlayer;
    /**
     * Music stream volume captured at the start of startPlayback and written back by stopPlayback.
     */
    public int savedVolume;
    public static SpeakerTest instance;
    public final String tag = SpeakerTest.class.getName();

    /**
     * Returns the first TYPE_BUILTIN_SPEAKER among the listed outputs, or null, which leaves the
     * player on default routing. Each call fetches its own AudioManager instead of using the
     * field.
     */
    public final AudioDeviceInfo findSpeakerDevice() {
        Context context = DiagnosticLogger.getClient().getContext();
        Objects.requireNonNull(context);
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (!(assertionsOff || audioManager != null)) {
            throw new AssertionError();
        }
        AudioDeviceInfo[] outputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo audioDeviceInfo : outputDevices) {
            if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                return audioDeviceInfo;
            }
        }
        return null;
    }

    private void onPlaybackCompleted(MediaPlayer whichPlayer) {
        // Playback finished: stop it and report the manual test as complete
        stopPlayback();
        Logger.info(tag, "Media playing completed...finishing the test with pass");
        onTestStatusChanged(ManualTestStatus.EXECUTION_COMPLETE);
    }

    @Override
    public final HmdDiagnosticLibErrorCode startTest() {
        HmdDiagnosticLibErrorCode errorCode = super.startTest();
        if (errorCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return errorCode;
        }
        Context context = DiagnosticLogger.getClient().getContext();
        Objects.requireNonNull(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        startPlayback();
        return null;
    }

    @Override
    public final TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        TestResult testResult = super.finishTestResult(result, errorCode);
        stopPlayback();
        reportPeripheralResult(Peripheral.Type.SPEAKER, testResult, callback, errorCode);
        return testResult;
    }

    @Override
    public final void onTestStatusChanged(ManualTestStatus status) {
        stopPlayback();
        stopTestTimer();

        if (this.callback != null) {
            this.callback.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    public final void startPlayback() {
        try {
            if (audioManager != null) {
                // Saving comes before raising; for example, a saved volume of 5 with a maximum of
                // 15 plays at 15 and returns to 5 when playback stops.
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        AudioManager.FLAG_PLAY_SOUND);
            }
            mediaPlayer = new MediaPlayer();

            Context context = DiagnosticLogger.getClient().getContext();
            Objects.requireNonNull(context);
            mediaPlayer.setDataSource(
                    context,
                    DiagnosticUtils.getResourceUri(
                            DiagnosticLogger.getClient().getContext(),
                            RawIds.testAudio));
            AudioDeviceInfo speakerDevice = findSpeakerDevice();
            if (speakerDevice != null) {
                mediaPlayer.setPreferredDevice(speakerDevice);
            }
            // Media usage pairs with STREAM_MUSIC, the stream whose volume was raised above.
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                            .build());
            // Synchronous prepare lets start() follow at once; the completion listener is set
            // before start, so the end of the clip calls onPlaybackCompleted.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));

            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopPlayback() {
        try {
            // Guarding on mediaPlayer makes a second stopPlayback do nothing, and the volume is
            // restored only when a player exists.
            if (mediaPlayer != null) {
                if (audioManager != null) {
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            savedVolume,
                            AudioManager.FLAG_PLAY_SOUND);
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

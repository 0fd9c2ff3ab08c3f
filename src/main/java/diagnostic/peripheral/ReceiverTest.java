/*
 * Plays a bundled test sound through the earpiece so the user can confirm they hear it. startTest
 * gets the AudioManager and calls startPlayback, which saves the voice-call stream volume, raises
 * it to maximum, routes a MediaPlayer to the built-in earpiece when one is listed and starts
 * playback. When playback completes, or when a result or status change arrives, stopPlayback
 * restores the saved volume and releases the player. Completion reports EXECUTION_COMPLETE through
 * onTestStatusChanged, which leaves the final pass or fail to the user's confirmation.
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

public final class ReceiverTest extends PeripheralTest {

    private static final boolean assertionsOff = true;
    public TestListener callback;
    public AudioManager audioManager;
    public MediaPlayer mediaPlayer;
    /**
     * Voice-call stream volume read just before playback raised it; stopPlayback writes it back.
     */
    public int savedVolume;
    public static ReceiverTest instance;
    public final String tag = ReceiverTest.class.getName();

    /**
     * Scans the output devices in the order AudioManager lists them and returns the first built-in
     * earpiece, or null when none is listed, in which case startPlayback leaves routing to the
     * system.
     */
    public final AudioDeviceInfo findReceiverDevice() {
        AudioManager audioManager;
        Context context = DiagnosticLogger.getClient().getContext();
        Objects.requireNonNull(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (!(assertionsOff || audioManager != null)) {
            throw new AssertionError();
        }
        AudioDeviceInfo[] outputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo audioDeviceInfo : outputDevices) {
            if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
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
        reportPeripheralResult(Peripheral.Type.RECEIVER, testResult, callback, errorCode);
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
                // The volume has to be saved before it is raised, otherwise stopPlayback would
                // restore the maximum. Example: a volume of 3 out of 7 is saved, set to 7 for
                // playback and put back to 3 afterwards.
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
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

            AudioDeviceInfo receiverDevice = findReceiverDevice();
            if (receiverDevice != null) {
                mediaPlayer.setPreferredDevice(receiverDevice);
            }
            // Voice-communication usage matches the voice-call stream whose volume was raised
            // above.
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                            .build());
            // prepare() is synchronous, so start() can follow directly; the completion listener is
            // set before start, so the end of the clip reaches onPlaybackCompleted.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));

            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopPlayback() {
        try {
            // A null mediaPlayer means playback was never started or has already stopped, so
            // repeated calls skip everything, including the volume restore.
            if (mediaPlayer != null) {
                if (audioManager != null) {

                    audioManager.setStreamVolume(
                            AudioManager.STREAM_VOICE_CALL,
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

/*
 * Streams microphone audio straight back out through an AudioTrack, reading 16-bit PCM at 44100 Hz
 * into a byte buffer and writing the same bytes to playback on a dedicated thread. start()
 * launches a SetupThread that builds the recorder, the noise and echo effects and the player, and
 * its callback startLoop then starts recording, playback and the IoThread. release() stops the
 * IoThread, waits for it and frees each stream and effect. The flags setupPending, running and
 * started keep repeated start() calls from building or starting streams twice.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

import androidx.core.content.ContextCompat;

import java.util.Objects;

import app.diagnostic.core.ResultCallback;
import app.diagnostic3.DiagnosticLogger;
import logging.Logger;

public final class AudioLoopback {
    public static final String TAG = "e";

    private final AudioManager audioManager;
    private Context context;
    /**
     * channelConfig shapes only the recorder; the player always uses channelMask, which the
     * constructor fixes to mono output.
     */
    private final int audioSource, channelConfig, channelMask;
    /**
     * SetupThread fills this with the first wired-headset output it finds and hands it to the
     * player.
     */
    private AudioDeviceInfo preferredInput;
    /**
     * Set to null in the constructor and final, so the recorder is never given a preferred device.
     */
    private final AudioDeviceInfo preferredOutput;
    private AudioRecord recorder;
    private AudioTrack player;
    public IoThread ioThread;
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;
    private byte[] buffer;
    /**
     * running means setup finished and startLoop ran; started means recording, playback and the
     * IoThread are live; release() clears both.
     */
    public boolean running, started;
    /**
     * Volatile because SetupThread clears it on its own thread while start() reads it on the
     * caller's thread; it stops a second setup while one is in flight.
     */
    private volatile boolean setupPending;

    public AudioLoopback(final Context context, final int audioSource, final int channelConfig) {
        this.context = context;
        this.preferredOutput = null;
        this.audioSource = audioSource;
        this.channelConfig = channelConfig;
        this.channelMask = AudioFormat.CHANNEL_OUT_MONO;
        audioManager = (AudioManager) Objects.requireNonNull(context).getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Runs on the SetupThread as its completion callback, so the recorder, player and buffer
     * already exist; arg is not used.
     */
    private void startLoop(final Object arg) {
        running = true;
        setupPending = false;
        if (!started) {
            recorder.startRecording();
            Logger.log(TAG, "Audio recording started...");
            player.play();
            Logger.log(TAG, "Audio playing started...");
            ioThread = new IoThread(buffer);
            ioThread.start();
            started = true;
        }
    }

    /**
     * A second call during setup returns at once; after release() running is false, so the next
     * call rebuilds every stream through a new SetupThread.
     */
    public final void start() {
        if (setupPending)
            return;
        if (!running) {
            setupPending = true;
            Logger.log(TAG, "Initialising AudioLoopback Thread");
            new SetupThread(arg -> startLoop(arg)).start();
        } else if (!started) {
            recorder.startRecording();
            Logger.log(TAG, "Audio recording started...");
            player.play();
            Logger.log(TAG, "Audio playing started...");

            ioThread = new IoThread(buffer);
            ioThread.start();

            started = true;
        }
    }

    /**
     * Stopping the streams and joining the IoThread comes first, so the loop has left read and
     * write before the recorder and player are released and nulled.
     */
    public final void release() {
        if (ioThread != null) {
            ioThread.stopStreams();
            try {
                ioThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; cleanup goes on without waiting any
                // further.
                Thread.currentThread().interrupt();
            }
        }
        started = false;
        running = false;
        if (recorder != null) {
            // Only a recording instance is stopped; release() frees it either way, and nulling the
            // field makes the IoThread's null checks skip it.
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                recorder.stop();
            recorder.release();
            recorder = null;
            Logger.log(TAG, "Stopped and released AudioRecord");
        }
        if (player != null) {
            if (player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING || player.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)
                player.stop();
            player.release();
            player = null;
            Logger.log(TAG, "Stopped and released AudioTrack");
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
            Logger.log(TAG, "Released NoiseSuppressor");
        }
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
            Logger.log(TAG, "Released AcousticEchoCanceler");
        }
    }

    // Picks a wired headset for playback, creates the recorder and player, then reports back
    private final class SetupThread extends Thread {
        private final ResultCallback callback;

        SetupThread(final ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            assert audioManager != null;
            for (final AudioDeviceInfo deviceInfo : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS))
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    preferredInput = deviceInfo;
                    break;
                }

            // Minimum buffer size for 44100 Hz 16-bit PCM in the given channelConfig, then
            // multiplied by 12 for both recorder and player; a minimum of 3584 bytes, for example,
            // gives 43008.
            int bufferSize = AudioRecord.getMinBufferSize(44100, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            Logger.log(TAG, "Buffer Size: " + bufferSize);
            bufferSize *= 12;
            // Without RECORD_AUDIO, setup stops before building anything: setupPending is cleared
            // and the callback is skipped, so running stays false and a later start() tries setup
            // again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Logger.log(TAG, "Required RECORD_AUDIO permission");
                setupPending = false;
                return;
            }
            recorder = new AudioRecord(audioSource, 44100, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (preferredOutput != null)
                recorder.setPreferredDevice(preferredOutput);

            final int sessionId = recorder.getAudioSessionId();
            Logger.log(TAG, "Audio Record Session Id: " + sessionId);

            // Both effects attach to the recorder's session so they act on captured audio; create
            // returns null where the device lacks an effect, which release() tolerates.
            noiseSuppressor = NoiseSuppressor.create(sessionId);
            echoCanceler = AcousticEchoCanceler.create(sessionId);

            // The player gets its own session id from createSessionId rather than the recorder's,
            // with mono media output at 44100 Hz from the two builders.
            player = new AudioTrack(buildAudioAttributes(), buildAudioFormat(), bufferSize,
                    AudioTrack.MODE_STREAM, createSessionId());
            player.setPreferredDevice(preferredInput);
            player.setPlaybackRate(44100);
            // This buffer is what startLoop hands to the IoThread; its length matches the recorder
            // and player buffer sizes.
            buffer = new byte[bufferSize];
            // The callback runs on this setup thread, so startLoop and the IoThread launch happen
            // here, not on the thread that called start().
            if (callback != null)
                callback.onResult(null);
        }
    }

    public final class IoThread extends Thread {
        private final byte[] buffer;
        /**
         * Separate from the outer running flag; volatile so a stopStreams call from another thread
         * ends the loop.
         */
        private volatile boolean running;

        IoThread(final byte[] buffer) {
            this.buffer = buffer;
        }

        /**
         * Stopped streams make the loop's state checks skip further reads and writes, and clearing
         * running lets the loop exit so release() can join it.
         */
        public final void stopStreams() {
            if (recorder != null &&
                    recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
            }
            if (player != null &&
                    (player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING || player.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)) {
                player.stop();
            }
            running = false;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            running = true;
            // Each pass reads a whole buffer from the recorder and writes those same bytes to the
            // player; at 44100 Hz mono 16-bit, 88200 bytes make one second, so a 43008-byte buffer
            // holds about half a second.
            while (running) {
                if (recorder != null &&
                        recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED)
                    recorder.read(buffer, 0, buffer.length);
                if (player != null &&
                        player.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
                    player.write(buffer, 0, buffer.length);
            }
            Logger.log(TAG, "Out of while loop. Record and play thread run is completed.");
        }
    }

    /**
     * Media usage with music content type, so the loopback plays as media output.
     */
    private AudioAttributes buildAudioAttributes() {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        builder.setUsage(AudioAttributes.USAGE_MEDIA);
        return builder.build();
    }

    private AudioFormat buildAudioFormat() {
        AudioFormat.Builder builder = new AudioFormat.Builder();
        builder.setChannelMask(channelMask);
        builder.setSampleRate(44100);
        builder.setEncoding(AudioFormat.ENCODING_PCM_16BIT);
        return builder.build();
    }

    /**
     * Takes an AudioManager from the DiagnosticLogger client's context rather than the stored
     * context and asks it for a fresh session id.
     */
    private int createSessionId() {
        final AudioManager audioManager = (AudioManager) DiagnosticLogger.getClient().getContext().getSystemService(Context.AUDIO_SERVICE);
        assert audioManager != null;
        final int sessionId = audioManager.generateAudioSessionId();
        Logger.log(TAG, "Audio Tracker Session Id: " + sessionId);
        return sessionId;
    }
}

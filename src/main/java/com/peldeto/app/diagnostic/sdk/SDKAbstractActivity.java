/*
 * Hosts the SDK screen and turns certain hardware key presses into in-app broadcasts. onKeyDown
 * checks the headset hook or play/pause keys first, then the volume keys, then the assistant key
 * by scan code. Each match sends an intent through LocalBroadcastManager, so only receivers in
 * this app process hear it, and returns true so the system does no default handling. Every other
 * key falls through to the framework.
 */
package com.peldeto.app.diagnostic.sdk;

import app.util.DiagnosticUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.diagnostic3.LayoutIds;

import logging.Logger;

public class SDKAbstractActivity extends AppCompatActivity {
    private final String tag = "SDKAbstractActivity";

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(tag, "In onActivityResult");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySdk);
        Logger.info(tag, "In onCreate");
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(tag, "In onNewIntent:" + intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info(tag, "onKeyDown: keyCode -> " + keyCode + " event -> " + event.toString());
        Logger.info(tag, "Checking headset loopback key is pressed or not");
        // Headset keys are checked first and send a broadcast with no extra, since receivers only
        // need to know the hook was pressed.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            Logger.info(tag, "headset loopback key is pressed");
            sendHookKeyBroadcast();
            return true;
        }
        Logger.info(tag, "Checking volume up or down key is pressed or not");
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Logger.info(tag, "volume up or down key is pressed");
            sendVolumeOrAssistantKeyBroadcast(keyCode);
            return true;
        }
        Logger.info(tag, "Checking google assistant key is pressed or not");
        // The assistant key is recognised by its scan code, not its key code
        if (DiagnosticUtils.isAssistantKey(event.getScanCode())) {
            Logger.info(tag, "google assistant key is pressed");
            // The scan code, not the key code, goes into the "key_code" extra here, so receivers
            // read either a volume key code or an assistant scan code from the same extra.
            sendVolumeOrAssistantKeyBroadcast(event.getScanCode());
            return true;
        }
        // Keys not matched above keep their normal behaviour, such as the back key closing the
        // activity.
        return super.onKeyDown(keyCode, event);
    }

    private void sendHookKeyBroadcast() {
        Logger.info(tag, "Sending Hook Key Pressed Broadcast");
        final Intent intent = new Intent("diagnostic.intent.action.HOOK_KEY_PRESSED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendVolumeOrAssistantKeyBroadcast(int keyCode) {
        Logger.info(tag, "Sending Volume or Google Key Assistant Key Pressed Broadcast");
        final Intent intent = new Intent("diagnostic.intent.action.VOLUME_OR_ASSISTANT_KEY_PRESSED");
        // A receiver tells volume up, volume down and the assistant key apart only by this extra,
        // because all three share one action.
        intent.putExtra("key_code", keyCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}

/*
 * Runs a fingerprint check: startTest first asks the base class whether the library is ready, then
 * reports NOT_APPLICABLE when no sensor is present, opens the system enrollment screen when no
 * finger is enrolled, and otherwise creates an auth-bound AES key, wraps a cipher built on it in a
 * CryptoObject and starts a scan. The scan outcome comes back later through AuthCallback, which
 * forwards a match to authCallback so finishTestResult records PASS and reports it as the
 * FINGERPRINT peripheral. keyStore and cipher are shared between startTest and initCipher, so
 * initCipher must run after startTest has created and loaded the key store.
 */
package diagnostic.peripheral;

import callback.FingerprintCallback;
import callback.TestListener;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import app.diagnostic3.DiagnosticLogger;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.HmdDiagnosticLibErrorCode;
import com.peldeto.app.diagnostic.sdk.model.ManualTestStatus;

import logging.Logger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class FingerprintTest extends PeripheralTest {
    /**
     * Loaded "AndroidKeyStore" instance; set in startTest and read again by initCipher to fetch
     * the generated key.
     */
    public KeyStore keyStore;
    /**
     * AES/CBC/PKCS7 cipher set up for encryption with the auth-bound key; it goes to the scanner
     * inside a CryptoObject, so a successful scan is what authorises it.
     */
    public Cipher cipher;
    /**
     * Receives the waiting-for-confirmation notice and, through reportPeripheralResult, the final
     * result; when null, onTestStatusChanged notifies no one.
     */
    public TestListener listener;

    public static FingerprintTest instance;

    @Override
    public void onTestStatusChanged(ManualTestStatus status) {
        // The test timer is stopped before control goes back to the listener, so no timeout fires
        // while the user decides.
        stopTestTimer();
        if (listener != null) {
            listener.onExecutionCompletedWaitingForUserConfirmation(status);
        }
    }

    @Override
    public TestResult finishTestResult(TestResult.Result result, HmdDiagnosticLibErrorCode errorCode) {
        // The base class builds the result first; that same object is then reported for the
        // FINGERPRINT peripheral and returned.
        TestResult peripheralResult = super.finishTestResult(result, errorCode);
        reportPeripheralResult(Peripheral.Type.FINGERPRINT, peripheralResult, listener, errorCode);
        return peripheralResult;
    }

    @Override
    public HmdDiagnosticLibErrorCode startTest() {
        // check libInit flag
        HmdDiagnosticLibErrorCode initCode = super.startTest();
        // Any other code from the base class is ignored and the checks go on.
        if (initCode == HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR) {
            return HmdDiagnosticLibErrorCode.LIB_NOT_INIT_ERROR;
        }

        // With no sensor the test ends at once as NOT_APPLICABLE with NO_ERROR; null is returned
        // because the outcome travels through finishTestResult, not the return value.
        if (!FingerprintManagerCompat.from(DiagnosticLogger.getClient().getContext())
                .isHardwareDetected()) {
            Logger.info("i", "The device does not support fingerprint authentication.");
            finishTestResult(
                    TestResult.Result.NOT_APPLICABLE,
                    HmdDiagnosticLibErrorCode.NO_ERROR
            );
            return null;
        }

        // Hardware without an enrolled finger can never match, so the user is sent to enroll one
        // and the test is marked for retry.
        if (!FingerprintManagerCompat.from(DiagnosticLogger.getClient().getContext())
                .hasEnrolledFingerprints()) {
            Logger.info("i", "No fingerprint configured. Please configure at least one fingerprint in your device Settings.");
            try {
                Intent intent;
                // ACTION_BIOMETRIC_ENROLL exists from Android 11 (API 30, R); older releases use
                // the fingerprint enrollment action, which still carries the BIOMETRIC_STRONG
                // extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Logger.info("i", "calling ACTION_BIOMETRIC_ENROLL");
                    intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                } else {
                    Logger.info("i", "calling ACTION_FINGERPRINT_ENROLL");
                    intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
                    intent.putExtra(
                            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            BiometricManager.Authenticators.BIOMETRIC_STRONG
                    );
                }
                // The context need not be an Activity, so NEW_TASK is required to launch the
                // settings screen from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DiagnosticLogger.getClient().getContext()
                        .startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Sent whether or not the settings screen opened; the caller is told to retry once a
            // finger is enrolled.
            onTestStatusChanged(ManualTestStatus.EXECUTION_RETRY);
            return null;
        }
        Logger.info("i", "Please place your finger, selected as password on fingerprint scanner");
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        KeyGenerator keyGenerator;
        try {
            // Missing AES support or a missing AndroidKeyStore provider is treated as fatal and
            // rethrown unchecked.
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore"
            );
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to generate KeyGenerator instance", e);
        }

        try {
            // An AndroidKeyStore instance must be loaded before use; it takes no stream or
            // password, hence null.
            keyStore.load(null);
            // The key under alias "finger_print_key" serves encrypt and decrypt in CBC with PKCS7
            // padding, and enrolling a new biometric makes it permanently invalid.
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(
                            "finger_print_key",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            // Require the user to authenticate with a fingerprint to authorize every use
                            // of the key
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .setInvalidatedByBiometricEnrollment(true)
                            .build()
            );
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exception) {
            // Key setup failures are only printed; initCipher then works with whatever the store
            // holds.
            exception.printStackTrace();
        }

        // When initCipher returns false because the key was invalidated, no scan is started and
        // startTest returns null without producing a result.
        if (initCipher()) {
            // Flags 0 and a null handler keep the default behaviour; the CancellationSignal is not
            // stored, so nothing in this class cancels the scan.
            FingerprintManagerCompat.from(Objects.requireNonNull(DiagnosticLogger.getClient().getContext()))
                    .authenticate(
                            new FingerprintManagerCompat.CryptoObject(cipher),
                            /* flags= */ 0,
                            new CancellationSignal(),
                            new AuthCallback(authCallback),
                            /* handler= */ null
                    );
        }
        return null;
    }

    /**
     * Bridge from AuthCallback to the test: a matched finger finishes as PASS with NO_ERROR, while
     * a rejected finger does nothing here, so the test keeps waiting.
     */
    public final FingerprintCallback authCallback = new FingerprintCallback() {
        @Override
        public void onSuccess() {
            finishTestResult(
                    TestResult.Result.PASS, HmdDiagnosticLibErrorCode.NO_ERROR
            );
        }

        @Override
        public void onFailure() {
        }
    };

    /**
     * Builds a fresh AES/CBC/PKCS7 cipher and initialises it for encryption with the stored key.
     * Returns true when ready and false only when the key was permanently invalidated, for example
     * by a fingerprint enrolled after the key was made; any other key store or key problem is
     * rethrown as a RuntimeException.
     */
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES
                            + "/" + KeyProperties.BLOCK_MODE_CBC
                            + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7
            );
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // The store is reloaded before reading the key under the same alias startTest used;
            // the null passed to getKey is the password, which AndroidKeyStore entries do not
            // take.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(
                    "finger_print_key",
                    null
            );
            // The key requires user authentication, so this cipher becomes usable for encryption
            // only after a successful scan through the CryptoObject.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException
                | CertificateException
                | UnrecoverableKeyException
                | IOException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Adapts FingerprintManagerCompat callbacks to a FingerprintCallback: a successful scan calls
     * onSuccess and a rejected finger calls onFailure, while errors go only to the superclass and
     * reach neither callback.
     */
    public static final class AuthCallback
            extends FingerprintManagerCompat.AuthenticationCallback {
        public final FingerprintCallback callback;

        public AuthCallback(
                FingerprintCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Errors such as cancellation or lockout are not passed on, so they give the test no
            // result.
            super.onAuthenticationError(errMsgId, errString);
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            Logger.info("i", "onAuthenticationFailed called");
            assert (callback != null);
            // A non-matching finger; the scanner keeps listening, so further attempts can follow.
            this.callback.onFailure();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            Logger.info("i", "onAuthenticationSucceeded called");
            assert (callback != null);
            // Ends the test through authCallback.onSuccess, which records PASS.
            this.callback.onSuccess();
        }
    }
}

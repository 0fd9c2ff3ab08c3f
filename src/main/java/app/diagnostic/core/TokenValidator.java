package app.diagnostic.core;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import logging.Logger;

/**
 * Verifies the RSA signature of a token.
 */
public final class TokenValidator implements Runnable {
    public static final String TAG = "D";

    public final String token;
    public final ResultCallback callback;

    /**
     * The token is expected as data, then ':', then a Base64 signature over the UTF-8 bytes of the
     * data.
     */
    public TokenValidator(String token, ResultCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean isTokenValid = false;
        // A null or empty token skips verification and is reported as invalid.
        final boolean notEmpty = !TextUtils.isEmpty(token);
        if (notEmpty) {
            try {
                // Extract data part and signature part from token
                // the last index of separator is used to extract signature
                // end of data and start of signature is separated by last separator ":"
                final int lastSeparator = token.lastIndexOf(":");
                // Only the last ':' splits, so the data may contain colons, e.g. "a:b:SIG" gives
                // data "a:b" and signature "SIG". With no ':', lastSeparator is -1 and substring
                // throws, which is caught below and leaves the token invalid.
                final String data = token.substring(0, lastSeparator);
                final String signature = token.substring(lastSeparator + 1);
                // Creates a Signature object that uses the RSA algorithm with SHA-256 hash function.
                final Signature sig = Signature.getInstance("SHA256withRSA");
                // Load the public key
                byte[] publicKeyBytes = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw2nlzbkODFeM8FClkNtdOrRlVB6GNRCSrLfg5H/hDvDsgyeBqlroujofH6Giix+czrTqVe15l9hGYMacZ4bcYt6yfQZWlTsR7foy4lsKCm8lLVgCJjtE0OuP3RPktJJhF7IJRKPHPwQQ9+lxDAb9NSQq1KPlC9deIU8ST+w1cVBw83L6OP7k7VmqTKCl7/tbL0aU2gr4vlGWDZS9gvmHOB7fYaC5xwttOk8OcZL5echMKv3u8JX5jHhpJ4zT9eN4OHqh8j1VQks8qDeZAczrf5sidclE9wTM8bw8xZXzRObo7CjfrpTWXk6cfHSNN3rpXTTl5sUu5jHz8xIixDrm9wIDAQAB".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                // The key is embedded as Base64 X.509 SubjectPublicKeyInfo bytes. Changing it
                // changes which tokens verify.
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
                sig.initVerify(publicKey);
                // Update the signature object with the data from the token
                sig.update(data.getBytes(StandardCharsets.UTF_8));
                // Verify the signature of the token using the binary data.
                isTokenValid = sig.verify(Base64.decode(signature.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            } catch (Exception ignored) {
                // Catch all exceptions
                // ---------------------
                // This includes:
                // - Exceptions from Signature.getInstance(): NoSuchAlgorithmException
                // - Exceptions from String.substring(): IndexOutOfBoundsException
                // - Exceptions from Base64.decode(): IllegalArgumentException
                // - Exceptions from signature.initVerify(): InvalidKeyException
                // - Exceptions from signature.update(): SignatureException
                // - Exceptions from signature.verify(): SignatureException
                //
                // The token is treated as invalid if any exception occurs
            }
        }

        Logger.info(TAG, "Is token valid? " + isTokenValid);

        if (callback != null) {
            // The callback always gets a Boolean, even for an empty token or any exception.
            callback.onResult(isTokenValid);
        }
    }
}

/*
 * Sits between a QR-login request and the caller's callback, and checks a reported success before
 * passing it on. For a successful LoginResponse, it Base64-decodes cipherResponse and decrypts it
 * with an RSA public key. The LoginResponse is forwarded only if the text before the first ';'
 * equals keyInfo.token. A failed check forwards Boolean false, a failure reported by the server
 * forwards an ErrorResult with the server's message, and any other result passes through
 * unchanged.
 */
package app.diagnostic.core;

import android.text.TextUtils;
import android.util.Base64;

import auth.AuthKeyHolder;
import diagnostic.report.LoginResponse;
import errors.ErrorResult;
import logging.Logger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class QrVerifier implements ResultCallback {

    public final AuthKeyHolder keyInfo;
    public final ResultCallback delegate;

    public QrVerifier(AuthKeyHolder keyInfo, ResultCallback delegate) {
        this.keyInfo = keyInfo;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(Object result) {
        if (result instanceof LoginResponse) {
            LoginResponse loginResponse = (LoginResponse) result;
            boolean isSuccess = loginResponse.getIsSuccessed();
            Logger.info("g", "QR code remote verification is successful? " + isSuccess);

            if (isSuccess) {
                String encrypted = loginResponse.getCipherResponse();
                String decrypted = null;
                try {
                    // Decrypt the response with the bundled RSA public key
                    Charset charset = StandardCharsets.UTF_8;
                    String rsaKeyStr = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAss3kPGMhZwN/kihHkJJTO+HyS9Z356Me1cHTGTJ9BrHF9oLUxbaO2tzmP4PSPzYBnYIXiEszNFQ8kRIue6xDvUeBCqLJJQ6LSf8qkd1Oqb33VJvKs7v0I0J1vll8gK7Si9/JYlTRVmtAd3G3g+xf6uZNbhwwDPfqg9O2L8htMk43N2FAi+FbWp3A4ogO6b1KGonPKpRGOoc9+t6FYlwbE3mLr83EnPw/GEgfT7Ih4jQzf4ROVgQojIZ/Oj/jqPZnoqURKlrJbsdX9PG9S+5AnjEoC5DaFaxmmu7hkiuhk3Z4W+KhK1y5Br/1MiTVN+5F1mBFhFTmgDLbeCf90Z3x4wIDAQAB";
                    // The decoded bytes are read as an X.509 SubjectPublicKeyInfo encoding, the
                    // format X509EncodedKeySpec expects.
                    byte[] rsaKeyBytes = Base64.decode(rsaKeyStr.getBytes(charset), Base64.DEFAULT);

                    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(rsaKeyBytes);
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    PublicKey publicKey = keyFactory.generatePublic(keySpec);

                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, publicKey);
                    byte[] decryptedBytes = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
                    decrypted = new String(decryptedBytes, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.info("g", "decrypted response present: " + (decrypted != null));
                if (decrypted == null || TextUtils.isEmpty(decrypted)) {
                    Logger.error("g", "QR code remote verification failed: Error decrypting key");
                    if (this.delegate != null) {
                        this.delegate.onResult(false);
                    }
                    return;
                }

                // Decrypted text without ';' is rejected; when it has one, only the first field is
                // compared. Example: ";abc" gives an empty first field, which fails the check
                // below.
                String[] parts = decrypted.contains(";") ? decrypted.split(";") : null;
                if (parts == null) {
                    Logger.error("g", "QR code remote verification failed: invalid decrypted response format");
                    if (this.delegate != null) {
                        this.delegate.onResult(false);
                    }
                    return;
                }

                String expectedKey = this.keyInfo.token;
                String actualKey = parts[0];
                Logger.info("g", "Comparing original key with received key");
                // An empty first field is rejected even when token is empty too.
                if (TextUtils.isEmpty(actualKey) || !actualKey.equals(expectedKey)) {
                    Logger.error("g", "QR code remote verification failed: Keys do not match");
                    if (this.delegate != null) {
                        this.delegate.onResult(false);
                    }
                    return;
                }

                Logger.info("g", "QR code remote verification success: keys matched");
                if (this.delegate != null) {
                    this.delegate.onResult(loginResponse);
                }
            } else {
                String message = loginResponse.getMessage();
                Logger.info("g", "QR code remote verification failed: error message: " + message);

                // Wrapping the message lets the delegate tell a login rejected by the server,
                // which arrives as ErrorResult, from a failed local check, which arrives as false.
                ErrorResult errorResult = new ErrorResult();
                errorResult.setMessage(message);

                if (this.delegate != null) {
                    this.delegate.onResult(errorResult);
                }
            }
        } else if (this.delegate != null) {
            this.delegate.onResult(result);
        }
    }
}

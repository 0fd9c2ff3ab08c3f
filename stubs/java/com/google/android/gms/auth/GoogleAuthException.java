// Stand-in for GoogleAuthException of com.google.android.gms:play-services-auth-base, the failure of a token request
// that Google Play services refuses; the GoogleAuthUtil stand-in fails with IOException only.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
}

// Stand-in for MsalClientException of com.microsoft.identity.client:msal (Microsoft's sign-in service): a failure on the device.
package com.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {
    public MsalClientException(String errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
}

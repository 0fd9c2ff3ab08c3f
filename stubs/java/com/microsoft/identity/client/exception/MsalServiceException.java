// Stand-in for MsalServiceException of com.microsoft.identity.client:msal (Microsoft's sign-in service): an error the service answered.
package com.microsoft.identity.client.exception;

public class MsalServiceException extends MsalException {
    public MsalServiceException(String errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
}

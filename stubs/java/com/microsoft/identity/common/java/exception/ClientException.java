// Stand-in for ClientException of com.microsoft.identity:common4j (MSAL's shared code): a failure on the device.
package com.microsoft.identity.common.java.exception;

public class ClientException extends Exception {
}

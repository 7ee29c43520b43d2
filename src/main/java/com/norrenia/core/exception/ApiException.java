package com.norrenia.core.exception;

/**
 * A failed server call: an error answer (its status and body in the message) or a network failure.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        // The message is the cause's toString(), such as "java.net.SocketTimeoutException:
        // timeout".
        super(String.valueOf(cause), cause);
    }
}

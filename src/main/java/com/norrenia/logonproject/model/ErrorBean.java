package com.norrenia.logonproject.model;

/**
 * Error body of the user server: {"message": "..."}.
 */
public class ErrorBean {
    /**
     * Set by Gson from the "message" key; there is no setter.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}

package com.ds.analysis.entity;

/**
 * Answer of the log API: whether the upload was accepted, and why not.
 */
public class ResponseData {
    /**
     * If the answer has no succeed field, this stays false.
     */
    private boolean succeed;
    private String msg;

    public boolean isSucceed() {
        return succeed;
    }

    public String getMsg() {
        return msg;
    }
}

package com.norrenia.procamera.model;

/** An activity (contest) in the contest server's list. */
public class ActivityModel {
    /**
     * The field names are the JSON keys, so renaming one stops it from being filled.
     */
    private long id;
    private String machine_code;

    public long getId() {
        return id;
    }

    public String getMachine_code() {
        return machine_code;
    }
}

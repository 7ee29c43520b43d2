/*
 * Holds an activity's details as Gson fills them from the JSON body, with field names matching the
 * server's keys.
 */
package com.norrenia.procamera.model;

/** An activity's details: state (1 running, 2 ended), poster, intro, rule text and upload limits. */
public class ActivityInfoEntry {
    /**
     * Gson leaves absent numbers at 0 and absent booleans at false, so a missing state reads as 0,
     * which is neither running nor ended.
     */
    private int state;
    private String poster_url;
    private String intro;
    private String rule;
    private int video_upload_duration;
    private boolean disable_user_upload;

    public int getState() {
        return state;
    }

    public String getPoster_url() {
        return poster_url;
    }

    public String getIntro() {
        return intro;
    }

    public String getRule() {
        return rule;
    }

    public int getVideo_upload_duration() {
        return video_upload_duration;
    }

    public boolean isDisable_user_upload() {
        return disable_user_upload;
    }
}

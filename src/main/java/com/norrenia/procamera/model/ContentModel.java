/*
 * Holds one content item as Gson fills it from the server's snake_case keys. It is Serializable so
 * a whole list can travel as an intent extra, which is how PagerActivity receives it.
 */
package com.norrenia.procamera.model;

import java.io.Serializable;

/** A video entered in an activity; state 2 means it was not approved. */
public class ContentModel implements Serializable {
    private String title;
    private String cover_url;
    private String flag_icon_url;
    /**
     * Counts are kept as long and shortened for display by getNum10KString.
     */
    private long view_count;
    private long like_count;
    private int state;
    private String activity_name;

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getFlag_icon_url() {
        return flag_icon_url;
    }

    public long getView_count() {
        return view_count;
    }

    public long getLike_count() {
        return like_count;
    }

    public int getState() {
        return state;
    }

    public String getActivity_name() {
        return activity_name;
    }
}

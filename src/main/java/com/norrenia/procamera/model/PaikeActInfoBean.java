/*
 * Holds the statistics answer as Gson fills it. A nested type describes each listed participant,
 * and only that participant's avatar address is read.
 */
package com.norrenia.procamera.model;

import java.util.List;

/** An activity's statistics with some of its participants. */
public class PaikeActInfoBean {
    private long content_count;
    private long like_count;
    private long play_count;
    private long participant_count;
    /**
     * Stays null when the answer has no users key.
     */
    private List<UsersBean> users;

    public long getContent_count() {
        return content_count;
    }

    public long getLike_count() {
        return like_count;
    }

    public long getPlay_count() {
        return play_count;
    }

    public long getParticipant_count() {
        return participant_count;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean {
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}

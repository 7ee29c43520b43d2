/*
 * Gson fills the private fields by reflection from JSON whose keys match the snake_case names, and
 * the nested User carries the profile. update_status and is_verified can be set here but have no
 * getter.
 */
package com.norrenia.core.common.model;

/**
 * The signed-in account as the user server answers it (Gson field names as the getters spell them).
 */
public class Account {
    /**
     * Returned by CoreApp.getCurrentToken, and null when the stored JSON lacks it.
     */
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        private long avatar_id;
        private String avatar_url;
        private String nickname;
        private String signature;
        private int update_status;
        private boolean is_verified;

        public long getAvatar_id() {
            return avatar_id;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public void setUpdate_status(int update_status) {
            this.update_status = update_status;
        }

        public void setIs_verified(boolean is_verified) {
            this.is_verified = is_verified;
        }
    }
}

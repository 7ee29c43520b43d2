package com.ds.analysis.entity;

/**
 * Kind of a queued record; the code is what the database stores.
 */
public enum PostType {
    /**
     * These codes are persisted, so renumbering one misreads stored records.
     */
    page_view(1), event(2), session(3);
    private int type;

    PostType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * An unknown code gives null.
     */
    public static PostType getPostType(int type) {
        for (PostType postType : values()) {
            if (postType.type == type) {
                return postType;
            }
        }
        return null;
    }
}

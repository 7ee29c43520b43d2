package com.ds.analysis.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of an event upload: the events it carries.
 */
public class PostEventData {
    private List<EventData> details = new ArrayList<>();

    /**
     * A body always holds at least the event it was created with.
     */
    public static PostEventData create(EventData eventData) {
        PostEventData postData = new PostEventData();
        postData.details.add(eventData);
        return postData;
    }

    public List<EventData> getDetails() {
        return details;
    }
}

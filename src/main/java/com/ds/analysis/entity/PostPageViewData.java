package com.ds.analysis.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a page view upload: the page views it carries.
 */
public class PostPageViewData {
    private List<PageViewData> details = new ArrayList<>();

    /**
     * TaskThread starts a batch from its first page view and appends the rest through
     * getDetails().
     */
    public static PostPageViewData create(PageViewData pageViewData) {
        PostPageViewData postData = new PostPageViewData();
        postData.details.add(pageViewData);
        return postData;
    }

    /**
     * This is the live list, so adding to it changes the body.
     */
    public List<PageViewData> getDetails() {
        return details;
    }
}

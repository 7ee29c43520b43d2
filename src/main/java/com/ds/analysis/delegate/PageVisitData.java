package com.ds.analysis.delegate;

/**
 * A page that was entered: the page shown before it and the time it was entered.
 */
public class PageVisitData {
    private String prePage;
    private long pageStart;

    public PageVisitData(String prePage) {
        this.prePage = prePage;
        // The entry time is taken at construction, so create this when the page is entered.
        this.pageStart = System.currentTimeMillis();
    }

    public String getPrePage() {
        return prePage;
    }

    public long getPageStart() {
        return pageStart;
    }
}

/*
 * Describes one page visit for upload. Its constructor copies the operator, network type, session
 * and user from CommonProperties. The create method adds the previous page, the current page, the
 * start and end times, and a duration derived from them.
 */
package com.ds.analysis.entity;

import org.jetbrains.annotations.NotNull;

public class PageViewData {
    private int operator;//运营商
    private int networkType;//网络类型
    private String sessionId;//当前会话Id
    private long pageDuration;//页面时长，单位毫秒
    private String prePage;//前一页面标识Id
    private String page;//页面标识Id
    private long pageStart;//进入页面时间，精确到毫秒
    private long pageEnd;//离开页面时间，精确到毫秒
    private String userId;//用户Id

    /**
     * CommonProperties must already hold these values, because they are copied when the visit is
     * built.
     */
    private PageViewData(){
        operator = CommonProperties.getInstance().getOperator();
        networkType = CommonProperties.getInstance().getNetWorkType();
        sessionId = CommonProperties.getInstance().getSessionId();
        userId = CommonProperties.getInstance().getUserId();
    }

    public static PageViewData create(String prePage, String page, long pageStart, long pageEnd){
        PageViewData pageViewData = new PageViewData();
        pageViewData.prePage = prePage;
        pageViewData.page = page;
        pageViewData.pageStart = pageStart;
        pageViewData.pageEnd = pageEnd;
        // The duration is clamped at 0: start 1000 and end 4500 give 3500, while an end before the
        // start gives 0.
        pageViewData.pageDuration = Math.max(pageEnd - pageStart,0);
        return pageViewData;
    }

    @NotNull
    @Override
    public String toString() {
        return "PageViewData{" +
                "operator=" + operator +
                ", networkType=" + networkType +
                ", sessionId='" + sessionId + '\'' +
                ", pageDuration=" + pageDuration +
                ", prePage='" + prePage + '\'' +
                ", page='" + page + '\'' +
                ", pageStart=" + pageStart +
                ", pageEnd=" + pageEnd +
                ", userId='" + userId + '\'' +
                '}';
    }
}

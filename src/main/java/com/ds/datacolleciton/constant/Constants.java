package com.ds.datacolleciton.constant;

/**
 * Values the data collection calls take: the module an item belongs to, a yes/no status and the
 * share channel.
 */
public class Constants {
    public enum MODULE {
        CMS, LIVE, TVCHANNEL, OTHER
    }

    public enum STATUS {
        TRUE, FALSE
    }

    /**
     * Mixed case is kept as written, since name() and valueOf() use the exact spelling.
     */
    public enum SHARE {
        wechat, weibo, QQ, other
    }
}

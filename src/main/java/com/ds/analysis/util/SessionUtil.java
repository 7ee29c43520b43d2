package com.ds.analysis.util;

import java.util.UUID;

public class SessionUtil {
    /**
     * A new id for every session: MD5 of the app id, the time and a random UUID.
     */
    public static String generateSessionId(String appId) {
        // The UUID keeps ids apart even when two sessions start in the same millisecond.
        return MD5Util.EncoderByMd5(appId + System.currentTimeMillis() + UUID.randomUUID());
    }
}

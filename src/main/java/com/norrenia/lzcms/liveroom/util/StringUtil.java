package com.norrenia.lzcms.liveroom.util;

public class StringUtil {

    /** Counts below 10,000 as they are; from 10,000 up in 万 (ten thousands) with one decimal cut off, e.g. 12,345 as "1.2万". */
    public static String getNum10KString(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Cuts and never rounds: 19,999 shows "1.9万". Negative numbers are shown as they are.
        return num / 10000 + "." + num % 10000 / 1000 + "万";
    }
}

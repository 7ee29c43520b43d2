/*
 * Tells whether a string is a mainland mobile number.
 */
package com.norrenia.logonproject.utils;

import java.util.regex.Pattern;

public class LoginUtils {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /** A mainland mobile number: 11 digits, "1" then 3-9. */
    public static boolean isMobileNO(String mobiles) {
        // matches() needs the whole string to fit, so a twelfth digit fails, and null gives false.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }
}

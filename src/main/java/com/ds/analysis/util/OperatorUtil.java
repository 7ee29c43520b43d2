/*
 * Classifies the SIM operator code into one of four constants by exact string match.
 */
package com.ds.analysis.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class OperatorUtil {
    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_MOBILE = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_TELECOM = 3;

    /**
     * 运营商，按SIM卡的MCC+MNC：0 未知，1 中国移动，2 中国联通，3 中国电信
     */
    public static int getOperator(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        // String.valueOf turns a null operator into the text "null", which no case matches. So a
        // missing value falls to OPERATOR_UNKNOWN instead of switch throwing a
        // NullPointerException.
        switch (String.valueOf(operator)) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR_TELECOM;
            // Any code not listed above lands here.
            default:
                return OPERATOR_UNKNOWN;
        }
    }
}

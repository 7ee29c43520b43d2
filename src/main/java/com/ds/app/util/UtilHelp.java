/*
 * Returns the screen width in pixels from the context's current display metrics.
 */
package com.ds.app.util;

import android.content.Context;

public class UtilHelp {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

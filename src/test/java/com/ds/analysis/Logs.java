package com.ds.analysis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ds.analysis.database.Data;
import com.ds.analysis.database.DataDataBase;
import com.ds.analysis.entity.CommonProperties;

import java.util.function.BooleanSupplier;

import stubserver.Analytics;

/** Test helper: the SDK's records as JSON, in its table and at the stand-in. */
final class Logs {
    private Logs() {
    }

    static String stored() {
        StringBuilder sb = new StringBuilder();
        for (Data data : DataDataBase.getDataBase().getDao().getAll()) {
            // Records are joined with no separator; callers only search the result for substrings.
            sb.append(new String(data.data));
        }
        return sb.toString();
    }

    static String kept() {
        // The leading "" makes this string concatenation whatever type Analytics.kept returns.
        return "" + Analytics.kept("session") + Analytics.kept("page_view") + Analytics.kept("event");
    }

    /** In the table or accepted by the stand-in (read in this order, as records move that way). */
    static boolean seen(String part) {
        return stored().contains(part) || kept().contains(part);
    }

    /** An event of the current session, as its JSON reads. */
    static String event(String name) {
        // The session id is read at call time, so the result matches only records of the session
        // that is current now.
        return "\"sessionId\":\"" + CommonProperties.getInstance().getSessionId() + "\",\"eventId\":\"" + name + "\"";
    }

    /** Waits up to 10 s, running the main looper (where real-time upload results arrive). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before the deadline, so a condition that already holds never
        // times out.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

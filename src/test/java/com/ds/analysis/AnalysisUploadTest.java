/*
 * Tests how the analysis SDK, started through AnalysisService with a config built per test, keeps
 * tracked events in its database table and uploads them to StubServer. Each test starts the SDK,
 * tracks events, then polls with Logs.await until the JSON fragments appear in the table (stored)
 * or among the records StubServer accepted (kept). Blocks synchronized on TaskThread.class hold
 * records in the table until the block ends. setUp must run before any start, because it prepares
 * the server, the database and the common properties the SDK reads.
 */
package com.ds.analysis;

import static com.ds.analysis.Logs.await;
import static com.ds.analysis.Logs.event;
import static com.ds.analysis.Logs.kept;
import static com.ds.analysis.Logs.seen;
import static com.ds.analysis.Logs.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ds.analysis.database.DataDao;
import com.ds.analysis.database.DataDataBase;
import com.ds.analysis.database.TaskThread;
import com.ds.analysis.entity.CommonProperties;

import java.io.IOException;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The SDK started through AnalysisService with a config of the test's own. Holding TaskThread's
 * lock keeps every post from the table back (the one at start included) while a test looks.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The valid id and secret come from resources; tests pass an empty value to stop tracking, or
     * "wrong-secret" to get uploads refused.
     */
    private final String appId = app.getString(R.string.analysis_appId);
    private final String secret = app.getString(R.string.analysis_app_secret);

    @Before
    public void setUp() throws IOException {
        // Brings up the shared StubServer before the SDK is started, since the tests read what it
        // accepted.
        StubServer.shared();
        // what AnalysisInitializer does for this test's app before it starts the SDK
        DataDataBase.initDataBase(app);
        CommonProperties.getInstance().init(app);
    }

    /**
     * maxCacheCount is the table size that triggers an upload in batch mode, realTime sends each
     * event at once instead, and maxDurationUpload stays fixed at 3600 in every test.
     */
    private AnalysisConfig config(int maxCacheCount, boolean realTime) {
        return new AnalysisConfig.Builder().maxCacheCount(maxCacheCount).isRealTime(realTime)
                .maxDurationUpload(3600).setBaseUrl(app.getString(R.string.analysis_base_url)).build();
    }

    @Test
    public void anEmptyAppIdOrSecretTracksNothing() throws Exception {
        // Each pair leaves one value empty, and a fresh AnalysisApiImpl starts with it, so the
        // event tracked next must reach neither the table nor StubServer.
        for (String[] credentials : new String[][]{{"", secret}, {appId, ""}}) {
            AnalysisApi fresh = new AnalysisApiImpl();
            fresh.startWithApp(credentials[0], credentials[1], config(100, false));
            fresh.trackCustomKVEvent("untracked", null);
        }
        // Waiting until a validly started event shows up gives the SDK time to handle the earlier
        // calls before their absence is checked.
        AnalysisService.startWithApp(appId, secret, config(100, false));
        AnalysisService.trackCustomKVEvent("tracked", null);
        await(() -> seen("\"eventId\":\"tracked\""));
        assertFalse(seen("\"eventId\":\"untracked\""));
    }

    @Test
    public void trackCallsLandInTheTableInBatchMode() throws Exception {
        // Holding the lock for the whole test keeps every post back, so all records stay in the
        // table to be read.
        synchronized (TaskThread.class) {
            AnalysisService.startWithApp(appId, secret, config(100, false));
            // Read right after start because event() takes the current session id, which pairs
            // AppLaunch with this session.
            String launch = event("AppLaunch");
            AnalysisService.login("u1");
            Properties properties = new Properties();
            properties.put("k", "v");
            AnalysisService.trackCustomKVEvent("kv", properties);
            AnalysisService.trackCustomKVDurationEvent("kvd", 1500, null);
            AnalysisService.pageVisit("a", "b", 1000, 4000);
            AnalysisService.sessionEvent(System.currentTimeMillis(), "b");
            AnalysisService.loginOut();
            String logOut = event("LogOut");
            // LogOut is tracked last, so its arrival in the table marks the end of the batch.
            await(() -> stored().contains(logOut));
            String stored = stored();
            // LogIn must carry eventType 1 and the user id, kv its property, and kvd its 1500
            // duration. The page visit's pageDuration 3000 is pageEnd 4000 minus pageStart 1000,
            // and LogOut is followed by a logout_time value.
            for (String part : new String[]{launch, "\"eventId\":\"LogIn\",\"eventKvJson\":{},\"eventDuration\":0,\"eventType\":1,\"userId\":\"u1\"",
                    "\"eventId\":\"kv\",\"eventKvJson\":{\"k\":\"v\"},\"eventDuration\":0,\"eventType\":0",
                    "\"eventId\":\"kvd\",\"eventKvJson\":{},\"eventDuration\":1500,\"eventType\":0",
                    "\"pageDuration\":3000,\"prePage\":\"a\",\"page\":\"b\",\"pageStart\":1000,\"pageEnd\":4000",
                    "\"exitPage\":\"b\"", logOut + ",\"eventKvJson\":{\"logout_time\":"}) {
                // The fragment is the assertion message, so a failure names the missing record.
                assertTrue(part, stored.contains(part));
            }
        }
    }

    @Test
    public void reachingMaxCacheCountUploadsAndEmptiesTheTableAndARefusedUploadKeepsIt() throws Exception {
        DataDao dao = DataDataBase.getDataBase().getDao();
        String launch;
        // While the lock is held, AppLaunch can only reach the table; the post at start runs once
        // the block ends.
        synchronized (TaskThread.class) {
            AnalysisService.startWithApp(appId, secret, config(5, false));
            launch = event("AppLaunch");
            await(() -> stored().contains(launch));
        }
        // the post at start sends what is stored
        await(() -> kept().contains(launch) && dao.getCount() == 0);

        // Four records stay below maxCacheCount 5, so nothing is uploaded yet and m1 is not kept.
        for (int i = 1; i <= 4; i++) {
            AnalysisService.trackCustomKVEvent("m" + i, null);
        }
        await(() -> dao.getCount() == 4);
        assertFalse(kept().contains("\"eventId\":\"m1\""));
        // The fifth record brings the count to 5, which uploads all five and empties the table.
        AnalysisService.trackCustomKVEvent("m5", null);
        await(() -> kept().contains("\"eventId\":\"m5\"") && dao.getCount() == 0);
        assertTrue(kept().contains("\"eventId\":\"m1\""));

        // the stand-in refuses a wrong secret: every post from here on is refused
        AnalysisService.startWithApp(appId, "wrong-secret", config(2, false));
        for (String name : new String[]{"r1", "r2", "r3"}) {
            AnalysisService.trackCustomKVEvent(name, null);
        }
        // from r1 on the table holds maxCacheCount; each post (refused) ends before the next record goes in
        await(() -> stored().contains("\"eventId\":\"r3\""));
        // Refused posts remove nothing, so the table holds the four records added since it was
        // last emptied: the restart's AppLaunch, then r1 to r3.
        assertEquals(4, dao.getCount());
        assertFalse(kept().contains("\"eventId\":\"r1\""));
    }

    @Test
    public void realTimeSendsAtOnceAndStoresWhatTheServerRefuses() throws Exception {
        // In real-time mode the event is sent directly, so it reaches StubServer even while the
        // lock is held.
        synchronized (TaskThread.class) {
            AnalysisService.startWithApp(appId, secret, config(100, true));
            AnalysisService.trackCustomKVEvent("direct", null);
            await(() -> kept().contains("\"eventId\":\"direct\""));
        }
        // A record sent directly never enters the table.
        assertFalse(stored().contains("\"eventId\":\"direct\""));

        // With the wrong secret, real-time sends are refused, so the restart's AppLaunch and the
        // next event are kept in the table instead.
        AnalysisService.startWithApp(appId, "wrong-secret", config(100, true));
        String launch = event("AppLaunch");
        AnalysisService.trackCustomKVEvent("refused", null);
        await(() -> stored().contains(launch) && stored().contains("\"eventId\":\"refused\""));
        assertFalse(kept().contains(launch) || kept().contains("\"eventId\":\"refused\""));
    }
}

/*
 * Robolectric tests of the analysis library's start-up, run against StubServer with helpers from
 * Logs. Host is an activity that adds the empty Page fragment at once, so one lifecycle run covers
 * both an activity page and a fragment page. Each test waits with await until seen finds the
 * expected text. The last test also counts an event across stored and kept while holding
 * TaskThread's class lock.
 */
package com.ds.analysis;

import static com.ds.analysis.Logs.await;
import static com.ds.analysis.Logs.event;
import static com.ds.analysis.Logs.kept;
import static com.ds.analysis.Logs.seen;
import static com.ds.analysis.Logs.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ds.analysis.database.TaskThread;
import com.ds.analysis.entity.CommonProperties;
import com.ds.analysis.net.NetManager;
import com.ds.app.AppTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class AnalysisStartTest {
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously inside onCreate, so it is resumed and
            // stopped together with its host.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Page()).commitNow();
        }
    }

    public static class Page extends Fragment {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void standIn() throws IOException {
        StubServer.shared();
    }

    @Test
    public void startsWithTheAppFromItsSettingsAndQueuesAppLaunch() throws Exception {
        // Start-up has already happened before the test body runs, so the properties must already
        // hold the application and the id from resources.
        assertSame(app, CommonProperties.getInstance().getContext());
        assertEquals(app.getString(R.string.analysis_appId), CommonProperties.getInstance().getAppId());
        assertEquals(app.getString(R.string.analysis_base_url), NetManager.base_url);
        String launch = event("AppLaunch");
        await(() -> seen(launch));
    }

    @Test
    public void recordsActivityAndFragmentPagesAndASession30sAfterGoingToTheBackground() throws Exception {
        String session = CommonProperties.getInstance().getSessionId();
        // Fragment pages are expected to be named as the host class name, "#", then the fragment
        // class name.
        String host = Host.class.getName(), page = host + "#" + Page.class.getName();
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        // setup() drives create through resume. Pausing and stopping then sends the app to the
        // background, which should produce the pageOut entries, page durations and background
        // event awaited below.
        controller.pause().stop();
        for (String name : new String[]{host, page}) {
            await(() -> seen(event("pageIn") + ",\"eventKvJson\":{\"page\":\"" + name + "\"}")
                    && seen(event("pageOut") + ",\"eventKvJson\":{\"page\":\"" + name + "\"}")
                    && seen("\"page\":\"" + name + "\",\"pageStart\""));
        }
        await(() -> seen(event("AppEnterBackground")));

        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Moves the main looper's clock on 29 seconds, and the session id must still be unchanged.
        // One more second, 30 in all, must then record the session's duration with the host as
        // exit page.
        main.idleFor(Duration.ofSeconds(29));
        assertEquals(session, CommonProperties.getInstance().getSessionId());
        main.idleFor(Duration.ofSeconds(1));
        await(() -> seen("\"sessionId\":\"" + session + "\",\"sessionDuration\"")
                && seen("\"exitPage\":\"" + host + "\""));
    }

    @Test
    public void turningTheScreenIsNoNewForegroundEntry() throws Exception {
        String foreground = event("AppEnterForeground");
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        // Destroys and rebuilds the activity as a configuration change does. This must not add a
        // second foreground entry.
        controller.recreate();
        controller.pause().stop();
        await(() -> seen(event("AppEnterBackground")));
        synchronized (TaskThread.class) {
            // split with limit -1 keeps trailing empty parts, so the number of parts minus one
            // counts occurrences. For example, "xAyA" split on "A" gives three parts, which is two
            // occurrences. Exactly one foreground event must exist.
            assertEquals(1, (stored() + kept()).split(Pattern.quote(foreground), -1).length - 1);
        }
    }
}

/*
 * Exercises core networking, event-bus, fragment-hosting and activity-tracking code under
 * Robolectric. Each HTTP test starts its own local HttpServer from server() on a port the system
 * picks. That server counts its good answers and makes /fail echo what it was sent. Callbacks are
 * delivered on the main looper, which Robolectric keeps paused, so await() polls while idling that
 * looper; without the idling, main-thread answers would never arrive. The fragment and
 * top-activity tests drive activity lifecycles step by step with Robolectric controllers and read
 * results back through shadows.
 */
package com.norrenia.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ds.app.App;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.HttpParameters;
import com.norrenia.core.network.HttpUtil;
import com.norrenia.core.network.IHttpResponseListener;
import com.norrenia.core.network.datarequest.DataFileCacheManager;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {

    /**
     * Sends three requests in turn through one listener: a POST to /fail, a GET to /x, and a GET
     * to a port with nothing listening. Awaiting each answer before the next call keeps the list
     * in call order, so answers.get(n) always belongs to the n-th request.
     */
    @Test
    public void httpErrorReachesOnErrorWithStatusAndBodyOnTheMainThread() throws Exception {
        HttpServer server = server();
        String base = "http://localhost:" + server.getAddress().getPort();
        List<String> answers = new ArrayList<>();
        IHttpResponseListener listener = new IHttpResponseListener() {
            @Override
            public void onComplete(Object tag, String result) {
                // The leading true or false records whether the callback ran on the main looper,
                // so every assertion below also checks the delivery thread.
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + " ok " + result);
            }

            @Override
            public void onError(Object tag, ApiException e) {
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + " " + e.getMessage());
            }
        };
        // Because /fail echoes the method, the Authorization header and the raw body, the expected
        // message "POST tok {"code":"123456"}" shows that the token travels in that header and the
        // parameters go out as a JSON body.
        HttpUtil.doPost(base + "/fail", new HttpParameters().put("code", "123456"), "tok", listener);
        await(() -> answers.size() == 1);
        String error = answers.get(0);
        // the shape CouponManager.getErrorMsg and AddPhoneFragment parse: status, "error", JSON body from the first "{"
        assertTrue(error, error.startsWith("true 400 error: {"));
        JSONObject body = new JSONObject(error.substring(error.indexOf('{')));
        assertEquals("POST tok {\"code\":\"123456\"}", body.getString("message"));
        assertEquals(50012, body.getInt("code"));

        // n is 0 because the server only counts good answers, and the 400 above did not advance
        // the count.
        HttpUtil.doGet(base + "/x", "tok", listener);
        await(() -> answers.size() == 2);
        assertEquals("true ok {\"n\":0}", answers.get(1));

        // freePort() closes its socket before returning, so the connection is refused and the
        // error message begins with the exception's class name.
        HttpUtil.doGet("http://localhost:" + freePort() + "/x", null, listener);
        await(() -> answers.size() == 3);
        assertTrue(answers.get(2), answers.get(2).startsWith("true java.net.ConnectException"));
        server.stop(0);
    }

    /**
     * Traces the cache: the first /x gives n 0 from the network and the second gives n 1. /fail
     * then answers 400 and the manager answers from its cache with the last good value 1. After
     * the server stops, the connect failure is answered from the same cache. A manager over
     * another file has nothing cached, so its failure reaches onFail. The expected list also shows
     * that a good network answer arrives alone, with no cached answer before it.
     */
    @Test
    public void dataFileCacheManagerAnswersFromItsCacheWhenTheServerFails() throws Exception {
        HttpServer server = server();
        String base = "http://localhost:" + server.getAddress().getPort();
        Context context = RuntimeEnvironment.getApplication();
        List<String> answers = new ArrayList<>();
        DataRequest.DataCallback<Integer> callback = new DataRequest.DataCallback<Integer>() {
            @Override
            public void onSuccess(boolean isCache, Integer data) {
                answers.add(isCache + " " + data);
            }

            @Override
            public void onFail(ApiException e) {
                answers.add("fail " + e.getMessage());
            }
        };
        // Each manager reads and writes the file name it is given under the "core-test" directory,
        // which is what lets the "other.txt" manager below start with an empty cache.
        DataFileCacheManager<Integer> manager = counter(context, "n.txt");
        // as PaikeActInfoFragment calls it: the callback is set after getData returns
        manager.getData(params(base + "/x"), false).setCallback(callback);
        await(() -> answers.size() == 1);
        manager.getData(params(base + "/x"), false).setCallback(callback);
        await(() -> answers.size() == 2);
        manager.getData(params(base + "/fail"), false).setCallback(callback);
        await(() -> answers.size() == 3);
        // Stopping the server first turns the fourth request into a connection failure rather than
        // an HTTP error; it is still answered with the cached 1.
        server.stop(0);
        manager.getData(params(base + "/x"), false).setCallback(callback);
        await(() -> answers.size() == 4);
        counter(context, "other.txt").getData(params(base + "/x"), false).setCallback(callback);
        await(() -> answers.size() == 5);
        assertEquals("[false 0, false 1, true 1, true 1]", answers.subList(0, 4).toString());
        assertTrue(answers.get(4), answers.get(4).startsWith("fail java.net.ConnectException"));
    }

    /**
     * The assertions follow the posts with no looper idling, so each post reaches its subscribers
     * before it returns. The Integer 5 matches neither subscribed class, and "after" is posted
     * once both subscriptions are disposed, so neither list grows past the values checked.
     */
    @Test
    public void rxBusDeliversOnlyPostsOfTheSubscribedType() {
        List<Object> intents = new ArrayList<>();
        List<Object> strings = new ArrayList<>();
        Disposable a = RxBus.getInstance().toObserverable(Intent.class).subscribe(intents::add);
        Disposable b = RxBus.getInstance().toObserverable(String.class).subscribe(strings::add);
        Intent update = new Intent("com.ds.app.util.Rx_PAIKE_UPDATE_MSG");
        RxBus.getInstance().post(update);
        RxBus.getInstance().post("text");
        RxBus.getInstance().post(5);
        a.dispose();
        b.dispose();
        RxBus.getInstance().post("after");
        assertEquals(1, intents.size());
        assertSame(update, intents.get(0));
        assertEquals("[text]", strings.toString());
    }

    /**
     * Covers both launch paths. start() from the application context carries a long argument.
     * newIntent() is started for a result from a real Activity and carries a Bundle. In both cases
     * host() builds the activity from the captured intent and finds the fragment.
     */
    @Test
    public void defaultFragmentActivityShowsTheNamedFragmentWithItsArgumentAndHandsBackItsResult() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric records rather than launches the started intent, so it is fetched from the
        // shadow application and built by hand in host().
        DefaultFragmentActivity.start(app, HostedFragment.class.getName(), 42L);
        Fragment shown = host(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shown.isResumed() && shown.getView() instanceof TextView);
        assertEquals(42L, shown.requireArguments().getLong("com.norrenia.lzcms.liveroom.DefaultFragmentActivity_fragment_PRRAM"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("content", "rules");
        caller.startActivityForResult(DefaultFragmentActivity.newIntent(caller, HostedFragment.class.getName(), args), 7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // newIntent from an Activity context must leave FLAG_ACTIVITY_NEW_TASK off, since Android
        // cancels a result request made with that flag at once.
        assertEquals(0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        shown = host(started.intent);
        assertEquals("rules", shown.requireArguments().getString("content"));
        // what the account screens do when they are done
        shown.requireActivity().setResult(12, new Intent().putExtra("veritelphone", "13800000000"));
        shown.requireActivity().finish();
        ShadowActivity host = shadowOf(shown.requireActivity());
        // The result code 12 and the extra set by the fragment's activity are what the caller
        // would receive, read here from the host's shadow.
        assertTrue(shown.requireActivity().isFinishing());
        assertEquals(12, host.getResultCode());
        assertEquals("13800000000", host.getResultIntent().getStringExtra("veritelphone"));
    }

    /**
     * Walks two activities through their lifecycles. A paused activity stays top until another one
     * resumes. Resuming makes an activity top again. Destroying a non-top activity leaves the top
     * unchanged. Once the last activity is destroyed, the top is null.
     */
    @Test
    public void topActivityFollowsTheResumedActivity() {
        App app = App.getInstance();
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        assertSame(main.get(), app.getTopActivity());
        main.pause();
        ActivityController<PopupActivity> popup = Robolectric.buildActivity(PopupActivity.class).setup();
        // main is only paused here, not stopped, and is still the top when the popup asks before
        // its super.onCreate.
        assertSame(main.get(), popup.get().topBeforeCreate);
        assertSame(popup.get(), app.getTopActivity());
        main.stop();
        popup.pause();
        main.resume();
        assertSame(main.get(), app.getTopActivity());
        popup.stop().destroy();
        assertSame(main.get(), app.getTopActivity());
        main.pause().stop().destroy();
        assertNull(app.getTopActivity());
        // Only create() runs and every earlier activity has been destroyed, so the read before
        // super.onCreate finds no top.
        assertNull(Robolectric.buildActivity(PopupActivity.class).create().get().topBeforeCreate);
    }

    /** Asks for the top activity before super.onCreate, as the push popup's base does. */
    public static class PopupActivity extends Activity {
        /**
         * Written in onCreate before super.onCreate runs, and read back by the test to see what
         * the app reported as top at that moment.
         */
        Activity topBeforeCreate;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            topBeforeCreate = App.getInstance().getTopActivity();
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Minimal hosted fragment: its TextView lets the test confirm that onCreateView ran and that
     * the view reached the resumed state.
     */
    public static class HostedFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(getContext());
        }
    }

    /**
     * Fails unless the intent targets DefaultFragmentActivity. setup() takes the activity through
     * create, start and resume. The fragment is then looked up in android.R.id.content, the
     * container the activity places it in.
     */
    private static Fragment host(Intent intent) {
        assertEquals(DefaultFragmentActivity.class.getName(), intent.getComponent().getClassName());
        DefaultFragmentActivity activity = Robolectric.buildActivity(DefaultFragmentActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof HostedFragment);
        return fragment;
    }

    /**
     * jsonToBean reads "n" with optInt, which gives 0 when the key is missing, so every answer
     * body maps to an Integer.
     */
    private static DataFileCacheManager<Integer> counter(Context context, String file) {
        return new DataFileCacheManager<Integer>(context, "core-test", file) {
            @Override
            public Integer jsonToBean(JSONObject jsonObject) {
                return jsonObject.optInt("n");
            }
        };
    }

    /**
     * Every request carries the token "tok"; only the URL differs between calls.
     */
    private static DataRequest.HttpParams params(String url) {
        return new DataRequest.HttpParamsBuilder().setUrl(url).setToken("tok").build();
    }

    /** Counts its good answers; /fail answers 400 with what it was sent. */
    private static HttpServer server() throws Exception {
        // Port 0 lets the system choose a free port, which callers read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A one-element array lets the handler lambda change the count. The post-increment makes
        // the first good answer n 0, the second n 1, and so on.
        int[] served = {0};
        server.createContext("/", exchange -> {
            String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            JsonObject body = new JsonObject();
            if (fail) {
                body.addProperty("code", 50012);
                // Echoes the method, the Authorization header and the body as one string, so
                // callers can check all three from the error message.
                body.addProperty("message", exchange.getRequestMethod() + " "
                        + exchange.getRequestHeaders().getFirst("Authorization") + " " + sent);
            } else {
                body.addProperty("n", served[0]++);
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            // Sends the exact body length. Closing the stream in the try below completes the
            // exchange.
            exchange.sendResponseHeaders(fail ? 400 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /**
     * Binds port 0, then closes the socket, so the returned port had nothing listening at that
     * moment.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Polls up to 1000 times, 10 ms apart, which is about 10 seconds. Each round idles the main
     * looper so posted callbacks run. The final assertTrue fails the test if the condition never
     * held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}

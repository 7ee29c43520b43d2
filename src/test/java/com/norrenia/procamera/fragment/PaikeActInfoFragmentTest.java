/*
 * Drives the contest page under Robolectric against the StubServer. Each test builds
 * DefaultFragmentActivity through open() with PaikeActInfoFragment's arguments. Because the page's
 * data arrives off the main thread, tests wait with await(), which idles the main looper in 10 ms
 * steps until a condition holds. RxJava's computation scheduler is swapped for one TestScheduler,
 * so timed work there moves only when a test advances it. The helpers at the end look up views by
 * id, by class (find) or by exact text (hasText), searching the view tree depth-first.
 */
package com.norrenia.procamera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.norrenia.core.CoreApp;
import com.norrenia.core.PermissionsActivity;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.common.model.Account;
import com.norrenia.core.common.view.FlowLayout;
import com.norrenia.core.rx.RxBus;
import com.norrenia.procamera.R;
import com.norrenia.procamera.act.PagerActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The contest page as the app opens it: DefaultFragmentActivity hosting PaikeActInfoFragment, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PaikeActInfoFragmentTest {
    /**
     * Stands still unless a test calls advanceTimeBy, so no delay or time window on the
     * computation scheduler ever passes on its own.
     */
    private final TestScheduler clock = new TestScheduler();
    private ActivityController<DefaultFragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        StubServer.shared();
        // The handler ignores the scheduler it is given and returns the same clock for every
        // computation-scheduler lookup; RxJavaPlugins.reset in tearDown restores the real
        // schedulers for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // controller is set only in open(), so every test must open the page before tearDown runs.
        controller.pause().stop().destroy();
        RxJavaPlugins.reset();
    }

    @Test
    public void openedByMachineCodeFindsTheActivityAndFillsInfoRulesLinkStatisticsPodiumAndGrid() throws Exception {
        // Opening by code string gives an invisible back button here, while the numeric id 7 used
        // by the other tests shows it.
        Activity a = open(PaikeActInfoFragment.newInstance("danba-paike-2024").getArguments());
        // Checks three fields from different parts of the page, so the info, the statistics and
        // the podium have all been filled before any assertion.
        await(() -> text(a, R.id.paike_info_canyu).length() > 0 && text(a, R.id.paike_info_intro).length() > 0
                && text(a, R.id.paike_info_text1).length() > 0);

        assertEquals(View.INVISIBLE, a.findViewById(R.id.paike_info_back).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.paike_info_image_button).getVisibility());
        // The trailing link text carries the ClickableSpan that is clicked below to reach the
        // rules.
        assertEquals("用短视频记录嘉绒藏寨与四季风光。   查看规则", text(a, R.id.paike_info_intro));
        assertEquals("5人参与", text(a, R.id.paike_info_canyu));
        assertEquals("视频:15", text(a, R.id.paike_info_total_video));
        assertEquals("点赞:1.6万", text(a, R.id.paike_info_browse));
        assertEquals("播放:5.5万", text(a, R.id.paike_info_total_play));
        assertEquals(3, ((FlowLayout) a.findViewById(R.id.paike_info_flow)).getChildCount());

        // latest first: the first three on the podium, the other nine of the page in the grid
        assertEquals("星空下的碉楼", text(a, R.id.paike_info_text1));
        assertEquals("牦牛转场", text(a, R.id.paike_info_text2));
        assertEquals("巴底土司官寨", text(a, R.id.paike_info_text3));
        assertEquals("2900", text(a, R.id.paike_info_play1));
        assertEquals("845赞", text(a, R.id.paike_info_zan1));
        // Grid index 0 is the fourth item of the list, because the podium holds indexes 0 to 2.
        assertEquals(9, grid(a).getAdapter().getItemCount());
        assertEquals("聂呷梨花", gridTitle(a, 0));

        TextView intro = a.findViewById(R.id.paike_info_intro);
        ((Spanned) intro.getText()).getSpans(0, intro.length(), ClickableSpan.class)[0].onClick(intro);
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(PaikeRuleFragment.class.getName(), rules.getStringExtra(DefaultFragmentActivity.KEY_FRAGMENT_NAME));
        // Builds the recorded Intent into its own activity so the rules fragment really runs; find
        // returns the first TextView in depth-first order.
        Activity ruleScreen = Robolectric.buildActivity(DefaultFragmentActivity.class, rules).setup().get();
        assertEquals("1. 视频不超过60秒；2. 须为本人原创；3. 按点赞数排名。", find(ruleScreen.findViewById(android.R.id.content), TextView.class).getText().toString());
    }

    @Test
    public void loadMoreAppendsTheNextPageAnEmptyPageEndsTheListAndTheUpdateMessageReloadsPageOne() throws Exception {
        Activity a = open(PaikeActInfoFragment.newInstance(7L).getArguments());
        await(() -> grid(a).getAdapter().getItemCount() == 9);
        assertEquals(View.VISIBLE, a.findViewById(R.id.paike_info_back).getVisibility());

        // Page two adds three items, taking the grid from 9 to 12 (15 items counting the podium).
        dragPastTheEnd(a);
        await(() -> grid(a).getAdapter().getItemCount() == 12);
        assertEquals("甲居藏寨晨雾", gridTitle(a, 11));

        dragPastTheEnd(a);
        // An empty page changes nothing on screen, so there is no condition to await; a fixed 50
        // rounds of 10 ms give it time before the count is checked unchanged.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(12, grid(a).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.paike_ranking_ll1).getVisibility());

        // Posting this action on the RxBus makes the page reload from page one, dropping the
        // appended items (12 back to 9).
        RxBus.getInstance().post(new Intent("com.ds.app.util.Rx_PAIKE_UPDATE_MSG"));
        await(() -> grid(a).getAdapter().getItemCount() == 9);
        assertEquals("星空下的碉楼", text(a, R.id.paike_info_text1));
        assertEquals("聂呷梨花", gridTitle(a, 0));
    }

    @Test
    public void podiumAndGridClicksOpenThePagerWithListPositionAndTabTypeAndTheRankingTabSortsByLikes() throws Exception {
        Activity a = open(PaikeActInfoFragment.newInstance(7L).getArguments());
        await(() -> grid(a).getAdapter().getItemCount() == 9);

        // The second podium slot gives list position 1 (zero-based), and activity_type 1 while the
        // latest tab is shown.
        a.findViewById(R.id.paike_info_rl2).performClick();
        Intent podium = shadowOf(a).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), podium.getComponent().getClassName());
        assertEquals(1, podium.getIntExtra("activity_type", -1));
        assertEquals(1, podium.getIntExtra("activity_click_posititon", -1));
        assertEquals(7L, podium.getLongExtra("activity_theme_id", 0));
        assertEquals("2024 嘉绒风情短视频大赛", podium.getStringExtra("activity_theme_name"));

        // Switching to the ranking tab reorders the list by likes, so the podium and grid titles
        // change.
        a.findViewById(R.id.paike_info_paiming_ll).performClick();
        await(() -> text(a, R.id.paike_info_text1).equals("丹巴美人谷"));
        assertEquals("牦牛转场", text(a, R.id.paike_info_text2));
        assertEquals("梭坡古碉群", text(a, R.id.paike_info_text3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.paike_tank_img1).getVisibility());
        assertEquals("党岭秋色", gridTitle(a, 0));

        // After the switch, grid index 0 gives position 0 + 3 = 3 and activity_type 0 for the
        // ranking tab.
        grid(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent item = shadowOf(a).getNextStartedActivity();
        assertEquals(0, item.getIntExtra("activity_type", -1));
        assertEquals(3, item.getIntExtra("activity_click_posititon", -1));
        // the list travels in the Intent as on a device, marshalled through a Parcel
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        Activity pager = Robolectric.buildActivity(PagerActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ViewPager viewPager = find(pager.findViewById(android.R.id.content), ViewPager.class);
        // 12 is the whole of page one, podium included; the pager opens at the clicked position,
        // 3.
        assertEquals(12, viewPager.getAdapter().getCount());
        assertEquals(3, viewPager.getCurrentItem());
        // The rank shown is position + 1: 3 + 1 gives 第4名.
        assertTrue(hasText(viewPager, "第4名 党岭秋色\n播放 5600 · 1810赞"));
        // the activity id and tab type fetch the next page when the last content is reached
        viewPager.setCurrentItem(11);
        await(() -> viewPager.getAdapter().getCount() == 15);
    }

    @Test
    public void uploadNeedsAnAccountAndThePermissionsThenOpensTheCameraWithIdAndDuration() throws Exception {
        Activity a = open(PaikeActInfoFragment.newInstance(7L).getArguments());
        View upload = a.findViewById(R.id.paike_info_image_button);
        await(() -> upload.getVisibility() == View.VISIBLE);

        // Without an account, the click only shows a toast and starts nothing.
        upload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // An account holding only a token, built from JSON, is enough for the page to treat the
        // user as logged in.
        CoreApp.getInstance().setCurrentAccount(new Gson().fromJson("{\"token\":\"t-1\"}", Account.class));
        // The shared clock moves three seconds before each later click, so that timed work on the
        // computation scheduler sees time pass between clicks.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        upload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the permissions still missing, the page hands off to PermissionsActivity instead of
        // the camera.
        assertEquals(PermissionsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        shadowOf(a.getApplication()).grantPermissions(ActivityFragment.PERMISSIONS);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        upload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(AcvityCameraTabFragment.class.getName(), camera.getStringExtra(DefaultFragmentActivity.KEY_FRAGMENT_NAME));
        Bundle args = camera.getBundleExtra(DefaultFragmentActivity.KEY_FRAGMENT_ARGS);
        assertEquals(7L, args.getLong("id"));
        assertEquals(60, args.getInt("duration"));
        // The default is true, so this passes only if the page put isCommunity as false.
        assertFalse(args.getBoolean("isCommunity", true));
    }

    private Activity open(Bundle args) {
        controller = Robolectric.buildActivity(DefaultFragmentActivity.class,
                DefaultFragmentActivity.newIntent(RuntimeEnvironment.getApplication(), PaikeActInfoFragment.class.getName(), args));
        return controller.setup().get();
    }

    /** What the content does when the user drags it on past its end. */
    private static void dragPastTheEnd(Activity a) {
        NestedScrollView content = find(a.findViewById(R.id.smart_refresh_layout), NestedScrollView.class);
        content.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        // 100 px of unconsumed downward scroll is passed to the nested-scroll parent, the same
        // signal a drag past the end of the content sends.
        content.dispatchNestedScroll(0, 0, 0, 100, null);
        content.stopNestedScroll();
    }

    /**
     * Up to 500 rounds of 10 ms, about five seconds; the sleep lets background threads post their
     * results. If the condition still fails, the final assertion fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.paike_info_recycler);
    }

    private static String gridTitle(Activity a, int position) {
        // Idling first lets the RecyclerView lay out; findViewHolderForAdapterPosition returns
        // null for a position that is not bound.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) grid(a).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.paike_info_item_text)).getText().toString();
    }

    /**
     * Compares the whole text exactly, and does not look inside TextView subclasses that are also
     * ViewGroups.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match in depth-first order, or null when none exists, which makes callers
     * throw on their next call.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

/*
 * Drives the CMS column screens under Robolectric, using StubServer's column data: the launcher's
 * tab strip and pager, the MeiTi tabs, the community header and the suggestion web page. Before
 * each test, ColumnBasicListManager's list is cleared so that screens load columns instead of
 * reusing another test's. waitFor polls while idling the main looper because column loading ends
 * in posted callbacks. host opens any fragment by class name inside DefaultFragmentActivity. Page
 * arguments are checked through the pager adapter's getItem, so no page has to be shown.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ds.app.business.ColumnBasicListManager;
import com.ds.app.fragment.AcvityMulityFragment2;
import com.ds.app.fragment.ColumnPlayFragment;
import com.ds.app.fragment.HandServiceFragment;
import com.ds.app.fragment.HeadLinePtrFragment;
import com.ds.app.fragment.LiveRadioFragment;
import com.ds.app.fragment.LiveServiceFragment;
import com.ds.app.fragment.LiveVideoTabFragment;
import com.ds.app.fragment.MeiTiFragment;
import com.ds.app.fragment.NewCommunityPagerFragment;
import com.ds.app.fragment.NewsTwoListFragment;
import com.ds.app.fragment.ShortVideoFragment;
import com.ds.app.fragment.SpecialTopicListFragment;
import com.ds.app.fragment.SuggestWebFragment;
import com.ds.app.fragment.ThirdLifeServiceFragment;
import com.ds.app.model.ColumnCmsEntry;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrenia.core.common.act.DefaultFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CmsScreensTest {

    @Before
    public void columnsNotLoaded() throws Exception {
        StubServer.shared();
        // A null list makes screens start as if columns were never loaded. The MeiTi test relies
        // on this to cover the fetched path before the cached one.
        ColumnBasicListManager.getInstance().setColumnList(null);
    }

    /**
     * Tries up to 500 times with 10 ms sleeps, about 5 s, idling the main looper so posted work
     * runs. The final assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The intent names the fragment class, and setup() drives the activity through create, start
     * and resume, so the fragment's views exist on return.
     */
    private static DefaultFragmentActivity host(Class<? extends Fragment> fragment) {
        Intent intent = DefaultFragmentActivity.newIntent(RuntimeEnvironment.getApplication(), fragment.getName(), null);
        return Robolectric.buildActivity(DefaultFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsOneTabPerRootChildWithItsPageAndTheHeaderButtonsWork() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab strip only exists once the columns have arrived, so its presence marks the end
        // of tab building.
        waitFor(() -> activity.findViewById(R.id.id_tab_strip) != null);
        // The strip's first child holds one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.id_tab_strip)).getChildAt(0);
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = {"推荐", "新闻", "矩阵", "广播", "节目", "专题", "拍客", "服务", "便民", "导航", "短视频", "直播", "电视"};
        // pages[i] is the fragment class the adapter must give for titles[i]; one class can back
        // several tabs.
        Class<?>[] pages = {HeadLinePtrFragment.class, HeadLinePtrFragment.class, NewsTwoListFragment.class,
                LiveRadioFragment.class, ColumnPlayFragment.class, SpecialTopicListFragment.class, AcvityMulityFragment2.class,
                ThirdLifeServiceFragment.class, HandServiceFragment.class, HeadLinePtrFragment.class, ShortVideoFragment.class,
                LiveServiceFragment.class, LiveVideoTabFragment.class};
        // the "tv" column between 矩阵 and 广播 has no page of its own and gets no tab
        assertEquals(titles.length, strip.getChildCount());
        // Tab text and page class are checked at the same index, which ties each title to its
        // page.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // "recommend" takes its "news" child's id but keeps the "home" code; "navigationbar" shows its first child
        assertArgs(pager, 0, 11, "home", 101, 102);
        assertArgs(pager, 9, 105, "danba-jd", 106, 107);
        // The short-video page takes two column ids and two machine codes as separate arguments.
        Bundle video = args(pager, 10);
        assertEquals(Arrays.asList(112L, 113L, "jx-dsp", "jxhd"),
                Arrays.asList(video.getLong("dsp_id"), video.getLong("hd_id"), video.getString("dsp_code"), video.getString("hd_code")));
        // The third page receives its whole column entry as a Serializable instead of separate
        // ids.
        assertEquals("danba-jz", ((ColumnCmsEntry) args(pager, 2).getSerializable("column")).getMachine_code());

        // Clicking tab 3 selects pager item 3.
        strip.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Search only opens a dialog and the activity keeps running, whereas the add button
        // finishes it.
        activity.findViewById(R.id.search_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.header_add_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Arguments of the fragment that the adapter's getItem returns for the position.
     */
    private static Bundle args(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getArguments();
    }

    /**
     * The four values are compared as one list so a failure shows them all. Ids are read with
     * getLong, so a missing key reads as 0 and fails.
     */
    private static void assertArgs(ViewPager pager, int position, long id, String machineCode, long sliderId, long dynamicId) {
        Bundle args = args(pager, position);
        assertEquals(Arrays.asList(id, machineCode, sliderId, dynamicId),
                Arrays.asList(args.getLong("id"), args.getString("machine_code"), args.getLong("slider_id"), args.getLong("dynamic_id")));
    }

    @Test
    public void meiTiHasOneTabPerChildOfBmxzBeforeAndAfterTheColumnsAreLoaded() throws Exception {
        // This first host starts while the list is null, so its tabs appear only after the fetch.
        // The second host, created afterwards, must show the same three tabs without waiting.
        TabLayout fetched = host(MeiTiFragment.class).findViewById(R.id.abs_pager_tabs);
        waitFor(() -> fetched.getTabCount() > 0);
        for (TabLayout tabs : Arrays.asList(fetched, (TabLayout) host(MeiTiFragment.class).findViewById(R.id.abs_pager_tabs))) {
            assertEquals(3, tabs.getTabCount());
            // The pager is looked up within the tab layout's grandparent view.
            ViewPager pager = ((ViewGroup) tabs.getParent().getParent()).findViewById(R.id.abs_pager_pager);
            String[] codes = {"danba-bm", "danba-xz", "danba-mt"};
            for (int i = 0; i < codes.length; i++) {
                assertEquals(new String[]{"部门", "乡镇", "媒体"}[i], tabs.getTabAt(i).getText().toString());
                assertEquals(codes[i], ((ColumnCmsEntry) args(pager, i).getSerializable("column")).getMachine_code());
            }
        }
        // A bmxz column with no children must give a MeiTi screen with no tabs.
        List<ColumnCmsEntry> childless = new Gson().fromJson("[{\"key\":\"news\",\"machine_code\":\"danba-bmxz\"}]",
                new TypeToken<List<ColumnCmsEntry>>() {}.getType());
        ColumnBasicListManager.getInstance().setColumnList(childless);
        assertEquals(0, ((TabLayout) host(MeiTiFragment.class).findViewById(R.id.abs_pager_tabs)).getTabCount());
    }

    @Test
    public void communityHeaderButtonsSwitchPagesAndRecolourLabels() {
        DefaultFragmentActivity activity = host(NewCommunityPagerFragment.class);
        ViewPager pager = activity.findViewById(R.id.header_community_pager);
        TextView index = activity.findViewById(R.id.header_community_tv1);
        TextView attention = activity.findViewById(R.id.header_community_tv2);
        // Tapping the second header selects page 1, turns its label #5491ED and the first #333333;
        // tapping the first reverses both.
        activity.findViewById(R.id.header_community_ll2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(Color.parseColor("#333333"), Color.parseColor("#5491ED")),
                Arrays.asList(index.getCurrentTextColor(), attention.getCurrentTextColor()));
        activity.findViewById(R.id.header_community_ll1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList(Color.parseColor("#5491ED"), Color.parseColor("#333333")),
                Arrays.asList(index.getCurrentTextColor(), attention.getCurrentTextColor()));

        // the pages belong to this fragment and leave with it
        Fragment community = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // commitNow runs the removal at once, so the fragment list can be checked straight after.
        activity.getSupportFragmentManager().beginTransaction().remove(community).commitNow();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void suggestPageLoadsMobileWebPostAndBackGoesBackInThePageFirst() {
        DefaultFragmentActivity activity = host(SuggestWebFragment.class);
        // The fragment's root view is the WebView itself.
        WebView web = (WebView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("http://m.county10.example/cms/post", shadowOf(web).getLastLoadedUrl());
        // Two history entries leave one page to go back to, so the first back press stays in the
        // WebView. The second, with nothing left, finishes the activity.
        shadowOf(web).pushEntryToHistory("http://m.county10.example/cms/post");
        shadowOf(web).pushEntryToHistory("http://m.county10.example/cms/post/2");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("http://m.county10.example/cms/post", web.getUrl());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

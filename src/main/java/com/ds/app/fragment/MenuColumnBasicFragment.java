/*
 * Builds a tab strip over a ViewPager of column pages for the column codes passed in as "key".
 * onViewCreated reads the key, initView binds the header views, and initData looks up the matching
 * columns and hands them to initAction. initAction turns each column into a page through
 * getFragmentByCmsEntity, which picks the fragment type from the column's key. It keeps the
 * accepted columns in columnList in the same order as the pages. The short-video page is
 * remembered so that scrolling to any other page stops its playback, and it is also passed to the
 * host activity through OnFragmentInteractionListener.
 */
package com.ds.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrenia.core.common.Util.Util;
import com.norrenia.lzcms.liveroom.adapter.BasePasliderAdapter;
import com.norrenia.procamera.view.PagerSlidingTabStrip;
import com.ds.app.R;
import com.ds.app.business.ColumnBasicListManager;
import com.ds.app.model.ColumnCmsEntry;
import com.ds.app.model.ScrollItem;
import com.ds.app.util.UtilHelp;

import java.util.ArrayList;
import java.util.List;

public class MenuColumnBasicFragment extends Fragment implements View.OnClickListener {

    protected ArrayList<ScrollItem> itemList;
    protected static final int BAR_TEXT_SIZE_SP = 16;
    protected static final int ITEM_MIN_SPACE_DP = 5;
    protected ArrayList<Integer> itemWidthList = new ArrayList<Integer>();

    private View rootView;
    protected ViewPager pager;
    protected PagerSlidingTabStrip tabs;
    /**
     * Holds one page per accepted column and is rebuilt on every initAction call; it is
     * index-aligned with columnList.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    SearchWnd dialogWnd = null;
    int mScreenWidth;
    ImageButton mAddVideoBtn;
    ImageButton mSearchBtn;
    private int item_width;
    /**
     * Column codes read from the arguments and passed to findColumnListByCodes; stays null if no
     * arguments were set.
     */
    private String key;
    private OnFragmentInteractionListener mListener;
    /**
     * Set only when a "dsp" column produces a page; onPageScrolled uses it to stop video and
     * banner scrolling.
     */
    private ShortVideoFragment shortVideoFragment;
    /**
     * Same order and length as fragments, so a pager position maps directly to the column behind
     * that page.
     */
    private List<ColumnCmsEntry> columnList = new ArrayList<>();
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment);
    }

    public MenuColumnBasicFragment() {
        // Required empty public constructor
    }

    /**
     * The code string is stored under "key", which is the name onViewCreated reads back.
     */
    public static MenuColumnBasicFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        MenuColumnBasicFragment fragment = new MenuColumnBasicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_menucolumn_head_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            key = args.getString("key");
        }
        // Views must be bound before initData runs, because initAction writes to pager and tabs.
        initView();
        initData();
    }

    protected void initView() {
        rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // item_width starts at 0, so on the first call it becomes 32dp plus two 5dp margins, which
        // is 42dp converted to pixels.
        int nMinWidth = Util.dp2px(getActivity(), 32.0F);
        if (item_width < nMinWidth) {
            item_width = nMinWidth + Util.dp2px(getActivity(),ITEM_MIN_SPACE_DP) * 2;
        }
        pager = (ViewPager) findViewById(R.id.pager);

        mSearchBtn = (ImageButton)  findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);
        tabs = (PagerSlidingTabStrip)  findViewById(R.id.id_tab_strip);
        mAddVideoBtn = (ImageButton) findViewById(R.id.header_add_btn);
        mAddVideoBtn.setOnClickListener(this);
    }

    private View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void initData() {
        initAction(ColumnBasicListManager.getInstance().findColumnListByCodes(key));
    }



    /**
     * A null or empty list leaves the pager and tab strip untouched.
     */
    private void initAction(final List<ColumnCmsEntry> entryList) {

        if (entryList != null && !entryList.isEmpty()) {
            final int itemSize = entryList.size();
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            if (fragments != null && !fragments.isEmpty()) {
                fragments.clear();
            }
            columnList.clear();
            // Titles are indexed by page position; a null entry, or a column with no page of its
            // own (tv, vod, video_parent_column), adds no title and no fragment.
            final String[] titles = new String[itemSize];
            int titleSize = 0;
            for (int i = 0; i < itemSize; i++) {
                try {
                    ColumnCmsEntry columnCmsEntry = entryList.get(i);
                    if (columnCmsEntry != null) {
                        Fragment fragment = getFragmentByCmsEntity(columnCmsEntry);
                        if (fragment == null) continue;
                        fragments.add(fragment);
                        columnList.add(columnCmsEntry);
                        String name = columnCmsEntry.getName();
                        titles[fragments.size() - 1] = name;
                        // Estimates the tab width as 16dp per character plus 5dp of spacing. For
                        // example, a 4-character name adds dp2px(64) + dp2px(5). Four such names
                        // give 276dp, which is compared with the screen width in pixels below.
                        titleSize += Util.dp2px(getActivity(), name.length() * BAR_TEXT_SIZE_SP) + Util.dp2px(getActivity(), ITEM_MIN_SPACE_DP);
                    }
                } catch (Exception ex) {
                    // Any exception ends the loop and drops the remaining columns. This includes a
                    // null name failing at name.length() after its page was already added; the
                    // pages added so far are kept.
                    ex.printStackTrace();
                    break;
                }
            }
            // When the estimated titles fill the screen, the strip spans the full width; otherwise
            // it wraps its content.
            if (titleSize >= UtilHelp.getScreenWidth(getActivity())) {
                ViewGroup.LayoutParams layoutParams = tabs.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                tabs.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = tabs.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                tabs.setLayoutParams(layoutParams);
            }
            // The titles array keeps length itemSize, so when columns are skipped its last slots
            // stay null.
            BasePasliderAdapter adapter = new BasePasliderAdapter(getChildFragmentManager(), fragments, titles);
            pager.setAdapter(adapter);
            pager.setCurrentItem(0, true);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Fires repeatedly while dragging; leaving for any page whose column key is
                    // not "dsp" pauses the short-video page.
                    ColumnCmsEntry e = columnList.get(position);
                    if (!e.getKey().equals("dsp")) {
                        if (shortVideoFragment != null) {
                            shortVideoFragment.stopPVideo();
                            shortVideoFragment.stopBannerScroll();
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tabs.setViewPager(pager);
        }
    }

    @Override
    public void onClick(View v) {
        // The header add button closes the host activity rather than opening anything.
        if (v == mAddVideoBtn) {
            getActivity().finish();
        } else if (v == mSearchBtn) {//搜索
            // The search window is created once and reused on later taps.
            if (dialogWnd == null) {
                dialogWnd = new SearchWnd(getActivity());
            }
            dialogWnd.showDialog();
        } else {
            // Any other view routed here must carry an Integer tag holding the page index, or the
            // cast fails.
            int nIndex = (int) v.getTag();
            pager.setCurrentItem(nIndex);
        }
    }

    public Fragment getFragmentByCmsEntity(ColumnCmsEntry columnCmsEntry) {
        Fragment fragment = null;
        if (columnCmsEntry == null) {
            return null;
        }
        String key = columnCmsEntry.getKey();
        // Switching on a String throws NullPointerException for a null key, so every column
        // reaching here must have a key. Keys "tv", "vod" and "video_parent_column" return null,
        // and initAction skips those columns.
        switch (key) {
            case "recommend":
                long id = columnCmsEntry.getId();
                String machineCode = columnCmsEntry.getMachine_code();
                // Uses the id and machine code of the first child keyed "news", falling back to
                // the column's own values.
                if (columnCmsEntry.getDlist() != null && !columnCmsEntry.getDlist().isEmpty()) {
                    List<ColumnCmsEntry> dlist = columnCmsEntry.getDlist();
                    for (ColumnCmsEntry temp : dlist) {
                        if (TextUtils.equals("news", temp.getKey())) {
                            id = temp.getId();
                            machineCode = temp.getMachine_code();
                            break;
                        }
                    }
                }
                // For a "home" column the column's own machine code is restored, but the id may
                // still come from the "news" child. That id is recorded as the home news id.
                if (TextUtils.equals("home", columnCmsEntry.getMachine_code())) {
                    machineCode = columnCmsEntry.getMachine_code();
                    ColumnBasicListManager.getInstance().setHomeNewsId(id);
                }
                fragment = HeadLinePtrFragment.newInstance(id, machineCode, columnCmsEntry.getSliderId(), columnCmsEntry.getDynamicId());
                break;
            case "juzhen":
                fragment = NewsTwoListFragment.newInstance(columnCmsEntry);
                break;
            case "tv":
                break;
            case "radio":
                fragment = LiveRadioFragment.newInstance(columnCmsEntry.getId(), 0);
                break;
            case "shows":
                fragment = ColumnPlayFragment.newInstance(columnCmsEntry.getMachine_code());
                break;
            case "zhuanti":
                fragment = SpecialTopicListFragment.newInstance(columnCmsEntry.getId());
                break;
            case "vod":
                break;
            case "video_parent_column":
                break;
            case "paike":
                fragment = new AcvityMulityFragment2();
                break;
            case "fuwu":
                fragment = ThirdLifeServiceFragment.newInstance(columnCmsEntry.getMachine_code(), false);
                break;
            case "bianmin":
                // A list_type of "normal" selects the hand-service page; any other value,
                // including null, selects the play page.
                if (TextUtils.equals(columnCmsEntry.getList_type(), "normal")) {
                    fragment = HandServiceFragment.newInstance(columnCmsEntry.getMachine_code());
                } else {
                    fragment = LifeServicePlayFragment.newInstance(columnCmsEntry.getMachine_code());
                }
                break;
            case "navigationbar":
                ColumnCmsEntry tempColumn = columnCmsEntry;
                // Shows the first child column when there is one, otherwise the column itself.
                if (columnCmsEntry.getDlist() != null && !columnCmsEntry.getDlist().isEmpty()) {
                    tempColumn = columnCmsEntry.getDlist().get(0);
                }
                fragment = HeadLinePtrFragment.newInstance(tempColumn.getId(), tempColumn.getMachine_code(), tempColumn.getSliderId(), tempColumn.getDynamicId());
                break;
            case "dsp":
                long jxdspId = 0;
                String dspCode = "";
                long jxhdId = 0;
                String hdCode = "";
                // Looks for the children with machine codes "jx-dsp" and "jxhd"; the first match
                // of each wins.
                if (columnCmsEntry.getDlist() != null && !columnCmsEntry.getDlist().isEmpty()) {
                    List<ColumnCmsEntry> list = columnCmsEntry.getDlist();
                    for (ColumnCmsEntry temp : list) {
                        if (TextUtils.equals(temp.getMachine_code(), "jx-dsp")) {
                            jxdspId = temp.getId();
                            dspCode = temp.getMachine_code();
                            break;
                        }
                    }

                    for (ColumnCmsEntry temp : list) {
                        if (TextUtils.equals(temp.getMachine_code(), "jxhd")) {
                            jxhdId = temp.getId();
                            hdCode = temp.getMachine_code();
                            break;
                        }
                    }
                }

                // An id of 0 means no child was found, so the column's own id or slider id is used
                // instead. In that case the matching code stays an empty string.
                fragment = ShortVideoFragment.newInstance(true, (jxdspId == 0 ? columnCmsEntry.getId() : jxdspId), (jxhdId == 0 ? columnCmsEntry.getSliderId() : jxhdId), dspCode, hdCode);
                shortVideoFragment = (ShortVideoFragment) fragment;
                // mListener is set in onAttach, so it is null only if this runs before the
                // fragment is attached.
                if (null != mListener) {
                    mListener.onFragmentInteraction(fragment);
                }
                break;
            case "live":
                fragment = new LiveServiceFragment();
                break;
            case "livetv":
                fragment = new LiveVideoTabFragment();
                break;
            case "news":
            default:
                fragment = HeadLinePtrFragment.newInstance(columnCmsEntry.getId(), columnCmsEntry.getMachine_code(), columnCmsEntry.getSliderId(), columnCmsEntry.getDynamicId());
                break;
        }
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement OnFragmentInteractionListener, or this cast throws
        // ClassCastException.
        mListener = (OnFragmentInteractionListener) context;
    }
}

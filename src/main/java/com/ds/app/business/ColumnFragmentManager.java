/*
 * Maps one CMS column entry to a ScrollItem that pairs the column's display name with the fragment
 * that renders it. The fragment is chosen by the entry's key, and for some keys also by its
 * machine code, list type or first matching child in its list. One lazily created instance holds
 * the only state: a listener that the "dsp" branch hands its new short-video fragment to, so that
 * listener must be registered before such an entry is mapped. When an entry's machine code is
 * "home", the "news" and "recommend" branches also record the home news id in
 * ColumnBasicListManager.
 */
package com.ds.app.business;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.norrenia.procamera.fragment.PaikeActInfoFragment;
import com.ds.app.fragment.BnBrodcastFragment2;
import com.ds.app.fragment.ColumnPlayFragment;
import com.ds.app.fragment.ColumnsPagerFragment;
import com.ds.app.fragment.DepartmentGridFragment;
import com.ds.app.fragment.HandServiceFragment;
import com.ds.app.fragment.HeadLinePtrFragment;
import com.ds.app.fragment.HostListFragment;
import com.ds.app.fragment.LifeServicePlayFragment;
import com.ds.app.fragment.LinkFragment;
import com.ds.app.fragment.LiveServiceFragment;
import com.ds.app.fragment.LiveTvFragment;
import com.ds.app.fragment.NewsCultureFragment;
import com.ds.app.fragment.NewsTwoListFragment;
import com.ds.app.fragment.ShortVideoFragment;
import com.ds.app.fragment.SpecialTopicListFragment;
import com.ds.app.fragment.ThirdLifeServiceFragment;
import com.ds.app.fragment.VodGridFragment;
import com.ds.app.fragment.ZhengShengFragment;
import com.ds.app.model.ColumnCmsEntry;
import com.ds.app.model.ScrollItem;

import java.util.Iterator;

public class ColumnFragmentManager {
    /**
     * Created on the first getInstance call and returned on every later call, so the listener
     * field is shared by all callers.
     */
    private static ColumnFragmentManager instance;
    /**
     * Key value that routes an entry to NewsCultureFragment.
     */
    private static final String PARENT_COLUMN = "parent_column";
    /**
     * Set by getOnGetVideoFragment and read only in the "dsp" branch, which calls it without a
     * null check, so mapping a "dsp" entry while this is null throws a NullPointerException.
     */
    public OnGetVideoFragment videoFragmentListener;

    private ColumnFragmentManager() {
    }


    public static ColumnFragmentManager getInstance() {
        if (instance == null) {
            instance = new ColumnFragmentManager();
        }
        return instance;
    }

    /**
     * Every case, including default, assigns a ScrollItem, so a normal return is never null; index
     * reaches only the radio and tv fragments. A null key throws, because a switch on a null
     * String raises NullPointerException.
     */
    public ScrollItem getScrollItemByCategory(ColumnCmsEntry columnCmsEntry, int index) {
        ScrollItem scrollItem = null;
        switch (columnCmsEntry.getKey()) {
            case "paike":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), PaikeActInfoFragment.newInstance(columnCmsEntry.getFields().getPaike_code()));
                break;
            case "news":
                // Defaults come from the entry itself; the dynamic id uses the "home" special case
                // in getAppDynamicId.
                long colId = columnCmsEntry.getId();
                String machineCode = columnCmsEntry.getMachine_code();
                long dynamicId = getAppDynamicId(columnCmsEntry);
                // The first child whose machine code is "danba-dbzx" overrides both id and machine
                // code. For example, children [x, danba-dbzx with id 7] give colId 7.
                if (columnCmsEntry.getDlist() != null && !columnCmsEntry.getDlist().isEmpty()) {
                    for (ColumnCmsEntry cmsEntry : columnCmsEntry.getDlist()) {
                        if (TextUtils.equals("danba-dbzx", cmsEntry.getMachine_code())) {
                            colId = cmsEntry.getId();
                            machineCode = cmsEntry.getMachine_code();
                            break;
                        }
                    }
                }
                // For "home", the machine code reverts to "home" even if a child overrode it,
                // while colId keeps any child id; that id is stored as the home news id.
                if (TextUtils.equals("home", columnCmsEntry.getMachine_code())) {
                    machineCode = columnCmsEntry.getMachine_code();
                    ColumnBasicListManager.getInstance().setHomeNewsId(colId);
                }
                // This machine code ignores any child override and passes the entry's own id,
                // slider id and icon URL.
                if (TextUtils.equals("danba-zsxw", columnCmsEntry.getMachine_code())) {
                    scrollItem = new ScrollItem(columnCmsEntry.getName(),
                            ZhengShengFragment.newInstance(columnCmsEntry.getId(), columnCmsEntry.getMachine_code(), columnCmsEntry.getSliderId(), columnCmsEntry.getIcon_url()));
                } else {
                    // The final true is the only argument that differs from the fragment the
                    // "recommend" branch builds, which passes false.
                    scrollItem = new ScrollItem(columnCmsEntry.getName(),
                            HeadLinePtrFragment.newInstance(colId, machineCode, columnCmsEntry.getSliderId(), dynamicId, columnCmsEntry.getPaikeHot(), true));
                }
                break;
            case "vod":
            // Both keys build the same VOD grid from the machine code.
            case "video_parent_column":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), VodGridFragment.newInstance(columnCmsEntry.getMachine_code()));
                break;

            case "shows":
                scrollItem = new ScrollItem(columnCmsEntry.getName(),
                        ColumnPlayFragment.newInstance(columnCmsEntry.getMachine_code()));
                break;
            case "live":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), new LiveServiceFragment());
                break;
            case "radio":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), BnBrodcastFragment2.newInstance(columnCmsEntry.getId(), index));
                break;
            case "tv":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), LiveTvFragment.newInstance(columnCmsEntry.getId(), index));
                break;
            case "recommend":
                String recommendMachineCode = columnCmsEntry.getMachine_code();
                long recommendColId = columnCmsEntry.getId();
                // The first child whose key is "news" supplies the id and machine code used below.
                if (columnCmsEntry.getDlist() != null && !columnCmsEntry.getDlist().isEmpty()) {
                    for (ColumnCmsEntry listBean : columnCmsEntry.getDlist()) {
                        if (TextUtils.equals("news", listBean.getKey())) {
                            recommendColId = listBean.getId();
                            recommendMachineCode = listBean.getMachine_code();
                            break;
                        }
                    }
                }
                // The "home" case also sets the caller's entry's dynamic id to 0, so the fragment
                // receives 0 and any later read of that entry sees 0 as well.
                if (TextUtils.equals("home", columnCmsEntry.getMachine_code())) {
                    recommendMachineCode = columnCmsEntry.getMachine_code();
                    ColumnBasicListManager.getInstance().setHomeNewsId(recommendColId);
                    columnCmsEntry.setDynamicId(0);
                }
                scrollItem = new ScrollItem(columnCmsEntry.getName(), HeadLinePtrFragment.newInstance(recommendColId, recommendMachineCode, columnCmsEntry.getSliderId(), columnCmsEntry.getDynamicId(), columnCmsEntry.getPaikeHot(), false));
                break;
            case "dsp":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), ShortVideoFragment.newInstance(false, columnCmsEntry.getId(), columnCmsEntry.getSliderId()));
                // The cast cannot fail because the fragment was created in the line above; the
                // listener gets it before the item is returned.
                videoFragmentListener.getFragment((ShortVideoFragment) scrollItem.getFragment());
                break;
            case "host":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), new HostListFragment());
                break;
            case "fuwu"://生活服务第三方
                scrollItem = new ScrollItem(columnCmsEntry.getName(),
                        ThirdLifeServiceFragment.newInstance(columnCmsEntry.getMachine_code(), false));
                break;
            case "bianmin":
                // TextUtils.equals accepts null, so a null or any other list type falls to
                // LifeServicePlayFragment rather than throwing.
                if (TextUtils.equals(columnCmsEntry.getList_type(), "normal"))
                    scrollItem = new ScrollItem(columnCmsEntry.getName(), HandServiceFragment.newInstance(columnCmsEntry.getMachine_code()));
                else
                    scrollItem = new ScrollItem(columnCmsEntry.getName(), LifeServicePlayFragment.newInstance(columnCmsEntry.getMachine_code()));
                break;
            case "zhuanti":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), SpecialTopicListFragment.newInstance(columnCmsEntry.getId()));
                break;
            case "juzhen":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), NewsTwoListFragment.newInstance(columnCmsEntry));
                break;
            case "link":
                scrollItem = new ScrollItem(columnCmsEntry.getName(), LinkFragment.newInstance(columnCmsEntry.getColumn_url(), columnCmsEntry.getColumn_url_js()));
                break;
            case PARENT_COLUMN:
                scrollItem = new ScrollItem(columnCmsEntry.getName(), NewsCultureFragment.newInst(columnCmsEntry.getMachine_code()));
                break;
            case "navigationbar":
                String Title = columnCmsEntry.getName();
                ColumnCmsEntry temp = columnCmsEntry;
                // The title stays the parent's, but id, machine code, slider id and dynamic id
                // come from the first child when one exists.
                if (columnCmsEntry.getDlist() != null && !columnCmsEntry.getDlist().isEmpty()) {
                    temp = columnCmsEntry.getDlist().get(0);
                }
                scrollItem = new ScrollItem(Title, HeadLinePtrFragment.newInstance(temp.getId(), temp.getMachine_code(), temp.getSliderId(), temp.getDynamicId()));
                break;
            case "menu_column":
                // An unrecognised list type is logged and given an empty Fragment, so the tab
                // still appears with no content.
                if ("horizontal_column".equals(columnCmsEntry.getList_type())) {
                    scrollItem = new ScrollItem(columnCmsEntry.getName(), ColumnsPagerFragment.newInstance(columnCmsEntry.getId(), ColumnsPagerFragment.ShowType.show_top));
                } else if ("grid".equals(columnCmsEntry.getList_type())) {
                    scrollItem = new ScrollItem(columnCmsEntry.getName(), DepartmentGridFragment.newInstance(columnCmsEntry.getMachine_code()));
                } else {
                    Log.e("getScrollItem", "menu_column list_type is wrong");
                    scrollItem = new ScrollItem(columnCmsEntry.getName(), new Fragment());
                }
                break;
            default:
                // Keys not matched above get a plain headline feed built from the column's own
                // fields.
                scrollItem = new ScrollItem(columnCmsEntry.getName(), HeadLinePtrFragment.newInstance(columnCmsEntry.getId(), columnCmsEntry.getMachine_code(), columnCmsEntry.getSliderId(), columnCmsEntry.getDynamicId()));
                break;

        }
        return scrollItem;
    }

    /**
     * Stores the listener used by the "dsp" branch, replacing any listener set earlier.
     */
    public void getOnGetVideoFragment(OnGetVideoFragment onGetVideoFragment) {
        this.videoFragmentListener = onGetVideoFragment;
    }

    /**
     * Receives the ShortVideoFragment created for a "dsp" column, at the moment it is built.
     */
    public interface OnGetVideoFragment {
        void getFragment(ShortVideoFragment fragment);
    }

    /**
     * For a "home" entry the dynamic id comes from the column named "danbaapp" in
     * ColumnBasicListManager; for any other entry it is the entry's own value. An exception thrown
     * on either path is printed and 0 is returned. A null entry throws on its first
     * getMachine_code call, so it also yields 0.
     */
    private long getAppDynamicId(ColumnCmsEntry columnsBean) {
        long dynamicId = 0;
        try {
            if (TextUtils.equals(columnsBean.getMachine_code(), "home")) {
                dynamicId = ColumnBasicListManager.getInstance().findColumnByName("danbaapp").getDynamicId();
            } else if (columnsBean != null) {
                dynamicId = columnsBean.getDynamicId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dynamicId;
    }
}

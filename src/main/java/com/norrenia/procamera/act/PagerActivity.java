/*
 * Builds its whole layout in code: a title line above a ViewPager whose pages are made on demand
 * from one shared list. The adapter reads that list, and ActivityGridManager's callback appends
 * each fetched page to it; notifyDataSetChanged then lets the pager see the new count. A
 * page-change listener decides when to fetch, and requestedAtSize limits this to one request per
 * list size.
 */
package com.norrenia.procamera.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.procamera.R;
import com.norrenia.procamera.busniness.ActivityGridManager;
import com.norrenia.procamera.model.ContentModel;

import java.util.ArrayList;

/**
 * Pages through an activity's contents as the contest page passed them ("activity_list"), opened
 * at the clicked one ("activity_click_posititon"); on the ranking tab ("activity_type" 0) each page
 * tells its rank. Reaching the last one fetches the next page of that tab of the activity
 * ("activity_theme_id").
 */
public class PagerActivity extends AppCompatActivity {
    /**
     * The list size at which the last next-page request was sent, with -1 meaning none yet.
     * Swiping back and forth onto the last of 12 items therefore sends only one request.
     */
    private int requestedAtSize = -1;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the extra is missing. The same value picks the tab sent to the server
        // and whether ranks are shown.
        final int type = getIntent().getIntExtra("activity_type", 1);
        final boolean ranking = type == 0;
        // The extra must be present, because getCount and the load callback use the list without a
        // null check.
        final ArrayList<ContentModel> list = (ArrayList<ContentModel>) getIntent().getSerializableExtra("activity_list");
        TextView header = new TextView(this);
        header.setText(getIntent().getStringExtra("activity_theme_name"));
        ViewPager pager = new ViewPager(this);
        // Views made in code have no id, and the pager needs one so its state can be saved and
        // restored.
        pager.setId(View.generateViewId());
        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is itself the key returned by instantiateItem, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ContentModel model = list.get(position);
                LinearLayout page = new LinearLayout(PagerActivity.this);
                page.setOrientation(LinearLayout.VERTICAL);
                ImageView cover = new ImageView(PagerActivity.this);
                page.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(PagerActivity.this, 300)));
                Glide.with(PagerActivity.this).load(model.getCover_url()).placeholder(R.drawable.glide_default_image).error(R.drawable.glide_default_image).into(cover);
                TextView text = new TextView(PagerActivity.this);
                // The rank is the position plus one, so the first page reads 第1名. Counts go
                // through getNum10KString, so 12,345 plays show as 1.2万.
                text.setText((ranking ? "第" + (position + 1) + "名 " : "") + model.getTitle() + "\n播放 "
                        + StringUtil.getNum10KString(model.getView_count()) + " · " + StringUtil.getNum10KString(model.getLike_count()) + "赞");
                page.addView(text);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Drops a page the pager no longer keeps near the current one.
                container.removeView((View) object);
            }
        };
        pager.setAdapter(adapter);
        // A missing theme id becomes 0 and is still sent as the activity id in the URL.
        final ActivityGridManager manager = new ActivityGridManager(this, String.valueOf(getIntent().getLongExtra("activity_theme_id", 0)), type);
        manager.setCallback(new DataRequest.DataCallback<ArrayList<ContentModel>>() {
            @Override
            public void onSuccess(boolean isCache, ArrayList<ContentModel> modelList) {
                // A null answer leaves the list unchanged. An empty page adds nothing, so the size
                // stays equal to requestedAtSize and the same page is not requested again.
                if (modelList != null) {
                    list.addAll(modelList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtils.toastApiexceFunction(PagerActivity.this, e);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // the list holds whole pages until the last one, so a full list may have more
                if (position == list.size() - 1 && list.size() % ActivityGridManager.PAGE_SIZE == 0 && requestedAtSize != list.size()) {
                    requestedAtSize = list.size();
                    // Example: with 24 items, selecting position 23 stores 24 and asks for page 24
                    // / 12 + 1 = 3. If 6 items come back, 30 is not a multiple of 12, so no
                    // further fetch happens.
                    manager.start(true, false, list.size() / ActivityGridManager.PAGE_SIZE + 1, type);
                }
            }
        });
        // The listener is already attached, so opening directly at the last item of a full list
        // fetches the next page at once.
        pager.setCurrentItem(getIntent().getIntExtra("activity_click_posititon", 0));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }
}

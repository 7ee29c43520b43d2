/*
 * Shows a two-page community header whose pages are the index fragment and the attention fragment.
 * Two header labels switch pages when tapped, and their text colors follow the selected page. The
 * views are bound in onViewCreated before initData runs, because initData wires the adapter and
 * all listeners onto them.
 */
package com.ds.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ds.app.R;

import java.util.ArrayList;
import java.util.List;

public class NewCommunityPagerFragment extends Fragment {

    private ViewPager header_community_pager;
    private LinearLayout header_community_ll1;
    private LinearLayout header_community_ll2;
    private TextView header_community_tv1;
    private TextView header_community_tv2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.header_new_community_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        header_community_ll1 = (LinearLayout) view.findViewById(R.id.header_community_ll1);
        header_community_ll2 = (LinearLayout) view.findViewById(R.id.header_community_ll2);
        header_community_tv1 = (TextView) view.findViewById(R.id.header_community_tv1);
        header_community_tv2 = (TextView) view.findViewById(R.id.header_community_tv2);
        header_community_pager = (ViewPager) view.findViewById(R.id.header_community_pager);
        initData();
    }

    public void initData() {
        // The adapter closes over this list and returns the same two instances every time, so the
        // page count is fixed at two.
        final List<Fragment> fragments=new ArrayList<Fragment>();
        fragments.add(new NewCommunityIndexFragment());
        fragments.add(NewCommunityAttentionFragment.newInstance(-1L, -1L));

        // ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept alive.
        header_community_pager.setOffscreenPageLimit(0);
        // The adapter uses the child fragment manager, so these pages come and go with this
        // fragment's view.
        header_community_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        header_community_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the first label and dims the second, and any other
                // position does the reverse. Nothing here sets the colors before the first page
                // change.
                if (position==0){
                    header_community_tv1.setTextColor(Color.parseColor("#5491ED"));
                    header_community_tv2.setTextColor(Color.parseColor("#333333"));
                }else{
                    header_community_tv2.setTextColor(Color.parseColor("#5491ED"));
                    header_community_tv1.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        header_community_ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each label maps to a fixed page index that matches the order of the fragments
                // list.
                header_community_pager.setCurrentItem(0);
            }
        });

        header_community_ll2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                header_community_pager.setCurrentItem(1);
            }
        });
    }
}

/*
 * Builds one TextView tab per adapter page inside a LinearLayout that the scroll view wraps.
 * setViewPager links both directions: a tab click sets the pager's item, and the pager's
 * page-selected callback recolours and scrolls the tabs. select does all the painting and
 * scrolling, and it runs both from that callback and once right after the tabs are built.
 */
package com.norrenia.procamera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs, one per page title of the ViewPager given to setViewPager: tapping a
 * tab selects its page, and the selected page's tab is highlighted and scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#5491ED");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");
    private final LinearLayout tabsContainer;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport lets a few tabs spread across the whole width through their weight
        // of 1 instead of bunching at the left.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Clearing first means a repeated call rebuilds the tabs rather than doubling them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 10dp of side padding converted to pixels for this display.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // The pager must already have its adapter. The count is read only once, so pages added
        // later get no tab.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        // getChildAt returns null for a position with no tab, such as one past the tab count; in
        // that case the tabs are only recoloured.
        final View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab in the strip. A tab at left 400 and 100 wide in a 300-wide
                    // strip scrolls to 400 - (300 - 100) / 2 = 300. It is posted so it runs after
                    // layout, when getLeft and getWidth hold measured values.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}

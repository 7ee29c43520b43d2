/*
 * Feeds a ViewPager a fixed list of fragments and titles each page with the array entry at the
 * same position.
 */
package com.norrenia.lzcms.liveroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments whose page titles come from titles, by position.
 */
public class BasePasliderAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public BasePasliderAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, because getCount follows the
        // fragment list and a shorter array throws ArrayIndexOutOfBoundsException here.
        return titles[position];
    }
}

package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "zhuanti" columns: keeps its factory arguments; its content is not in this source.
 */
public class SpecialTopicListFragment extends Fragment {

    public static SpecialTopicListFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        SpecialTopicListFragment fragment = new SpecialTopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

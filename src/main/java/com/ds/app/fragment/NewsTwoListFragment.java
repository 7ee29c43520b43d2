package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ds.app.model.ColumnCmsEntry;

/**
 * Plain page for the "juzhen" columns and the MeiTiFragment tabs: keeps its factory arguments; its content is not in this source.
 */
public class NewsTwoListFragment extends Fragment {

    /**
     * The whole column, child columns included, is serialized into the arguments, so a large
     * subtree makes a large bundle.
     */
    public static NewsTwoListFragment newInstance(ColumnCmsEntry column) {
        Bundle args = new Bundle();
        args.putSerializable("column", column);
        NewsTwoListFragment fragment = new NewsTwoListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "recommend", "navigationbar" and "news" columns (and unknown keys): keeps its factory arguments; its content is not in this source.
 */
public class HeadLinePtrFragment extends Fragment {

    /**
     * All four values go into the arguments under snake_case keys, so they survive recreation. The
     * ids are longs from ColumnCmsEntry.
     */
    public static HeadLinePtrFragment newInstance(long id, String machineCode, long sliderId, long dynamicId) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putString("machine_code", machineCode);
        args.putLong("slider_id", sliderId);
        args.putLong("dynamic_id", dynamicId);
        HeadLinePtrFragment fragment = new HeadLinePtrFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

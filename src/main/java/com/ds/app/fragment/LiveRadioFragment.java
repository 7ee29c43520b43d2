package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "radio" columns: keeps its factory arguments; its content is not in this source.
 */
public class LiveRadioFragment extends Fragment {

    /**
     * The id and index are kept under "id" and "index" in the arguments, so they survive
     * recreation.
     */
    public static LiveRadioFragment newInstance(long id, int index) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putInt("index", index);
        LiveRadioFragment fragment = new LiveRadioFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

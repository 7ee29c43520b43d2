package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "shows" columns: keeps its factory arguments; its content is not in this source.
 */
public class ColumnPlayFragment extends Fragment {

    /**
     * The code is kept under "machine_code" in the arguments, so it survives the fragment being
     * recreated.
     */
    public static ColumnPlayFragment newInstance(String machineCode) {
        Bundle args = new Bundle();
        args.putString("machine_code", machineCode);
        ColumnPlayFragment fragment = new ColumnPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

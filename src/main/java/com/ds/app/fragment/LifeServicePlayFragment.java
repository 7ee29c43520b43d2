package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the other "bianmin" columns: keeps its factory arguments; its content is not in this source.
 */
public class LifeServicePlayFragment extends Fragment {

    /**
     * The code is kept under "machine_code" in the arguments, so it survives the fragment being
     * recreated.
     */
    public static LifeServicePlayFragment newInstance(String machineCode) {
        Bundle args = new Bundle();
        args.putString("machine_code", machineCode);
        LifeServicePlayFragment fragment = new LifeServicePlayFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "bianmin" columns of list type "normal": keeps its factory arguments; its content is not in this source.
 */
public class HandServiceFragment extends Fragment {

    /**
     * The code is kept under "machine_code" in the arguments, so it survives the fragment being
     * recreated.
     */
    public static HandServiceFragment newInstance(String machineCode) {
        Bundle args = new Bundle();
        args.putString("machine_code", machineCode);
        HandServiceFragment fragment = new HandServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

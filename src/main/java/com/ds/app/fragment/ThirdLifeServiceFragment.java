package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "fuwu" columns: keeps its factory arguments; its content is not in this source.
 */
public class ThirdLifeServiceFragment extends Fragment {

    public static ThirdLifeServiceFragment newInstance(String machineCode, boolean showBack) {
        Bundle args = new Bundle();
        args.putString("machine_code", machineCode);
        args.putBoolean("show_back", showBack);
        ThirdLifeServiceFragment fragment = new ThirdLifeServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

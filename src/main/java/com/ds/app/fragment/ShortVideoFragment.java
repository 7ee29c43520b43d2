package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "dsp" (short video) columns: keeps its factory arguments; its content (player
 * and banner) is not in this source, so there is nothing to stop.
 */
public class ShortVideoFragment extends Fragment {

    /**
     * All five values go into the arguments under snake_case keys, so they survive the fragment
     * being recreated.
     */
    public static ShortVideoFragment newInstance(boolean isMain, long dspId, long hdId, String dspCode, String hdCode) {
        Bundle args = new Bundle();
        args.putBoolean("is_main", isMain);
        args.putLong("dsp_id", dspId);
        args.putLong("hd_id", hdId);
        args.putString("dsp_code", dspCode);
        args.putString("hd_code", hdCode);
        ShortVideoFragment fragment = new ShortVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method has no effect, so it can be called at any point in the lifecycle.
     */
    public void stopPVideo() {
    }

    public void stopBannerScroll() {
    }
}

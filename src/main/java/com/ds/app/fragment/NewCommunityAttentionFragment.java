package com.ds.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the second page of NewCommunityPagerFragment: keeps its factory arguments; its content is not in this source.
 */
public class NewCommunityAttentionFragment extends Fragment {

    /**
     * Both ids are kept under "id" and "user_id" in the arguments, so they survive the fragment
     * being recreated.
     */
    public static NewCommunityAttentionFragment newInstance(long id, long userId) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putLong("user_id", userId);
        NewCommunityAttentionFragment fragment = new NewCommunityAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

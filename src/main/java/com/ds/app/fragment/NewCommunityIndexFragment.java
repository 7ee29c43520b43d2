package com.ds.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the first page of NewCommunityPagerFragment; its content is not in this source.
 */
public class NewCommunityIndexFragment extends Fragment {
}

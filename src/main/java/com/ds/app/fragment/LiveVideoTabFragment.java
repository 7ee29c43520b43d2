package com.ds.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "livetv" columns; its content is not in this source.
 */
public class LiveVideoTabFragment extends Fragment {
}

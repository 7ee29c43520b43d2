package com.ds.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "live" columns; its content is not in this source.
 */
public class LiveServiceFragment extends Fragment {
}

package com.ds.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Plain page for the "paike" columns; its content is not in this source.
 */
public class AcvityMulityFragment2 extends Fragment {
}

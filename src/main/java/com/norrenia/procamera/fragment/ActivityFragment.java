package com.norrenia.procamera.fragment;

import android.Manifest;

import androidx.fragment.app.Fragment;

public class ActivityFragment extends Fragment {
    /** What recording a video for an activity needs. */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}

package com.norrenia.procamera.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * STAND-IN for the camera screen (recording needs the device's camera): a plain screen that reads
 * what the contest page hands it ("id" the activity, "isCommunity", "duration" the longest video
 * in seconds) and shows it.
 */
public class AcvityCameraTabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText("拍摄 (活动 " + args.getLong("id") + (args.getBoolean("isCommunity") ? ", 社区" : "")
                + ", 最长 " + args.getInt("duration") + " 秒)");
        return textView;
    }
}

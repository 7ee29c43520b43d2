/*
 * Builds a padded TextView inside a ScrollView in code, so rule text longer than the screen can be
 * scrolled.
 */
package com.norrenia.procamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrenia.core.common.Util.Util;

/** Shows an activity's rule text, given as "content". */
public class PaikeRuleFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        // 16dp converted to pixels for this screen's density, used on all four sides.
        int padding = Util.dp2px(getContext(), 16);
        textView.setPadding(padding, padding, padding, padding);
        // Missing arguments give empty text rather than an exception.
        textView.setText(getArguments() == null ? null : getArguments().getString("content"));
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(textView);
        return scrollView;
    }
}

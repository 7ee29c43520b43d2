package com.ds.app.fragment;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ds.app.R;

/**
 * The search window of the column screens: a box at the top of the screen to type the search in.
 */
public class SearchWnd {
    private final Dialog dialog;

    public SearchWnd(FragmentActivity activity) {
        // Each SearchWnd builds its own dialog, so keep one instance to show the same window
        // again.
        dialog = new Dialog(activity);
        EditText input = new EditText(activity);
        input.setHint(R.string.cms_search_hint);
        input.setSingleLine(true);
        dialog.setContentView(input);
        // Top gravity with full width and wrapped height puts the box in a strip at the top of the
        // screen.
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This asks for the keyboard to appear when the window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void showDialog() {
        dialog.show();
    }
}

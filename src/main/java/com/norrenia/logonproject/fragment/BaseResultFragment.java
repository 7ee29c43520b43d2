package com.norrenia.logonproject.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norrenia.core.common.Util.ToastUtils;

/**
 * A screen that ends its host activity with a result.
 */
public class BaseResultFragment extends Fragment {

    /** Sets the host's result (resultCode, with value under key) and finishes it. */
    public void finishActivityWithResult(String key, String value, int resultCode) {
        Activity activity = getActivity();
        // Without a host activity there is nothing to finish, and the result is dropped.
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(key, value);
        // The result is set before finish(), so the caller receives data along with resultCode.
        activity.setResult(resultCode, data);
        activity.finish();
    }

    public void showShortToast(String msg) {
        ToastUtils.toastMsgFunction(getActivity(), msg);
    }
}

/*
 * Launcher screen with no layout of its own. It asks ColumnHelperManager for the column tree and,
 * on success, puts the root column's MenuColumnBasicFragment into the window's content view. On
 * failure it only shows a toast.
 */
package com.ds.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ds.app.business.ColumnHelperManager;
import com.ds.app.fragment.MenuColumnBasicFragment;
import com.ds.app.model.ColumnCmsEntry;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.ganzcms.app.util.ApkBuildConfigUtil;

import java.util.ArrayList;

/**
 * The launcher: loads the CMS columns, then shows the tabs of the app's root column.
 */
public class MainActivity extends AppCompatActivity implements MenuColumnBasicFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColumnHelperManager manager = new ColumnHelperManager(this);
        manager.setCallback(new DataRequest.DataCallback<ArrayList<ColumnCmsEntry>>() {
            @Override
            public void onSuccess(boolean isCache, ArrayList<ColumnCmsEntry> data) {
                // The received list is not used here, because jsonToBean has already stored it in
                // ColumnBasicListManager. commitAllowingStateLoss keeps the commit from throwing
                // if the answer arrives after the activity's state was saved.
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, MenuColumnBasicFragment.newInstance(ApkBuildConfigUtil.getApkRootColumnMachineCode()))
                        .commitAllowingStateLoss();
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtils.toastApiexceFunction(MainActivity.this, e);
            }
        });
        manager.getAllColumns();
    }

    /** The short-video page of the columns; this screen has nothing to do with it. */
    @Override
    public void onFragmentInteraction(Fragment fragment) {
    }
}

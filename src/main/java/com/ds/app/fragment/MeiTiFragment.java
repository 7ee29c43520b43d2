/*
 * Builds a tab pager from the child columns of the column whose machine code is "danba-bmxz",
 * adding one NewsTwoListFragment per child and using the child's name as its title. If
 * ColumnBasicListManager already knows that column, the tabs are built at once. Otherwise all
 * columns are fetched through ColumnHelperManager, and the same lookup runs again in the success
 * callback. The status bar and header are tinted with public_purple_bkg before any data is loaded.
 */
package com.ds.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.ds.app.R;
import com.ds.app.business.ColumnBasicListManager;
import com.ds.app.business.ColumnHelperManager;
import com.ds.app.model.ColumnCmsEntry;

import java.util.ArrayList;
import java.util.List;

public class MeiTiFragment extends AbsPagerFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stutasBar.setVisibility(View.VISIBLE);
        stutasBar.setBackgroundColor(getActivity().getResources().getColor(R.color.public_purple_bkg));
        relativeHeader.setBackgroundColor(getActivity().getResources().getColor(R.color.public_purple_bkg));
        // The first color is used for unselected tab text and the second for the selected tab.
        tabText.setTabTextColors(Color.parseColor("#50ffffff"),Color.parseColor("#ffffff"));
        tabText.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.public_purple_bkg));
    }


    @Override
    protected void initData() {

        ColumnCmsEntry columnCmsEntry = ColumnBasicListManager.getInstance().findColumnByMachine("danba-bmxz");
        if (columnCmsEntry!=null){
            // A null child list gives zero tabs, but initView is still called, so the pager is set
            // up empty.
            List<ColumnCmsEntry> dlist = columnCmsEntry.getDlist() != null ? columnCmsEntry.getDlist() : new ArrayList<ColumnCmsEntry>();
            for (ColumnCmsEntry temp:dlist) {
                titles.add(temp.getName());
                fragments.add(NewsTwoListFragment.newInstance(temp));
            }
            initView();
        }else {
            ColumnHelperManager manager = new ColumnHelperManager(getActivity());
            manager.setCallback(new DataRequest.DataCallback<ArrayList<ColumnCmsEntry>>() {
                @Override
                public void onSuccess(boolean isCache, ArrayList<ColumnCmsEntry> columns) {
                    // The callback ignores the columns passed to it and repeats the lookup through
                    // ColumnBasicListManager. If the column is still missing, no tabs are built
                    // and no message is shown.
                    ColumnCmsEntry columnCmsEntry = ColumnBasicListManager.getInstance().findColumnByMachine("danba-bmxz");
                    if (columnCmsEntry!=null){
                        List<ColumnCmsEntry> dlist = columnCmsEntry.getDlist() != null ? columnCmsEntry.getDlist() : new ArrayList<ColumnCmsEntry>();
                        for (ColumnCmsEntry temp:dlist) {
                            titles.add(temp.getName());
                            fragments.add(NewsTwoListFragment.newInstance(temp));
                        }
                        initView();
                    }
                }

                @Override
                public void onFail(ApiException ex) {
                    // Only a failed request shows a toast; a successful fetch that still lacks the
                    // column stays silent.
                    ToastUtils.toastApiexceFunction(getActivity(), ex);
                }
            });
            manager.getAllColumns();
        }
    }

    @Override
    protected boolean isShowBack() {
        return false;
    }
}

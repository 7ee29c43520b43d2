/*
 * Builds a plain ListView in code and fills it from the first page of the ranking tab. Each row
 * shows a rank, a title and a like count.
 */
package com.norrenia.procamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.act.DefaultFragmentActivity;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.lzcms.liveroom.util.StringUtil;
import com.norrenia.procamera.busniness.ActivityGridManager;
import com.norrenia.procamera.model.ContentModel;

import java.util.ArrayList;

/** The ranking of an activity's contents by likes; the activity id comes as the screen's long argument. */
public class PaikeRankingFragment extends Fragment {
    /**
     * Kept as a field so the load callback can refill the same adapter.
     */
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // Without arguments the id falls back to 0, and that id is still requested.
        long activityId = getArguments() == null ? 0 : getArguments().getLong(DefaultFragmentActivity.KEY_FRAGMENT_PARAM);
        ActivityGridManager manager = new ActivityGridManager(getActivity(), String.valueOf(activityId), 0);
        manager.setCallback(new DataRequest.DataCallback<ArrayList<ContentModel>>() {
            @Override
            public void onSuccess(boolean isCache, ArrayList<ContentModel> modelList) {
                // Clearing first means a repeated callback replaces the rows instead of appending
                // to them.
                adapter.clear();
                for (int i = 0; modelList != null && i < modelList.size(); i++) {
                    // Ranks are list positions plus one. For example, the third item with 23,456
                    // likes reads "3. title  2.3万赞".
                    adapter.add((i + 1) + ". " + modelList.get(i).getTitle() + "  " + StringUtil.getNum10KString(modelList.get(i).getLike_count()) + "赞");
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtils.toastApiexceFunction(getContext(), e);
            }
        });
        // Loads only page 1 of tab 0, straight from the network, and never fetches further pages.
        // The list therefore shows at most PAGE_SIZE (12) entries.
        manager.start(false, false, 1, 0);
        return listView;
    }
}

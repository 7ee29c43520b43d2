package com.norrenia.procamera.busniness;

import android.app.Activity;

import com.google.gson.Gson;
import com.norrenia.core.CoreApp;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.procamera.model.ContentModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Pages of an activity's contents for a tab type (1 latest first, 0 ranked by likes), handed to
 * the callback; an empty page means there are no more.
 */
public class ActivityGridManager extends DataRequest<ArrayList<ContentModel>> {
    /**
     * Sent as the page size; callers treat a list whose size is a multiple of it as possibly
     * having more.
     */
    public static final int PAGE_SIZE = 12;
    private final String activityId;

    public ActivityGridManager(Activity activity, String activityId, long columnType) {
        this.activityId = activityId;
    }

    /**
     * Fetches a page (counted from 1) of the tab type. loadMore: the page follows those shown;
     * cacheFirst as in {@link DataRequest#getData}, for a fresh load only.
     */
    public void start(boolean loadMore, boolean cacheFirst, int page, long type) {
        String url = CoreApp.getInstance().getActivityCameraUrl() + "/public/activities/" + activityId
                + "/contents?page=" + page + "&size=" + PAGE_SIZE + "&type=" + type;
        // The cache can be used only for a fresh load; a further page always comes from the
        // network.
        getData(new HttpParamsBuilder().setUrl(url).setToken(CoreApp.getInstance().getCurrentToken()).build(), cacheFirst && !loadMore);
    }

    @Override
    public ArrayList<ContentModel> jsonToBean(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("data");
        // A missing "data" gives null, not an empty list, so callbacks must check for both.
        if (array == null) {
            return null;
        }
        ArrayList<ContentModel> list = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.optJSONObject(i).toString(), ContentModel.class));
        }
        return list;
    }
}

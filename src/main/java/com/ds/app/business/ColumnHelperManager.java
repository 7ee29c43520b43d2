package com.ds.app.business;

import android.content.Context;

import com.ds.app.R;
import com.ds.app.model.ColumnCmsEntry;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.norrenia.core.network.datarequest.DataFileCacheManager;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the whole CMS column tree ({"data": [columns]}) and stores it in ColumnBasicListManager
 * before the callback hears of it; the last good tree is kept for when the server can't be reached.
 */
public class ColumnHelperManager extends DataFileCacheManager<ArrayList<ColumnCmsEntry>> {
    private final String url;

    public ColumnHelperManager(Context context) {
        super(context, "cms_columns", "all_columns.json");
        url = context.getString(R.string.cms_server_url) + "/cms/columns";
    }

    public void getAllColumns() {
        getData(new HttpParamsBuilder().setUrl(url).build(), false);
    }

    @Override
    public ArrayList<ColumnCmsEntry> jsonToBean(JSONObject jsonObject) {
        // optString gives "" when "data" is missing, and Gson parses an empty string to null,
        // which is rejected below.
        ArrayList<ColumnCmsEntry> columns = new Gson().fromJson(jsonObject.optString("data"),
                new TypeToken<ArrayList<ColumnCmsEntry>>() {
                }.getType());
        if (columns == null) {
            // Throwing fails the load instead of storing a null tree. An empty array still passes
            // as an empty list.
            throw new JsonParseException("no columns in " + jsonObject);
        }
        // The tree is stored before the return, so it is in place by the time the callback runs.
        ColumnBasicListManager.getInstance().setColumnList(columns);
        return columns;
    }
}

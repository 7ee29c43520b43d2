/*
 * Static helpers over one shared Gson instance that convert between JSON strings, objects, lists
 * and maps. The parsing methods swallow failures instead of throwing. On a failure, getObject
 * returns null, objKeyMaps and listKeyMaps return their empty default, and getArray returns
 * whatever items it parsed before the failure. The last two methods add or strip a surrounding
 * pair of double quotes.
 */
package com.ds.analysis.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    /**
     * Gson instances are thread-safe, so this single static one serves all callers.
     */
    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T getObject(String result, Class<T> clazz) {
        T t = null;
        try {
            // Malformed JSON prints a stack trace and leaves t null. A null input also yields
            // null.
            t = gson.fromJson(result, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String getJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T objToObj(Object obj, Class<T> clazz) {
        // Converts by a JSON round trip, so only fields whose serialized names match are carried
        // into the new clazz object.
        String jobj = GsonUtils.getJson(obj);
        return GsonUtils.getObject(jobj, clazz);
    }

    public static <T> List<T> getArray(String json, Class<T> clazz) {
        List<T> mList = new ArrayList<>();
        try {
            JsonParser parser = new JsonParser();
            // The input must be a JSON array. An object or malformed text throws here, and the
            // empty list is returned.
            JsonArray Jarray = parser.parse(json).getAsJsonArray();
            for (JsonElement obj : Jarray) {
                // If a later element fails to parse, the beans added before it stay in the
                // returned list.
                T bean = gson.fromJson(obj, clazz);
                mList.add(bean);
            }
        } catch (Exception e) {
        }
        return mList;
    }


    public static List<Map<String, Object>> listKeyMaps(String jsonObject) {
        List<Map<String, Object>> result = new ArrayList<>();
        try {
            // The anonymous TypeToken subclass keeps the generic type at runtime. Because the
            // values are typed as Object, Gson reads numbers as Double, e.g. {"n":1} gives 1.0.
            Type type = new TypeToken<List<Map<String, Object>>>() {
            }.getType();

            result = gson.fromJson(jsonObject, type);
        } catch (Exception e) {
        }
        return result;
    }

    public static Map<String, Object> objKeyMaps(String jsonObject) {
        Map<String, Object> result = new HashMap<>();
        try {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();

            result = gson.fromJson(jsonObject, type);
        } catch (Exception e) {
        }
        return result;
    }

    public static String string2Json(String data) {
        if (!TextUtils.isEmpty(data) && data.startsWith("\"") && data.endsWith("\"")) {
            // Strips one pair of outer quotes and unescapes inner ones, e.g. "say \"hi\"" becomes
            // say "hi". Other input is returned unchanged.
            return data.substring(1, data.length() - 1).replace("\\\"", "\"");
        }
        return data;
    }

    public static String json2String(String data) {
        if (!TextUtils.isEmpty(data)) {
            // The inverse of string2Json: say "hi" becomes "say \"hi\"". A null or empty input is
            // returned as is.
            return "\"" + data.replace("\"", "\\\"") + "\"";
        }
        return data;
    }
}

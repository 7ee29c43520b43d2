package com.norrenia.core.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a POST request, sent as a JSON object.
 */
public class HttpParameters {
    /**
     * LinkedHashMap keeps put() order in the JSON; putting a key again replaces its value in the
     * same place.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public HttpParameters put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}

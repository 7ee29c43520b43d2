package com.norrenia.core.network;

import com.norrenia.core.exception.ApiException;

/**
 * Answer of an {@link HttpUtil} call, delivered on the main thread.
 */
public interface IHttpResponseListener {

    /**
     * result is the raw body text; parsing is left to the caller.
     */
    void onComplete(Object tag, String result);

    void onError(Object tag, ApiException exception);
}

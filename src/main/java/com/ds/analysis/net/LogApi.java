/*
 * Retrofit declarations of the three uploads, one per PostType. Each posts its object as the
 * request body and returns a Call whose ResponseData says whether the upload was accepted.
 */
package com.ds.analysis.net;

import com.ds.analysis.entity.PostEventData;
import com.ds.analysis.entity.PostPageViewData;
import com.ds.analysis.entity.ResponseData;
import com.ds.analysis.entity.SessionData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The log API, relative to NetManager.base_url; HeadRequestInterceptor signs every call.
 */
public interface LogApi {
    @POST("log/session")
    Call<ResponseData> logSession(@Body SessionData data);

    @POST("log/page_view")
    Call<ResponseData> logPageView(@Body PostPageViewData data);

    @POST("log/event")
    Call<ResponseData> logEvent(@Body PostEventData data);
}

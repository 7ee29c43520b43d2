/*
 * Adds three headers to each outgoing request before passing it down the OkHttp chain: the app id,
 * a millisecond timestamp, and a signature. The signature is built from the URL's query parameters
 * plus app_id and timestamp, sorted by key and joined as key=value& pairs, with the app secret
 * appended, then hashed through MD5Util. If building the headers throws, the request is sent
 * unchanged.
 */
package com.ds.analysis.net;

import com.ds.analysis.entity.CommonProperties;
import com.ds.analysis.util.MD5Util;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class HeadRequestInterceptor implements Interceptor {
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request originalRequest = chain.request();
        //请求时间戳，精确到毫秒
        long timestamp = System.currentTimeMillis();
        Request newRequest;
        try {
            Request.Builder builder = originalRequest.newBuilder();
            builder.addHeader("X-DFSX-AppId", CommonProperties.getInstance().getAppId());
            builder.addHeader("X-DFSX-Timestamp", String.valueOf(timestamp));
            builder.addHeader("X-DFSX-Signature", generateSignature(originalRequest.url(), timestamp));
            newRequest = builder.build();
        } catch (Exception e) {
            // Any exception while building or signing sends the original request without the three
            // headers, so a signing failure never blocks the call itself.
            return chain.proceed(originalRequest);
        }
        return chain.proceed(newRequest);
    }

    /**
     * 生成 X-DFSX-Signature
     *
     * @param url       请求地址
     * @param timestamp 请求时间戳,长度毫秒
     * @return 签名
     */
    private String generateSignature(HttpUrl url, long timestamp) {
        // 字典序排列的参数
        SortedMap<String, Object> params = new TreeMap<>();
        // url 参数
        if (url.querySize() != 0) {
            for (int i = 0; i < url.querySize(); i++) {
                // TreeMap keeps only the last value for a repeated name, e.g. ?a=1&a=2 is signed
                // as a=2.
                params.put(url.queryParameterName(i), url.queryParameterValue(i));
            }
        }
        // 补充上公共参数
        params.put("app_id", CommonProperties.getInstance().getAppId());
        // These are put after the query loop, so they replace any query parameter named app_id or
        // timestamp.
        params.put("timestamp", timestamp);
        // 生成 X-DFSX-Signature的字符串
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String k = entry.getKey();
            Object v = entry.getValue();
            // Entries whose value is null or empty are left out. A name without '=' such as ?flag
            // has a null value and is skipped. For query b=2&a=1, app id x and timestamp 5, this
            // produces "a=1&app_id=x&b=2&timestamp=5&".
            if (null != v && !"".equals(v)) {
                sb.append(k + "=" + v + "&");
            }
        }
        // The secret always comes last and is not sorted, e.g.
        // "app_id=x&timestamp=5&app_secret=s".
        sb.append("app_secret=").append(CommonProperties.getInstance().appSecret);

        String sign = sb.toString();

        // 生成的 sign 加密
        return MD5Util.EncoderByMd5(sign);
    }
}

/*
 * Builds GET requests against a fixed v3 base url and enqueues them on one shared OkHttp client.
 * fetch puts the base chosen by useTestServer before the path, createRequest adds encoded query
 * parameters when a list is given, and the outcome goes to a ResponseCallback. Only getInstance
 * gives an ApiClient its client, so fetch needs the instance obtained there.
 */
package com.elvitro.network;

import android.net.Uri;

import com.elvitro.music.share.ListUtils;
import com.elvitro.params.QueryParam;
import com.elvitro.unity.UnityUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static boolean useTestServer = false;
    private static volatile ApiClient instance;

    /**
     * Synchronized, so concurrent first calls still create one instance; timeouts are 12 s for
     * connect and read and 15 s for write.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
            instance.httpClient = new OkHttpClient.Builder().connectTimeout(12L, TimeUnit.SECONDS).readTimeout(12L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).build();
        }
        return instance;
    }

    public static String buildUrl(String path) {
        if (useTestServer) {
            return "http://192.168.1.124:22222/v3/" + path;
        }
        return "http://api.service.example:2525/v3/" + path;
    }

    private OkHttpClient httpClient = null;

    /**
     * Names and values are URL-encoded and joined; a null or empty list still yields the url with
     * a trailing "?".
     */
    public String appendParams(final String url, final List<QueryParam> params) {
        // For example, the pairs (q, "a b") and (n, "1") give url?q=a%20b&n=1, with no "&" after
        // the last pair.
        String ret = url + "?";
        if (!ListUtils.isEmpty(params)) {
            for (int i = 0; i < params.size(); i++) {
                QueryParam param = params.get(i);
                if (i == params.size() - 1) {
                    ret = ret + Uri.encode(param.name) + "=" + Uri.encode(param.value);
                } else {
                    ret = ret + Uri.encode(param.name) + "=" + Uri.encode(param.value) + "&";
                }
            }
        }
        return ret;
    }

    public Request createRequest(String url, List<QueryParam> params) {
        // the plain url is set as the request tag
        Request.Builder reqBuilder = UnityUtil.createOkHttpRequest().tag(url);
        // A null list leaves the url bare, while an empty list goes through appendParams and ends
        // in "?".
        if (params != null) {
            return reqBuilder.url(appendParams(url, params)).build();
        }
        return reqBuilder.url(url).build();
    }

    public void fetch(String path, List<QueryParam> params, ResponseCallback callback) {
        Request req = createRequest(buildUrl(path), params);
        httpClient.newCall(req).enqueue(callback);
    }
}

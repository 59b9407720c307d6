/* Stand-in for the mini-app runtime's download protocol (the maker's, not rebuilt): a url's bytes fetched over HTTP with OkHttp, or null. */
package com.taobao.windmill.bundle.protocol;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloadProtocol {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public byte[] request(String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
        } catch (Exception e) {
            return null;
        }
    }
}

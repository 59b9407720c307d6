/*
 * Runs an OAuth authorization-code login for Instagram inside a WebView and returns the result to
 * the calling activity. onCreate sets up the WebView and loads the authorize page. The
 * WebViewClient watches for navigations to the redirect address and passes any "code" query
 * parameter to the token exchange. The exchange posts the code from a background task, parses the
 * JSON reply with fastjson, and finishes the activity with RESULT_OK plus a "token" extra and an
 * optional "user" extra. Any exception during the exchange gives RESULT_CANCELED, and a redirect
 * without a code cancels at once with an "error_reason" extra.
 */
package com.sc.lazada.share.instagram;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import lib.center.app.core.framework.task.TaskExecutor;
import app.share.core.module.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class InstagramLoginActivity extends AbsBaseActivity {
    public static final String CLIENT_ID = "test";


    public static final String CLIENT_SECRET = "test";
    /**
     * Serves as the redirect_uri in both the authorize and token requests and as the prefix
     * matched in shouldOverrideUrlLoading, so the two requests always send the same value.
     */
    public static final String REDIRECT_URL = "https://seller.shop.example/account/ins/render";


    public static final String TOKEN_URL = "https://api.instagram.com/oauth/access_token";


    /**
     * The two %s placeholders are filled in order by loadAuthPage, first with CLIENT_ID and then
     * with REDIRECT_URL.
     */
    public static final String AUTH_URL = "https://api.instagram.com/oauth/authorize/?client_id=%s&redirect_uri=%s&response_type=code";


    /**
     * Assigned in onCreate; fetchAccessToken calls stopLoading on it, so it must be set before any
     * redirect can arrive.
     */
    public WebView webView;

    /**
     * Entry point called from the anonymous WebViewClient with the code taken from the redirect
     * URL.
     */
    public static void startTokenExchange(final InstagramLoginActivity activity, String code) {
        activity.fetchAccessToken(code);
    }

    private void fetchAccessToken(final String code) {
        // Halts the WebView so it stops loading while the code is exchanged off the UI thread.
        webView.stopLoading();

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;
                try {
                    URL url = new URL(TOKEN_URL);
                    conn = (HttpsURLConnection) url.openConnection();

                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    // Form fields for the authorization-code grant; code is the value taken from
                    // the redirect query.
                    String body = "client_id=" + CLIENT_ID +
                            "&client_secret=" + CLIENT_SECRET +
                            "&grant_type=authorization_code" +
                            "&redirect_uri=" + REDIRECT_URL +
                            "&code=" + code;

                    // The writer is closed in finally even if the write fails, and the request
                    // body is completed before the response is read.
                    try {
                        wr.write(body);
                        wr.flush();
                    } finally {
                        wr.close();
                    }

                    // For an HTTP error status this call throws an IOException, which the catch
                    // below turns into RESULT_CANCELED.
                    InputStream inputStream = conn.getInputStream();
                    String responseJson = readStream(inputStream);

                    JSONObject jsonObject = JSON.parseObject(responseJson);


                    // fastjson's getString returns null for a missing key, in which case the
                    // result is still RESULT_OK with a null "token" extra.
                    String token = jsonObject.getString("access_token");
                    JSON userJson = jsonObject.getJSONObject("user");

                    Intent intent = new Intent();
                    intent.putExtra("token", token);

                    // The caller receives the "user" object re-serialized as a JSON string; the
                    // extra is absent when the reply has no "user" object.
                    if (userJson != null) {
                        intent.putExtra("user", userJson.toJSONString());
                    }


                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(RESULT_CANCELED);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // This runs after the result has been set in either branch, so each exchange
                // attempt ends the activity.
                finish();
            }
        }, "loadToken");
    }

    private void loadAuthPage() {
        // load authorization page (oauth/authorize)
        final String url = String.format(AUTH_URL, CLIENT_ID, REDIRECT_URL);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyt_instagram_container);
        // The spinner stays up until the first page finishes in onPageFinished; onDestroy hides it
        // as well.
        showProgress();

        webView = findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: with a URL of REDIRECT_URL + "?code=abc", code is "abc" and the
                // exchange starts. Returning true stops the WebView from loading the redirect
                // page.
                if (url != null && url.startsWith(REDIRECT_URL)) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");

                    // no code: authorization was not granted
                    if (code == null || code.length() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("error_reason", uri.getQueryParameter("error_reason"));

                        setResult(RESULT_CANCELED, intent);
                        finish();
                    } else {
                        startTokenExchange(InstagramLoginActivity.this, code);
                    }

                    return true;
                }

                // URLs that do not start with the redirect address load normally.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        loadAuthPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideProgress();
    }

    /**
     * Lines are joined without separators, which keeps a JSON body intact. A null stream returns
     * "", and both the reader and the stream are closed.
     */
    public String readStream(InputStream in) throws IOException {
        String content = "";

        if (in != null) {
            StringBuilder sb = new StringBuilder();

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String lineString;
                while ((lineString = reader.readLine()) != null) {
                    sb.append(lineString);
                }

                reader.close();
            } finally {
                in.close();
            }

            content = sb.toString();
        }

        return content;
    }
}

/*
 * Deep-link entry point that loads per-API flow-limit weights for a plan from the mock server.
 * onCreate makes sure one FlowLimitInterceptor is in the shared InterceptorRegistry.
 * fetchFlowLimitConfig then checks that the intent's data path has a flowlimit segment, starts
 * FetchLimitTask with the planId extra and finishes the activity at once. The task downloads the
 * response off the UI thread and, when errCode is 0, fills limitWeights with keys of the form
 * api_version and hands the map to DisguiserConfig.setFlowLimits, ending in a toast.
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;

import mocking.runtime.core.plugin.interceptor.FlowLimitInterceptor;
import mocking.runtime.core.plugin.util.DisguiserConfig;
import mocking.runtime.core.plugin.util.IntentUtil;

import network.interceptor.registry.InterceptorRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowLimitActivity extends Activity {

    /**
     * Keys are api + "_" + v from each model entry; values are null where limitWeight is missing.
     * The map is per instance and only added to.
     */
    public Map<String, Integer> limitWeights = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("EasyMock");

        LinearLayout rootLayout = new LinearLayout(this);

        setContentView(R.layout.register);

        TextView textView = (TextView) findViewById(R.id.registerrMessage);

        boolean exists = false;
        int size = InterceptorRegistry.size();
        for (int i = 0; i < size; i++) {
            // Exact class match, so a second launch reuses the registered interceptor; it is given
            // the application context rather than this activity, which finishes right away.
            if (InterceptorRegistry.get(i).getClass() == FlowLimitInterceptor.class) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            InterceptorRegistry.add(new FlowLimitInterceptor(getApplication().getApplicationContext()));
        }

        fetchFlowLimitConfig();
    }

    private void fetchFlowLimitConfig() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        List<String> pathList = uri.getPathSegments();
        // Only a data URI with a flowlimit path segment triggers a fetch; any other launch returns
        // here without finishing, leaving the layout on screen.
        if (pathList == null || pathList.isEmpty() || !pathList.contains("flowlimit")) {
            return;
        }
        // A missing planId becomes "", which is still URI-encoded and sent.
        String planId = IntentUtil.getStringExtra(intent, "planId", "");
        String url = "https://mockserver.example/api/easymock/limit/getAllLimitMtopApiByPlan?planId=" + Uri.encode(planId);
        new FetchLimitTask().execute(url);
        // The task keeps running after finish because it holds its own reference to this instance;
        // its toast uses the application context.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    public class FetchLimitTask extends AsyncTask<String, Void, String> {

        /**
         * Returns the body only for HTTP 200; any other status, or any URL, protocol or I/O
         * exception, yields null, which onPostExecute ignores.
         */
        @Override
        protected String doInBackground(String... urls) {
            try {
                URL url = null;
                String postUrl = urls[0];
                url = new URL(postUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                try {
                    httpURLConnection.setRequestMethod("GET");
                    // Only the connect phase is bounded, at 5000 ms; no read timeout is set here.
                    httpURLConnection.setConnectTimeout(5000);
                    int responseCode = httpURLConnection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream inStream = httpURLConnection.getInputStream();
                        try {
                            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                            byte[] buff = new byte[1024];
                            int len = 0;
                            while ((len = inStream.read(buff)) != -1) {
                                outStream.write(buff, 0, len);
                            }
                            // Decoded with the platform default charset.
                            String result = outStream.toString();
                            outStream.close();
                            return result;
                        } finally {
                            inStream.close();
                        }
                    }
                } finally {
                    httpURLConnection.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // null or "" means the fetch failed or the body was empty, so nothing changes.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject resultObj = null;
            try {
                resultObj = JSON.parseObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultObj != null) {
                Integer code = resultObj.getInteger("errCode");
                // A missing errCode is null and skipped, so the configuration changes only on an
                // explicit 0.
                if (code != null && code == 0) {
                    JSONArray modelArray = resultObj.getJSONArray("model");
                    if (modelArray != null && !modelArray.isEmpty()) {
                        for (int i = 0; i < modelArray.size(); i++) {
                            JSONObject jsonObject = modelArray.getJSONObject(i);
                            String api = jsonObject.getString("api");
                            String version = jsonObject.getString("v");
                            Integer limitWeight = jsonObject.getInteger("limitWeight");
                            // For example api "a.b.c" and v "1.0" give key "a.b.c_1.0"; a missing
                            // field appears as "null" in the key.
                            String key = api + "_" + version;
                            limitWeights.put(key, limitWeight);
                        }
                    }
                    // Runs even when model is missing or empty, in which case the config receives
                    // whatever the map already holds.
                    DisguiserConfig.setFlowLimits(limitWeights);
                    Toast.makeText(FlowLimitActivity.this.getApplicationContext(), "限流配置获取成功！！", Toast.LENGTH_LONG)
                         .show();
                }
            }
        }
    }
}

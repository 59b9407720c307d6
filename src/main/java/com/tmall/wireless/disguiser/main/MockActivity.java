/*
 * Lists the test case suites for an app key, fetched from the server set in DisguiserSettings.
 * onCreate builds a search box over a ListView in code, seeds testCases with a fixed entry for
 * cases already in effect, and resolves the app key. It then starts loadTestCases, which fetches
 * and parses the list off the UI thread and appends it to the same list the TestCaseAdapter shows.
 * Typing in the search box runs the adapter's filter, and onCreate also configures an SDK
 * singleton with app, device and user details, ignoring any failure.
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.fliggy.darts.FliggyDarts;
import com.ta.utdid2.device.UTDevice;
import com.taobao.login4android.api.Login;
import com.tmall.wireless.disguiser.main.bean.TestCase;

import easymock.disguiser.sdk.core.util.DisguiserSettings;
import mocking.runtime.core.plugin.util.TestCaseAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

public class MockActivity extends Activity {

    private String          appKey;
    private LinearLayout    rootLayout;
    private SearchView      searchView;
    private ListView        listView;
    private TestCaseAdapter adapter;
    /**
     * Shared with the adapter; the UI thread appends to it and then calls notifyDataSetChanged.
     */
    private List<TestCase>  testCases = new ArrayList<>();

    /**
     * Greys the list background and registers a centred text view as the list's empty view.
     */
    private void setupEmptyView() {
        listView.setBackgroundColor(Color.parseColor("#eeeeee"));
        TextView textView = new TextView(this);
        textView.setText("暂无数据,请稍后重试");
        textView.setGravity(Gravity.CENTER);
        listView.setEmptyView(textView);
    }

    private void loadTestCases() {
        new AsyncTask<Void, Void, List<TestCase>>() {

            @Override
            protected List<TestCase> doInBackground(Void... voids) {
                // The reply must be an object with errCode 0 and a model string holding a TestCase
                // array; a missing errCode fails unboxing and, like any parse error, is caught and
                // becomes null, as does an empty list.
                String result = fetchTestCaseSuiteList();
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.getInteger("errCode") == 0) {
                        String str = jsonObject.getString("model");
                        List<TestCase> list = JSON.parseArray(str, TestCase.class);
                        if (list != null && list.size() > 0) {
                            return list;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<TestCase> list) {
                super.onPostExecute(list);
                if (list != null) {
                    // Appended after the pinned entry from onCreate, which stays first.
                    testCases.addAll(list);
                }
                // Called on both paths, so the adapter redraws even when nothing was added.
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private void initFliggyDarts() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Any failure, including a Throwable such as a missing class, is swallowed, so
            // onCreate carries on.
            FliggyDarts.getInstance(this).openVerify (true, "FliggyDarts");
            FliggyDarts.getInstance(this).setAppID("YOUR_APP_ID");
            FliggyDarts.getInstance(this).setUtDid(UTDevice.getUtdid(this));
            FliggyDarts.getInstance(this).setAppVersion(packageInfo.versionName);
            FliggyDarts.getInstance(this).setUserID(Login.getUserId());
            FliggyDarts.getInstance(this).setUserNick(Login.getNick());
        } catch(Exception e) {
            e.printStackTrace();
        } catch(Throwable throwable) {

        }
    }

    private void resolveAppKey() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Order of precedence is the key from the Mtop instance, then the app_key extra, then the
        // app_key query parameter of the data URI, and "" when all three are empty.
        String key = Mtop.instance("INNER", null).h().c_4;
        if (!TextUtils.isEmpty(key)) {
            appKey = key;
            return;
        } else {
            appKey = getIntent().getStringExtra("app_key");
            if (TextUtils.isEmpty(appKey)) {
                Uri dataUri = getIntent().getData();
                if (dataUri != null) {
                    appKey = dataUri.getQueryParameter("app_key");
                }
            }
            if (TextUtils.isEmpty(appKey)) {
                appKey = "";
            }
        }
    }

    private String fetchTestCaseSuiteList() {
        String listUrl = String.format(
            "%s/api/easymock/getTestCaseSuiteList?app_key=%s", DisguiserSettings.getServerUrl(), Uri.encode(appKey));
        // Returned when the request fails; loadTestCases turns it into null on every path.
        String retStr = "[]";
        HttpURLConnection connection = null;
        try {
            URL fetchUrl = new URL(listUrl);
            connection = (HttpURLConnection) fetchUrl.openConnection();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return retStr;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("EasyMock");

        // Keeps the keyboard closed at launch even though the search view starts expanded.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootLayout = new LinearLayout(this);
        searchView = new SearchView(this);
        listView = new ListView(this);

        TestCase effectedCase = new TestCase();
        effectedCase.setName("已生效的用例");
        // Pinned entry with id "-1", added before the adapter is built so it heads the list.
        effectedCase.setIsOpenCase(1);
        effectedCase.setId("-1");

        testCases.add(effectedCase);
        adapter = new TestCaseAdapter(this, testCases);
        listView.setAdapter(adapter);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundResource(android.R.color.white);
        // Lets the root layout take focus, which together with clearFocus keeps the search view
        // from grabbing it.
        rootLayout.setFocusableInTouchMode(true);
        setContentView(rootLayout);

        searchView.setIconified(false);
        searchView.setQueryHint("请输入用例集搜索");
        searchView.clearFocus();
        listView.setTextFilterEnabled(true);

        rootLayout.addView(searchView);
        rootLayout.addView(listView);

        // Must run before loadTestCases, whose request URL uses appKey.
        resolveAppKey();

        setupEmptyView();

        loadTestCases();

        initFliggyDarts();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; returning false leaves the default handling in
                // place.
                adapter.getFilter().filter(s);
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.disguiser_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the search view focusable again each time the screen resumes.
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
    }

}

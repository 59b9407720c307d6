/*
 * Shows the mock configurations of a test case as a list and lets the user choose, for each one,
 * whether it is mocked and whether it is fuzzed, with a separate global fuzz switch on the first
 * row. onCreate registers the mock lifecycle callback once, then restores state from shared
 * preferences and applies the launching intent; onNewIntent applies later intents the same way.
 * Configuration JSON comes from preferences or from FetchTask, and parseConfigJson turns it into
 * ConfigItem rows, using the remembered mock and fuzz id sets to set each row's selection. onStop
 * writes the selections, the per-API key sets and the raw JSON back to the same preference file.
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;

import app.lifecycle.support.LifecycleCallbackRegistry;
import common.lang.util.TextChecks;
import easymock.disguiser.sdk.core.callback.MockLifecycleCallbacks;
import easymock.disguiser.sdk.core.support.ApiKeys;
import easymock.disguiser.sdk.core.support.ContextHolder;
import easymock.disguiser.sdk.core.util.DisguiserSettings;
import easymock.disguiser.sdk.core.util.IntentParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * easymock控制界面
 */
public class MockCaseActivity extends Activity {

    /**
     * Reads configs and globalFuzz from this activity, so every change to either must be followed
     * by notifyDataSetChanged to show up.
     */
    public ConfigAdapter adapter = new ConfigAdapter();

    /**
     * Rebuilt by parseConfigJson or by the "-1" paths of loadFromIntent; list row p shows
     * configs[p - 1], because row 0 is the global fuzz switch.
     */
    public final List<ConfigItem> configs = new ArrayList<ConfigItem>();
    /**
     * Raw server response; saved under key_mock_configurations in onStop and parsed again by
     * loadFromPreferences on the next create.
     */
    public String configJson;
    /**
     * Toggled by row 0 or by the startGlobalFuzz and stopGlobalFuzz parameters, and saved in
     * onStop.
     */
    public boolean globalFuzz = false;
    public ProgressDialog progressDialog;
    /**
     * Parsed from the finshActivity parameter; the value 1 closes the activity after a clear or
     * after a parse.
     */
    public int finishFlag = 0;

    /**
     * Ids that start selected whenever items are rebuilt; filled from preferences and intent
     * parameters. Clicking a checkbox changes only the item's field, not these sets.
     */
    public final Set<String> mockSelectedIds = new HashSet<String>();
    public final Set<String> fuzzSelectedIds = new HashSet<String>();

    /**
     * Views of one row, kept as the row view's tag so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public TextView commentText;
        public CheckBox checkBox;
        public CheckBox fuzzCheckBox;
    }

    /**
     * One configuration entry; json keeps the whole entry as text, and onStop stores it under id
     * when the item is selected.
     */
    public static class ConfigItem {
        public String json;
        public String id;
        public String comment;
        public String api;
        public boolean selected = false;
        public boolean fuzzSelected = false;
    }

    /**
     * 第0行为Global Fuzz开关，其余行对应各个Mock配置
     */
    public class ConfigAdapter extends BaseAdapter {

        /**
         * One extra row for the global fuzz switch: with 3 configurations the list has 4 rows.
         */
        @Override
        public int getCount() {
            return configs.size() + 1;
        }

        @Override
        public ConfigItem getItem(int position) {
            // Position 0 returns null, which getView and the click listeners use to recognise the
            // global row; position p returns configs[p - 1].
            ConfigItem item = null;
            if (position != 0) {
                item = configs.get(position - 1);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Listeners are attached only when a row is inflated; they read the item from the
            // checkbox tag, which is set again on every bind, so a recycled row acts on the item
            // it shows now.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = MockCaseActivity.this.getLayoutInflater().inflate(R.layout.dg_disguiser_test_item, null);
                holder = new ViewHolder();
                holder.commentText = (TextView) convertView.findViewById(R.id.mock_configuration_comment_text);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.mock_configuration_checkbox);
                holder.fuzzCheckBox = (CheckBox) convertView.findViewById(R.id.mock_configuration_fuzz_checkbox);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The main checkbox is hidden on row 0, where its tag is null, so clicks
                        // reach it only on item rows.
                        ConfigItem item = (ConfigItem) v.getTag();
                        item.selected = !item.selected;
                        // Redrawing makes the checked state follow the item field instead of the
                        // checkbox's own toggled state.
                        notifyDataSetChanged();
                    }
                });
                holder.fuzzCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // A null tag marks the global fuzz row.
                        if (tag == null) {
                            globalFuzz = !globalFuzz;
                        } else if (tag instanceof ConfigItem) {
                            ConfigItem item = (ConfigItem) tag;
                            item.fuzzSelected = !item.fuzzSelected;
                        }
                        notifyDataSetChanged();
                    }
                });
                convertView.setTag(holder);
            }

            ConfigItem item = getItem(position);
            // A null item is row 0, the global fuzz switch.
            if (item == null) {
                holder.commentText.setText("Global Fuzz");
                holder.checkBox.setVisibility(View.GONE);
                holder.fuzzCheckBox.setEnabled(true);
                holder.fuzzCheckBox.setChecked(globalFuzz);
            } else {
                holder.commentText.setText(item.comment);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.fuzzCheckBox.setVisibility(View.VISIBLE);

                holder.checkBox.setChecked(item.selected);
                holder.fuzzCheckBox.setChecked(item.fuzzSelected);
            }

            // Tagging on each bind, with null for row 0, keeps the shared listeners pointing at
            // the current row's item.
            holder.checkBox.setTag(item);
            holder.fuzzCheckBox.setTag(item);

            return convertView;
        }
    }

    /**
     * Shows a long toast and cancels it after timer milliseconds, so it stays up for the shorter
     * of the two; the Handler uses the calling thread's looper, so this must be called on a looper
     * thread such as the main thread.
     */
    public static void showToast(Context context, String objectName, final int timer) {
        final Toast toast = Toast.makeText(context, objectName, Toast.LENGTH_LONG);
        toast.show();
        Handler handler = new Handler();
        // 到时间后提前取消Toast
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, timer);
    }

    /**
     * Downloads configuration JSON from the URL in params[0] off the main thread; onPreExecute
     * shows the blocking dialog, and onPostExecute closes it and parses the result.
     */
    public class FetchTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(params[0]);
                // 新建一个URL对象
                conn = (HttpURLConnection) url.openConnection();
                // 打开一个HttpURLConnection连接
                conn.setRequestMethod("GET");
                // 设置请求方式
                conn.setConnectTimeout(5 * 1000); // 设置连接超时5秒

                // Only a 200 response yields a body; any other code or a thrown IOException ends
                // in the null return below.
                if (200 == conn.getResponseCode()) {
                    // getResponseCode()==200，连接成功

                    InputStream in = conn.getInputStream();

                    // Collects the whole body in memory in 1024-byte chunks; toString decodes it
                    // with the platform default charset.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = in.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    String res = baos.toString();
                    baos.close();
                    in.close();
                    return res;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            dismissUpdateDialog();
            // The toast appears whatever the result, including a failed download.
            showToast(MockCaseActivity.this, "Mock配置已更新", 500);

            // A null or empty result keeps the previous configJson and list unchanged.
            if (!TextUtils.isEmpty(result)) {
                configJson = result;
                parseConfigJson();
            }
        }

        @Override
        public void onPreExecute() {

            showUpdateDialog();

        }

    }

    /**
     * Skips a second dialog while one is showing; the dialog cannot be cancelled, so the user
     * waits until onPostExecute closes it.
     */
    public final void showUpdateDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = ProgressDialog.show(MockCaseActivity.this, "", "正在更新Mock配置", false);
        progressDialog.setCancelable(false);
    }

    /**
     * Also called from onDestroy, so it must work when no dialog was ever created.
     */
    public final void dismissUpdateDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.dg_disguiser_test);

        ListView listView = (ListView) super.findViewById(R.id.mock_configuration_list);
        TextView emptyView = (TextView) super.findViewById(R.id.mock_configuration_empty_view);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        // Mock生命周期回调尚未注册时才注册
        int index = 0;
        // Scans the registry for an instance whose class is exactly MockLifecycleCallbacks, so
        // recreating the activity does not register a second one.
        int size = 0;
        boolean flag = false;
        size = LifecycleCallbackRegistry.count();
        for (index = 0; index < size; index++) {
            if (LifecycleCallbackRegistry.get(index).getClass() == MockLifecycleCallbacks.class) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            LifecycleCallbackRegistry.register(
                    new MockLifecycleCallbacks(ContextHolder.getContext().getApplicationContext()));
        }
        // Preferences are read first so the stored id sets and configJson exist before intent
        // parameters add to, remove from or replace them.
        loadFromPreferences();
        loadFromIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dg_disguiser_test_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissUpdateDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // loadFromIntent reads getIntent, so the new intent has to be stored before it runs.
        setIntent(intent);
        loadFromIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        SharedPreferences sp = null;
        SharedPreferences.Editor editor = null;
        switch (item.getItemId()) {

        // Empties the shown list and wipes the whole preference file; mockSelectedIds,
        // fuzzSelectedIds, configJson and globalFuzz stay in memory.
        case R.id.action_clear_configuration:
            configs.clear();
            adapter.notifyDataSetChanged();

            sp = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
            editor = sp.edit();
            editor.putBoolean("key_disguiser_test_open", false).apply();
            editor.clear().apply();
            break;
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();

        SharedPreferences.Editor editor = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE).edit();
        SharedPreferences sp = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
        // All writes go through this one editor and are applied together at the end.
        editor.putBoolean("key_global_fuzz", globalFuzz);
        // Starts from the stored ids so configurations not in the current list keep their state.
        // For example, stored {a, b} with b listed unselected and c listed selected gives {a, c}.
        Set<String> selectedSet = new HashSet<String>(sp.getStringSet("key_mock_configurations_selected_id", new HashSet<String>()));
        Set<String> mockApiSet = new HashSet<String>(sp.getStringSet("key_disguiser_test_open", new HashSet<String>()));

        // Fuzz sets, by contrast, are rebuilt only from the listed items.
        Set<String> fuzzIds = new HashSet<String>();
        Set<String> fuzzApiSet = new HashSet<String>();

        for (ConfigItem item : configs) {
            // Items without an api are skipped entirely, including those built by the "-1" path,
            // which sets no api.
            if (TextUtils.isEmpty(item.api)) {
                continue;
            }
            if (item.selected) {
                // The stored entry lets the "-1" path of loadFromIntent show the configuration's
                // comment later.
                editor.putString(item.id, item.json);

                selectedSet.add(item.id);
                // API names are stored in the form ApiKeys.toKey returns, and removed in the same
                // form below.
                mockApiSet.add(ApiKeys.toKey(item.api));
            } else {
                // Only an id that was stored as selected is removed, together with its API key.
                if (selectedSet.contains(item.id)) {
                    selectedSet.remove(item.id);
                    mockApiSet.remove(ApiKeys.toKey(item.api));
                }
            }

            if (item.fuzzSelected) {
                fuzzIds.add(item.id);
                fuzzApiSet.add(ApiKeys.toKey(item.api));
            }
        }

        editor.putStringSet("key_disguiser_test_open", mockApiSet);
        editor.putStringSet("key_disguiser_fuzz_open", fuzzApiSet);
        editor.putStringSet("key_mock_configurations_selected_id", selectedSet);
        editor.putStringSet("key_fuzz_configurations_selected_id", fuzzIds);
        editor.putString("key_mock_configurations", configJson);
        editor.apply();
    }

    /**
     * Replaces configs only when the JSON parses and errCode is 0; otherwise the list stays as it
     * was and a parse error is only logged. Selection is restored from the id sets, so ids enabled
     * by intent parameters apply to freshly fetched entries.
     */
    public final void parseConfigJson() {
        if (TextUtils.isEmpty(configJson)) {
            // Returns before the finishFlag check, so an empty configuration never closes the
            // activity here.
            return;
        }
        JSONObject jo = null;
        try {
            jo = JSON.parseObject(configJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The entries of a successful response are in the model array.
        if (jo != null && jo.getInteger("errCode") == 0) {
            configs.clear();
            JSONArray subList = jo.getJSONArray("model");
            for (int i = 0; i < subList.size(); i++) {
                ConfigItem item = new ConfigItem();
                JSONObject _jo = subList.getJSONObject(i);
                // Keeps the entry as text so onStop can store it under the item's id.
                item.json = _jo.toJSONString();
                item.id = _jo.getString("id");
                item.api = _jo.getString("api");
                item.comment = _jo.getString("comment");

                if (mockSelectedIds.contains(item.id)) {
                    item.selected = true;
                }

                if (fuzzSelectedIds.contains(item.id)) {
                    item.fuzzSelected = true;
                }

                configs.add(item);
            }
        }
        adapter.notifyDataSetChanged();

        // 是否需要关闭本窗口
        if (1 == finishFlag) {
            // With finishFlag 1 from the intent, the activity closes right after the list is
            // rebuilt.
            finish();
        }
    }

    /**
     * Stored ids are added to the sets, not replacing them, and the cached JSON is parsed so a
     * list appears before any fetch finishes.
     */
    public final void loadFromPreferences() {
        SharedPreferences sp = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
        globalFuzz = sp.getBoolean("key_global_fuzz", false);
        configJson = sp.getString("key_mock_configurations", "");
        Set<String> selectedSet = sp.getStringSet("key_mock_configurations_selected_id", null);
        if (selectedSet != null) {
            mockSelectedIds.addAll(selectedSet);
        }
        Set<String> fuzzSet = sp.getStringSet("key_fuzz_configurations_selected_id", null);
        if (fuzzSet != null) {
            fuzzSelectedIds.addAll(fuzzSet);
        }
        parseConfigJson();
    }

    /**
     * Works in two stages. First, a plain "id" extra that is non-empty and not "-1" is stored and
     * fetched, and the method returns without reading the URI; "-1" rebuilds the list from ids
     * saved in preferences. Second, only for a data URI with a "disguiser" path segment, named
     * parameters change the id sets, flags and test case.
     */
    public final void loadFromIntent() {
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();

        // id为"-1"时使用本地已选中的配置，否则从服务端拉取
        String id = intent.getStringExtra("id");
        if ((!TextUtils.isEmpty(id)) && (!id.equals("-1"))) {
            DisguiserSettings.setTestCaseId(id);
            fetchConfigs(DisguiserSettings.getServerUrl() + "/api/easymock/getTestCaseListById?id=" + id);
            return;
        } else if ((id != null) && (id.equals("-1"))) {
            SharedPreferences sp = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
            Set<String> selectedSet = sp.getStringSet("key_mock_configurations_selected_id", null);
            // Each saved id becomes an item whose comment falls back to the id when no stored JSON
            // is found; these items carry no api or json.
            configs.clear();
            if (selectedSet != null && selectedSet.size() > 0) {
                for (String select : selectedSet) {
                    ConfigItem item = new ConfigItem();
                    item.id = select;
                    item.comment = select;
                    String config = sp.getString(select, null);
                    if (TextChecks.isNotEmpty(config)) {
                        JSONObject jo = JSON.parseObject(config);
                        item.comment = jo.getString("comment");
                    }

                    if (mockSelectedIds.contains(item.id)) {
                        item.selected = true;
                    }

                    if (fuzzSelectedIds.contains(item.id)) {
                        item.fuzzSelected = true;
                    }

                    configs.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();

        Uri uri = intent.getData();

        if (uri == null) {
            return;
        }
        List<String> paths = uri.getPathSegments();
        // Intents without a "disguiser" path segment end here after the "id" extra is handled.
        if (paths == null || paths.isEmpty() || !paths.contains("disguiser")) {
            return;
        }

        String tmpTestCase = IntentParams.getParam(intent, "testCase", "");
        // An empty testCase parameter falls back to the last stored test case id.
        String testCase = tmpTestCase;

        if (TextUtils.isEmpty(tmpTestCase)) {
            testCase = DisguiserSettings.getTestCaseId();
        }

        String enableMockConfigId = IntentParams.getParam(intent, "enableMockConfigId", "");
        String disableMockConfigId = IntentParams.getParam(intent, "disableMockConfigId", "");
        String clearConfig = IntentParams.getParam(intent, "clearConfig", "");
        String startFuzz = IntentParams.getParam(intent, "startFuzz", "");
        String stopFuzz = IntentParams.getParam(intent, "stopFuzz", "");
        String startGlobalFuzz = IntentParams.getParam(intent, "startGlobalFuzz", "");
        String stopGlobalFuzz = IntentParams.getParam(intent, "stopGlobalFuzz", "");
        String startUpdate = IntentParams.getParam(intent, "startUpdate", "");
        String stopUpdate = IntentParams.getParam(intent, "stopUpdate", "");
        String stopUpload = IntentParams.getParam(intent, "stopUpload", "");
        String finshActivity = IntentParams.getParam(intent, "finshActivity", "0");
        // A missing finshActivity parameter gives 0, which leaves the activity open.
        finishFlag = Integer.parseInt(finshActivity.trim());

        if (!TextUtils.isEmpty(clearConfig)) {
            // Same effect as the clear menu action; the method carries on afterwards, so a test
            // case fetch further down can fill the list again.
            configs.clear();
            adapter.notifyDataSetChanged();
            SharedPreferences sp = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("key_disguiser_test_open", false).apply();
            editor.clear().apply();

            showToast(MockCaseActivity.this, "Mock配置已清空", 500);

            // 是否需要关闭本窗口
            if (1 == finishFlag) {
                finish();
            }
        }

        if (!TextUtils.isEmpty(enableMockConfigId)) {
            // Values are comma-separated ids, for example "12,15" adds both. Enabling runs before
            // disabling, so an id named in both ends up removed.
            mockSelectedIds.addAll(Arrays.asList(enableMockConfigId.split(",")));
        }

        if (!TextUtils.isEmpty(disableMockConfigId)) {
            List<String> ids = Arrays.asList(disableMockConfigId.split(","));
            for (String id1 : ids) {
                mockSelectedIds.remove(id1);
            }
        }

        if (!TextUtils.isEmpty(startFuzz)) {
            // Fuzz ids follow the same order: an id both started and stopped ends up removed.
            fuzzSelectedIds.addAll(Arrays.asList(startFuzz.split(",")));
        }
        if (!TextUtils.isEmpty(stopFuzz)) {
            List<String> ids = Arrays.asList(stopFuzz.split(","));
            for (String id2 : ids) {
                fuzzSelectedIds.remove(id2);
            }
        }

        if (!TextUtils.isEmpty(startGlobalFuzz)) {
            globalFuzz = true;
        }

        // Checked after the start flag, so stop wins when both are given.
        if (!TextUtils.isEmpty(stopGlobalFuzz)) {
            globalFuzz = false;
        }

        if (!TextUtils.isEmpty(startUpdate)) {
            DisguiserSettings.setUploadEnabled(true);
        }

        // Either stop parameter turns uploading off, even when startUpdate was also given.
        if (!TextUtils.isEmpty(stopUpdate)) {
            DisguiserSettings.setUploadEnabled(false);
        }

        if (!TextUtils.isEmpty(stopUpload)) {
            DisguiserSettings.setUploadEnabled(false);
        }

        // A real test case id is stored and fetched; the id sets changed above then apply when the
        // response is parsed.
        if ((!TextUtils.isEmpty(testCase)) && (!testCase.equals("-1"))) {
            DisguiserSettings.setTestCaseId(testCase);
            fetchConfigs(DisguiserSettings.getServerUrl() + "/api/easymock/getTestCaseListById?id=" + testCase);
        } else {
            // "-1" rebuilds the list from saved ids exactly like the first stage, now using the id
            // sets updated by this intent.
            if (testCase.equals("-1")) {
                SharedPreferences sp = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
                Set<String> selectedSet = sp.getStringSet("key_mock_configurations_selected_id", null);
                configs.clear();
                if (selectedSet != null && selectedSet.size() > 0) {
                    for (String select : selectedSet) {
                        ConfigItem item = new ConfigItem();
                        item.id = select;
                        item.comment = select;
                        String config = sp.getString(select, null);
                        if (TextChecks.isNotEmpty(config)) {
                            JSONObject jo = JSON.parseObject(config);
                            item.comment = jo.getString("comment");
                        }
                        if (mockSelectedIds.contains(item.id)) {
                            item.selected = true;
                        }
                        if (fuzzSelectedIds.contains(item.id)) {
                            item.fuzzSelected = true;
                        }
                        configs.add(item);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty URL is ignored; each call starts a new task with its own progress dialog check.
     */
    public final void fetchConfigs(String url) {
        if (!TextUtils.isEmpty(url)) {
            new FetchTask().execute(url);
        }
    }
}

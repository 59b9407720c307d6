/*
 * Tab list page configured entirely by the intent that launches it. It reads biz type, name,
 * title, tab, tracking values and query-style args from extras or from the link, then builds a
 * presenter that queries a fixed API with them. Load-more is switched off, and page tracking runs
 * only when both tracking values are present.
 */
package com.global.seller.center.dx.container.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.ui.presenter.DXBaseTabListPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pagetrack.PageTracker;

public class DXCCommonActivity extends DXCTabListActivity {


    public String bizType;
    public String name;
    public String title;
    public JSONObject args;
    public String tab;
    public String spm;

    /**
     * Used together with spm to gate page tracking in onPause and onResume.
     */
    public String pageName;

    public final void parseIntentExtras() {
        if (getIntent() != null) {
            bizType = extra("bizType");
            name = extra("name");
            title = extra("title");
            tab = extra("tab");
            spm = extra("spm");
            pageName = extra("pageName");
            String argsData = extra("args");
            // The args string is read as a URL query. Example: "a=1&b=2" becomes "?a=1&b=2" and
            // then {"a":"1","b":"2"}; a string with no parameters leaves args null.
            if (!TextUtils.isEmpty(argsData)) {
                String query = argsData;
                if (!argsData.startsWith("?")) {
                    query = "?" + query;
                }
                Uri argsUri = Uri.parse(query);
                Set<String> names = argsUri.getQueryParameterNames();
                if (names != null && names.size() > 0) {
                    args = new JSONObject();
                    for (String key : names) {
                        // For a repeated key, only its first value is kept.
                        args.put(key, argsUri.getQueryParameter(key));
                    }
                }
            }
        }
    }


    /** The intent's extra, else the query parameter of its link (a link that Nav opens carries no extras). */
    public final String extra(String key) {
        String value = getIntent().getStringExtra(key);
        // The isHierarchical check guards getQueryParameter, which throws on opaque URIs.
        if (value == null && getIntent().getData() != null && getIntent().getData().isHierarchical()) {
            value = getIntent().getData().getQueryParameter(key);
        }
        return value;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fields must be filled before super.onCreate, which creates the presenter and asks it
        // to load the first page.
        parseIntentExtras();
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, once the layout holding the title bar exists.
        getTitleBar().setTitle(title);
    }

    @Override
    public void onPause() {
        // Tracking is reported only when both spm and pageName were passed in.
        if (!TextUtils.isEmpty(spm) && !TextUtils.isEmpty(pageName)) {
            PageTracker.onPagePause(this, spm, null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (!TextUtils.isEmpty(spm) && !TextUtils.isEmpty(pageName)) {
            PageTracker.onPageResume(this, pageName);
        }
        super.onResume();
    }

    @Override
    public int getEventId() {
        // onEvent handles only local messages that carry this code.
        return 10;
    }

    @Override
    public boolean isEnableLoadMore() {
        return false;
    }

    @Override
    public boolean isEnableLoadMoreWithTabIndex(int tabCurrentIndex) {
        return false;
    }

    @Override
    public DXBaseTabListPresenter createPresenter(Context context) {
        return new DXBaseTabListPresenter(context, engine) {
            @Override
            public Map<String, String> getParams(int tabIndex) {
                Map<String, String> params = new HashMap<>();
                params.put("bizType", bizType);
                params.put("name", name);
                // args is sent as one JSON string; the key is left out when no args were parsed.
                if (args != null) {
                    params.put("args", args.toJSONString());
                }
                return params;
            }

            @Override
            public String getApiName() {
                return "mtop.global.merchant.platform.order.query";
            }

            @Override
            public String getQuery() {
                // The tab value from the intent is passed to the presenter as its query.
                return tab;
            }
        };
    }
}

/*
 * Hosts the real-time promotion dashboard: a shop-name header, a KeyDataView and a GMVChartView,
 * all refreshed on a timer. onCreateView reads the activity id and refresh interval from user
 * preferences and asks for the shop name. A Handler message drives a loop in which refreshData
 * fetches every panel and queues the next run; onStart queues the first run, onStop and hiding
 * cancel it, and showing the page again runs it at once. The activity id is a static field that
 * KeyDataView also reads, so all instances share it.
 */
package com.global.seller.center.home.promodata;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.R;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.platform.preferences.EnvPreferences;
import com.global.seller.center.platform.session.SessionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大促数据实时大盘
 */
public class PromotionDataFragment extends AbsBaseFragment {
    /**
     * Replaced in onCreateView by the preference value, which defaults to an empty string.
     */
    public static String activityId = "9999920191111";
    private static final int MSG_REFRESH = 1;
    private TextView shopNameView;
    private String shopName;
    private KeyDataView keyDataView;
    private GMVChartView gmvChartView;
    /**
     * Starts at 30 s, then onCreateView replaces it with the preference in seconds times 1000,
     * defaulting to 10 s; onStart comes after onCreateView, so the first delay already uses the
     * preference.
     */
    private int requestInterval = 30 * 1000;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                refreshData();
            }
        }
    };

    public static void triggerRefresh(PromotionDataFragment fragment) {
        fragment.refreshData();
    }

    public static String getShopName(PromotionDataFragment promotionDataFragment) {
        return promotionDataFragment.shopName;
    }

    public static String setShopName(PromotionDataFragment promotionDataFragment, String shopName) {
        promotionDataFragment.shopName = shopName;
        return shopName;
    }

    public static TextView getShopNameView(PromotionDataFragment promotionDataFragment) {
        return promotionDataFragment.shopNameView;
    }

    /**
     * Needs keyDataView and gmvChartView from onCreateView. Each run queues the next, so the loop
     * lasts until MSG_REFRESH is removed; shop info is requested again only while no name is
     * stored.
     */
    private void refreshData() {
        if (TextUtils.isEmpty(shopName)) {
            fetchShopInfo();
        }
        keyDataView.fetchDataFromServer();
        gmvChartView.fetchDataFromServer();
        handler.sendEmptyMessageDelayed(MSG_REFRESH, requestInterval);
    }

    public void fetchShopInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("servicePath", "getSellerShopInfo4Hsf");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activityId", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params", jsonObject.toString());
        NetUtil.sendMtopRequest("mtop.ae.seller.app.dashboard", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                // The name sits at data.data.shopName. If the key is absent nothing changes; if it
                // is present but empty, only the 生意参谋 label is shown. In both cases shopName stays
                // empty and the next refresh asks again.
                JSONObject data2 = data.optJSONObject("data");
                if (data2 != null) {
                    JSONObject data3 = data2.optJSONObject("data");
                    if (data3 != null && data3.has("shopName")) {
                        setShopName(PromotionDataFragment.this, data3.optString("shopName"));
                        if (!TextUtils.isEmpty(getShopName(PromotionDataFragment.this))) {
                            getShopNameView(PromotionDataFragment.this).setText(getShopName(PromotionDataFragment.this) + " x 生意参谋");
                        } else {
                            getShopNameView(PromotionDataFragment.this).setText("生意参谋");
                        }
                    }
                }
            }

            @Override
            public void onResponseError(String api, String ret, JSONObject data) {
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String userId = LoginModule.getInstance().getUserId();
        // Set before inflating, because KeyDataView's constructor sends its first request with
        // this id.
        activityId = EnvPreferences.getUserPreferences(userId)
                .getString("ae_promotion_activityId", "");
        View view = inflater.inflate(R.layout.promotion_data_fragment_layout, container, false);
        shopNameView = view.findViewById(R.id.shop_name);
        keyDataView = view.findViewById(R.id.key_data_view);
        gmvChartView = view.findViewById(R.id.gmv_chart_view);

        fetchShopInfo();
        requestInterval = EnvPreferences.getUserPreferences(userId)
                .getInt("ae_promotion_req_interval", 10) * 1000;
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding cancels the queued run, so no requests go out while the page is not shown.
            handler.removeMessages(MSG_REFRESH);
        } else {
            // Removing first keeps a single loop alive; the immediate message refreshes every
            // panel as soon as the page is shown again.
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessage(MSG_REFRESH);
            SessionUtil.updatePageName(PromotionDataFragment.class.getSimpleName(), "Page_AEDashboardMainPage");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.updatePageName(PromotionDataFragment.class.getSimpleName(), "Page_AEDashboardMainPage");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loop's first run comes one interval after start, not at once; KeyDataView already
        // requested its data when it was created.
        handler.sendEmptyMessageDelayed(MSG_REFRESH, requestInterval);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the queued run is cancelled; responses already in flight can still update the
        // views.
        handler.removeMessages(MSG_REFRESH);
    }
}

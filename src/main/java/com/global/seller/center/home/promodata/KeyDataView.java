/*
 * Shows a promotion's live key metrics and fetches them itself as soon as it is built.
 * fetchDataFromServer sends a dashboard request for PromotionDataFragment.activityId, parses the
 * response into KeyDataEntity and passes it to updateView. updateView fills the metric texts and,
 * when the paid amount changed, restarts a Handler loop that counts the GMV text up from zero in
 * about twenty steps. The static activityId must be set before the view is inflated, because init
 * sends the first request.
 */
package com.global.seller.center.home.promodata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.R;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyDataView extends FrameLayout {
    /**
     * Money keeps two decimals with grouping, so 12345.6 becomes 12,345.60; counts below use
     * grouping and no decimals.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#,##0.00");
    private DecimalFormat mIntegerFormat = new DecimalFormat("#,###");
    private static final int MSG_UPDATE_GMV = 1;
    private TextView mGmvTv;
    private TextView mShopUVTv;
    private TextView mPayRateTv;
    private TextView mPricePerBuyerTv;
    private TextView mPaidBuyerCountTv;
    private TextView mPaidOrderCountTv;
    private TextView mAppPayRateTv;
    /**
     * Last amount received; starts at 0 and decides whether a response restarts the count-up.
     */
    private double mActivityPayAmt;
    // Counts the GMV text up to mActivityPayAmt in steps of arg2 every 50 ms
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_GMV) {
                // arg1 is the value shown in this frame and arg2 the step, both ints. Each frame
                // shows arg1 and queues arg1 + arg2; once that reaches the target, the exact
                // amount is shown and nothing is queued. A target of 1000 with step 50 shows 0,
                // 50, …, 950, then $1,000.00 after about a second.
                int current = msg.arg1 + msg.arg2;
                if (current >= mActivityPayAmt) {
                    mGmvTv.setText("$" + mDecimalFormat.format(mActivityPayAmt));
                } else {
                    mGmvTv.setText("$" + mDecimalFormat.format(msg.arg1));
                    Message msgNew = Message.obtain(mHandler, MSG_UPDATE_GMV);
                    msgNew.arg1 = current;
                    msgNew.arg2 = msg.arg2;
                    mHandler.sendMessageDelayed(msgNew, 50);
                }
            }
        }
    };

    public KeyDataView(Context context) {
        super(context);
        init();
    }

    public KeyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The text views are bound before the request is sent, since the response callback writes to
     * them.
     */
    private void init() {
        inflate(getContext(), R.layout.key_data_view_layout, this);
        mGmvTv = findViewById(R.id.gmv_tv);
        mShopUVTv = findViewById(R.id.shop_uv);
        mPayRateTv = findViewById(R.id.pay_rate);
        mPricePerBuyerTv = findViewById(R.id.price_per_buyer);
        mPaidBuyerCountTv = findViewById(R.id.paid_buyer_count);
        mPaidOrderCountTv = findViewById(R.id.paid_order_count);
        mAppPayRateTv = findViewById(R.id.app_pay_rate);

        fetchDataFromServer();
    }

    public void fetchDataFromServer() {
        Map<String, String> params = new HashMap<>();
        params.put("servicePath", "marketingGetActivitySofar4Hsf");
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads the static id shared with the fragment at call time, so a later refresh asks
            // for whatever id the fragment has set by then.
            jsonObject.put("activityId", PromotionDataFragment.activityId);
            jsonObject.put("rankType", "hour");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params", jsonObject.toString());
        NetUtil.sendMtopRequest("mtop.ae.seller.app.dashboard", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                // The metrics sit under the response's data field, and KeyDataEntity nests them
                // once more in its own data field. Error responses are ignored, so the last values
                // stay on screen.
                JSONObject data2 = data.optJSONObject("data");
                if (data2 != null) {
                    KeyDataEntity entity = JSON.parseObject(data2.toString(), KeyDataEntity.class);
                    updateView(entity);
                }
            }

            @Override
            public void onResponseError(String api, String ret, JSONObject data) {
            }
        });
    }

    public void updateView(KeyDataEntity entity) {
        if (entity == null) {
            return;
        }

        if (entity.data != null) {
            // The count-up restarts only for a new amount; pending frames are removed first so two
            // loops never write the GMV text at once. The step is a twentieth of the amount but at
            // least 1, so small amounts still advance.
            if (entity.data.activityPayAmt != mActivityPayAmt) {
                mActivityPayAmt = entity.data.activityPayAmt;
                mHandler.removeMessages(MSG_UPDATE_GMV);
                Message msg = Message.obtain(mHandler, MSG_UPDATE_GMV);
                msg.arg1 = 0;
                msg.arg2 = Math.max(1, (int) (mActivityPayAmt / 20));
                mHandler.sendMessage(msg);
            } else {
                mGmvTv.setText("$" + mDecimalFormat.format(mActivityPayAmt));
            }
            mShopUVTv.setText(mIntegerFormat.format(entity.data.activitySoFarUv));
            // Rates arrive as fractions and are shown as percentages, so 0.1234 becomes 12.34%.
            mPayRateTv.setText(String.format("%.2f%%", entity.data.activityPayRate*100));
            mPricePerBuyerTv.setText(mIntegerFormat.format(entity.data.activitySofarPayItemCnt));
            mPaidBuyerCountTv.setText(mIntegerFormat.format(entity.data.activitySofarPayBuyers));
            mPaidOrderCountTv.setText(mIntegerFormat.format(entity.data.activitySofarPayOrders));
            mAppPayRateTv.setText(String.format("%.2f%%", entity.data.activitySofarAPPPayAmtRatio*100));
        }
    }

    public static class KeyDataEntity implements Serializable {
        public Data data;
        public String updateTime;

        public static class Data implements Serializable {
            public double activityPayAmt;
            public int activitySoFarUv;
            public float activityPayRate; // 支付转化率
            public float activitySofarPayItemCnt;
            public int activitySofarPayBuyers; // 支付买家数
            public int activitySofarPayOrders; // 支付订单数
            public float activitySofarAPPPayAmtRatio;
        }
    }
}

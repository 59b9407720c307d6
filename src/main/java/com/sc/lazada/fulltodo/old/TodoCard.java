/*
 * Card view for one to-do item: setData fills the icon, title, description and a row of indicator
 * dots, and resolves where the action button leads. The target comes from the item's business data
 * and is dispatched by event name to a plugin page, a web page or a native route, or to a toast
 * with the item's tip when it is not clickable. The finished flag starts from the item and can
 * later be set by updateCompleteState, which also swaps the button for the completed view.
 */
package com.sc.lazada.fulltodo.old;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import sdk.shared.core.base.foundation.common.UrlConfig;
import sdk.shared.core.base.foundation.common.runtime.AppRuntimeUtils;
import sdk.shared.core.base.foundation.common.utils.ScreenUtils;
import sdk.shared.core.base.foundation.common.utils.StringUtils2;
import sdk.shared.core.base.foundation.kit.image.ImageUtils;
import sdk.module.app.res.R;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.home.NewTodoModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoCard extends FrameLayout {
    /**
     * Read through isFinished by the activity's adapter to decide whether every task is done.
     */
    private boolean finished = false;
    private ImageView cover;
    private TextView title;
    private View mTryMore;
    private TextView desc;
    private TextView mBtnTryNow;
    private View mCompleteView;

    private String appkey;
    private String pageUrl;
    private String eventName; // 按钮事件
    private int curType;
    private boolean clickable;
    private String clickableTips; //如果不可点击，则进行提示
    /**
     * Matched as text against the type passed to updateCompleteState.
     */
    private String todoTypeId; // 必要的类型，用来处理后续回来的数据
    private LinearLayout indicatorLayout;
    private String extra;

    public TodoCard(Context context) {
        this(context, null);
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * size is the total number of cards and index is this card's zero-based position, both used
     * only for the indicator dots.
     */
    public void setData(NewTodoModule.TodoItem item, int size, int index) {
        ImageUtils.loadImage(cover, item.icon, 1.0f);
        title.setText(item.title);
        desc.setText(item.detail);

        // The "url" field of the page JSON is preferred; appkey and extra are set only when that
        // JSON parses, so a malformed page leaves them unset.
        if (item.bizData != null && !TextUtils.isEmpty(item.bizData.page)) {
            try {
                JSONObject object = new JSONObject(item.bizData.page);
                this.pageUrl = object.optString("url");
                this.appkey = item.bizData.appkey;
                this.extra = item.bizData.extraData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // optString yields an empty string for a missing key, so an absent "url" and an
        // unparseable page both fall back to bizData.url.
        if (TextUtils.isEmpty(this.pageUrl) && item.bizData != null) {
            this.pageUrl = item.bizData.url;
        }
        this.eventName = item.eventName;
        this.todoTypeId = item.type;
        this.clickable = item.clickable;
        this.clickableTips = item.appClickableTips;

        finished = item.hasCompeleted;
        mBtnTryNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg) {
                // Fields are read when the button is clicked, not when it is bound. Event names
                // not handled below, and website or native events with an empty URL, do nothing.
                if (TodoCard.this.clickable) {
                    if ("openPlugin".equals(TodoCard.this.eventName)) {
                        // Missing extra data becomes an empty JSON object, so the plugin call
                        // always receives one.
                        com.alibaba.fastjson.JSONObject extraData = (TextUtils.isEmpty(TodoCard.this.extra)) ? new com.alibaba.fastjson.JSONObject() : JSON.parseObject(TodoCard.this.extra);
                        QAPInstance.getInstance().openQapPageInner(AppRuntimeUtils.getAppContext(), TodoCard.this.appkey,
                                TodoCard.this.pageUrl, extraData);
                    } else if ("openWebsite".equals(TodoCard.this.eventName)
                            && !TextUtils.isEmpty(TodoCard.this.pageUrl)) {
                        QAPInstance.getInstance().openPage(AppRuntimeUtils.getAppContext(), TodoCard.this.pageUrl);
                    } else if (StringUtils2.isEqual(TodoCard.this.eventName, "openNative")
                            && !TextUtils.isEmpty(TodoCard.this.pageUrl)) {
                        NavUri navUri = NavUri.get();
                        // A URL that already carries the app scheme is used as it is; any other
                        // value is treated as a path joined to the configured scheme and host.
                        if (TodoCard.this.pageUrl.startsWith(UrlConfig.getScheme())) {
                            navUri.url(TodoCard.this.pageUrl);
                        } else {
                            navUri.scheme(UrlConfig.getScheme()).host(UrlConfig.getHost()).path(TodoCard.this.pageUrl);
                        }
                        // The launch uses the application context, which requires
                        // FLAG_ACTIVITY_NEW_TASK to start an activity; CLEAR_TOP removes
                        // activities above an existing instance of the target.
                        Dragon.navigation(AppRuntimeUtils.getAppContext(), navUri)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .start();
                    }
                } else {
                    Toast.makeText(getContext(), TodoCard.this.clickableTips, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Only turns the completed view on; for unfinished items the layout's own visibility stays
        // in place.
        if (item.hasCompeleted) {
            mCompleteView.setVisibility(View.VISIBLE);
            mBtnTryNow.setVisibility(View.GONE);
        }

        // fill indicator
        for (int i = 0; i < size; i++) {
            // Dots are appended without clearing the layout; the activity builds a fresh card for
            // each response, so each card gets one row. For size 3 and index 1 the widths are 6,
            // 28 and 6 dp with two 6 dp gaps, 52 dp in total.
            View child = new View(indicatorLayout.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(6), ScreenUtils.dpToPx(6));
            if (i == index) {
                layoutParams.width = ScreenUtils.dpToPx(28);
                child.setBackground(getResources().getDrawable(R.drawable.dot_todo_card_selected));
            } else {
                layoutParams.width = ScreenUtils.dpToPx(6);
                child.setBackground(getResources().getDrawable(R.drawable.dot_todo_card_normal));
            }
            if (i > 0) {
                layoutParams.leftMargin = ScreenUtils.dpToPx(6);
            }
            child.setLayoutParams(layoutParams);
            indicatorLayout.addView(child);
        }
    }

    public void updateCompleteState(int type) {
        if (String.valueOf(type).equals(todoTypeId)) {
            finished = true;
            mCompleteView.setVisibility(View.VISIBLE);
            mBtnTryNow.setVisibility(View.GONE);
        }
    }

    public TodoCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TodoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the card layout into this FrameLayout and caches its child views; setData
        // relies on these lookups having run first.
        LayoutInflater.from(context).inflate(R.layout.layout_todo_card, this, true);
        cover = findViewById(R.id.cover);
        title = findViewById(R.id.todo_title);
        mTryMore = findViewById(R.id.tv_add_more_product);
        desc = findViewById(R.id.tv_desc);
        mBtnTryNow = findViewById(R.id.btn_try_now);
        mCompleteView = findViewById(R.id.container_todo_complete);
        indicatorLayout = findViewById(R.id.layout_indicator);
    }
}

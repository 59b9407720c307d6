/*
 * Shows every received log record as red text laid over an activity. init builds a full-size
 * FrameLayout holding a padded TextView and adds it to the activity's decor view. Each onReceived
 * serialises the LogModel to JSON and appends it as one line on the main thread. init must run
 * before onReceived, since the handler, buffer and view are only created there.
 */
package com.taobao.windmill.bundle.analyzer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.analyzer.ILogReceiver;
import com.taobao.windmill.analyzer.LogModel;
import com.taobao.windmill.bundle.container.utils.CommonUtils;

public class ScreenLogReceiver implements ILogReceiver {

    private ViewGroup mRootView;
    private TextView mContentView;
    /**
     * Holds all lines received so far; it is never trimmed, so the whole history is set on the
     * text view each time.
     */
    private StringBuilder mContent;
    private Handler mUIHandler;

    public void init(Activity act) {
        mRootView = new FrameLayout(act);
        mContentView = new TextView(act);
        mContentView.setTextColor(Color.RED);

        int padding = CommonUtils.dp2px(20);
        mContentView.setPadding(padding, padding, padding, padding);
        mRootView.addView(mContentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // Adding to the decor view places the overlay above the activity's own content.
        ViewGroup contentView = (ViewGroup) act.getWindow().getDecorView();
        contentView.addView(mRootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ));

        mContent = new StringBuilder();
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReceived(int transactionId, final LogModel data, boolean multi) {
        // Posted to the main looper because the TextView may only be changed there; this also
        // keeps all appends to mContent on one thread.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mContent.append(JSON.toJSONString(data)).append("\n");
                mContentView.setText(mContent.toString());
            }
        });
    }
}

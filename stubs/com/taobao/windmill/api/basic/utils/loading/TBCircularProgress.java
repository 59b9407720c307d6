/* Stand-in for the mini-app runtime's loading view (the maker's runtime, which no file holds): a spinner above its text. */
package com.taobao.windmill.api.basic.utils.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TBCircularProgress extends LinearLayout {
    private final TextView mText;

    public TBCircularProgress(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        mText = new TextView(context);
        addView(mText);
    }

    public void setProgressText(String text) {
        mText.setText(text);
    }
}

package com.taobao.windmill.bundle.container.widget.pri;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;

/**
 * The page's name in the middle of a private frame's bar. A name set before getView is shown when
 * the view is made.
 */
public class PriCenterNameAction extends PriAction implements IAppNameAction {
    private TextView mTextView;
    private String mName;
    private int mNameConfigType;

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setMaxLines(1);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            mTextView.setTextColor(Color.BLACK);
            mTextView.setText(mName);
        }
        return mTextView;
    }

    @Override
    public void setName(String name) {
        mName = name;
        applyText(mTextView, name);
    }

    @Override
    public void setAppNameVisible(int visibility) {
        applyVisibility(mTextView, visibility);
    }

    @Override
    public void setNameConfigType(int configType) {
        mNameConfigType = configType;
    }

    @Override
    public int getNameConfigType() {
        return mNameConfigType;
    }

    @Override
    public void resetWith(boolean hasAttention) {
    }

    /** A dark style gives black text and anything else white, as on the home action's title. */
    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }
}

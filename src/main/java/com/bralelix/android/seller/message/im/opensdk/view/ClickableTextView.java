/*
 * A text view whose link detection is switched on or off for every instance at once through one
 * static flag. Each constructor applies the flag, and a failing setText turns it off for all views
 * and retries without links.
 */
package com.bralelix.android.seller.message.im.opensdk.view;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.taobao.message.kit.util.MessageLog;

public class ClickableTextView extends AppCompatTextView {

    // 默认值为-1，首次使用时开启自动链接；setText发生异常后关闭
    public static int autoLinkMode = -1;

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called after the super constructor, so the mask it sets replaces any autoLink value
        // taken from the attributes.
        applyAutoLinkMask();
    }

    public static void disableAutoLink() {
        autoLinkMode = 0;
    }


    public final void applyAutoLinkMask() {
        if (autoLinkMode == -1) {
            autoLinkMode = 1;
        }
        // Only the value 1 gives Linkify.ALL; both 0 and -1 give no link detection.
        setAutoLinkMask(autoLinkMode == 1 ? (Linkify.ALL) : 0);
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        try {
            super.setText(text, type);
        } catch (Exception e) {
            // Clearing the mask on this view is needed as well, since disableAutoLink only changes
            // the static flag.
            disableAutoLink();
            setAutoLinkMask(0);
            super.setText(text);
            MessageLog.e("ClickableTextView", "setText exception: " + Log.getStackTraceString(e));
        }
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAutoLinkMask();
    }

}

/*
 * Lays out back and forward buttons, built in code, centred in a horizontal row; their clicks act
 * on whichever web view setWebView last gave. Each click checks the history first, so a press with
 * nowhere to go does nothing.
 */
package com.global.seller.center.foundation.plugin.we;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.container.h5.QAPUCWebView;

/** A bar under a web page with back and forward buttons over the page's web view. */
public class BottomNavBar extends LinearLayout {
    private final Button backButton;
    private final Button forwardButton;
    private QAPUCWebView webView;

    public BottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        backButton = new Button(context);
        backButton.setText(R.string.qap_nav_back);
        forwardButton = new Button(context);
        forwardButton.setText(R.string.qap_nav_forward);
        addView(backButton);
        addView(forwardButton);
        // Until setWebView is called, or after it is given null, both buttons do nothing.
        backButton.setOnClickListener(v -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        });
        forwardButton.setOnClickListener(v -> {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        });
    }

    /**
     * Each click reads this field, so replacing the web view moves both buttons to the new page's
     * history at once.
     */
    public void setWebView(QAPUCWebView webView) {
        this.webView = webView;
    }
}

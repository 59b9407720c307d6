/*
 * Supplies a WindVane UI model whose error page falls back to a newly built WebErrorView when none
 * is set, then raises that view above its siblings and shows it.
 */
package com.taobao.qianniu.qap.container;

import android.content.Context;
import android.taobao.windvane.view.WebErrorView;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

public class QAPWVUIModel extends WVUIModel {

    private Context mContext;

    public QAPWVUIModel(Context context, View view) {
        super(context, view);
        mContext = context;
    }

    @Override
    public View getErrorView() {
        return super.getErrorView();
    }

    @Override
    public void loadErrorPage() {
        if (getErrorView() == null) {
            setErrorView(new WebErrorView(mContext));
        } else {
            setErrorView(getErrorView());
        }

        // Bringing the view to the front keeps it from being hidden by the page content;
        // visibility is only changed when it is not already VISIBLE.
        getErrorView().bringToFront();
        if (getErrorView().getVisibility() != View.VISIBLE) {
            getErrorView().setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Builds a list footer from an inflated layout and switches its spinner and hint text by an
 * integer state. A bottom margin on its content area can be read and set, so callers can grow the
 * space below it.
 */
package com.alibaba.icbu.app.aliexpress.seller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class LoadMoreListViewFooter extends LinearLayout {

    private Context context;

    private View    contentView;
    private View    progressBar;
    private TextView hintTextView;

    public LoadMoreListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so it only gets full-width, wrap-height params
        // after addView below.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(
                R.layout.view_pull_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.view_pull_footer_content);
        progressBar = moreView.findViewById(R.id.view_pull_footer_progressbar);
        hintTextView = (TextView) moreView.findViewById(R.id.view_pull_footer_hint_textview);
    }

    /**
     * Assumes the content view's params are LinearLayout.LayoutParams, since they are cast to that
     * type here and in setBottomMargin.
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored and leave the previous margin, e.g. -5 changes nothing.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public void setState(int state) {

        // Every call first shows the content and hides the spinner, so only state 2 ends with the
        // spinner shown; values outside 0 to 4 get just this reset.
        contentView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        switch (state) {

            case 0:
                hintTextView.setVisibility(View.VISIBLE);
                hintTextView.setText(R.string.view_pull_footer_hint_normal);
                break;

            case 1:
                hintTextView.setVisibility(View.VISIBLE);
                hintTextView.setText(R.string.view_pull_footer_hint_ready);

                break;

            case 2:
                progressBar.setVisibility(View.VISIBLE);
                hintTextView.setText(R.string.view_pull_footer_loading_more);
                break;
            case 3:
                hintTextView.setVisibility(View.VISIBLE);
                break;
            case 4:
                hintTextView.setText(R.string.view_pull_footer_loaded_more);
                break;
        }
    }
}

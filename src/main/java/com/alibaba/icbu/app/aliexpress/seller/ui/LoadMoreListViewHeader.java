/*
 * Provides a pull-down list header whose arrow, spinner and hint follow three states: reset,
 * release-to-refresh and refreshing. Callers set its visible height directly. The inflated content
 * starts at zero height and is bottom-aligned, so as setVisiableHeight raises the height the lower
 * part shows first. setState flips the arrow with rotate animations as the state moves between
 * reset and release, and swaps the arrow for the spinner while refreshing.
 */
package com.alibaba.icbu.app.aliexpress.seller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class LoadMoreListViewHeader extends LinearLayout {

    private static final int RESET       = 0;
    private static final int RELEASE_TIP = 1;
    private static final int REFRESH     = 2;

    private LinearLayout headerView;
    private ImageView    arrowImageView;
    private ProgressBar  progressBar;
    private TextView     tipsTextView;

    private Animation    rotateUpAnimation;
    private Animation    rotateDownAnimation;

    /**
     * Both arrow rotations last this many milliseconds.
     */
    private final int    rotateDuration  = 180;

    /**
     * Last state applied by setState, starting as RESET; it decides which arrow animation a
     * transition needs.
     */
    private int          state           = 0;

    // -----------------------------------------------------------------------------
    // Constructors:

    public LoadMoreListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // -----------------------------------------------------------------------------
    // Private Methods:

    private void initView(Context context) {
        // Zero height keeps the header hidden until setVisiableHeight grows it.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);

        // init header view
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_pull_head,
                null);
        addView(headerView, lp);

        // Bottom gravity pins the content to the lower edge, so it comes into view from the bottom
        // as the height grows.
        setGravity(Gravity.BOTTOM);

        arrowImageView = (ImageView) findViewById(R.id.head_arrowImageView);
        tipsTextView = (TextView) findViewById(R.id.head_tipsTextView);
        progressBar = (ProgressBar) findViewById(R.id.head_progressBar);

        // header animation
        rotateUpAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        // Fill-after keeps the arrow at its final angle, turned 180 degrees, until the reverse
        // animation runs.
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    // -----------------------------------------------------------------------------
    // Public Methods:

    public int getVisiableHeight() {
        // Reports the inner content's laid-out height, which only reflects a setVisiableHeight
        // call after the next layout pass.
        return headerView.getHeight();
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so repeated calls don't restart an arrow
        // animation.
        if (state == this.state)
            return;

        if (state == REFRESH) {
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {

            case RESET:
                // Only a return from release rotates the arrow back; leaving refresh just clears
                // the animation, because the arrow was hidden then.
                if (this.state == RELEASE_TIP) {
                    arrowImageView.startAnimation(rotateDownAnimation);
                }
                if (this.state == REFRESH) {
                    arrowImageView.clearAnimation();
                }
                tipsTextView.setText(R.string.view_pull_header_hint_normal);
                break;

            case RELEASE_TIP:
                if (this.state != RELEASE_TIP) {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateUpAnimation);
                    tipsTextView.setText(R.string.view_pull_header_hint_ready);
                }
                break;

            case REFRESH:
                tipsTextView.setText(R.string.view_pull_header_hint_loading);
                break;

            default:
                break;
        }

        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights clamp to zero, e.g. -12 hides the header.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

}

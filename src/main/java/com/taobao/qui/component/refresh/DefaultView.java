/*
 * Default header and footer content: an icon that scales, fades and rotates with pull distance,
 * spins while refreshing, and gives way to a ripple text showing the result. When a result string
 * was set, performShowResult displays it and posts delayCompleteTask, which resumes the completion
 * hook after RESULT_SHOW_TIME. resetView clears the string and restores the icon for the next
 * pull.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.taobao.qui.QUI;
import com.taobao.qui.R;
import com.taobao.qui.cell.CeRippleTextView;

import ui.scroll.PageScrollState;

/**
 * 用于提供基本的刷新View
 *
 *
 */
class DefaultView extends AbsRefreshView {

    ImageView refreshImageView;

    CeRippleTextView resultTextView;

    Animation refreshAnimation;

    String resultInfo;

    /**
     * The result display time in milliseconds, 600 by default. setResultDuration replaces it only
     * with a positive value.
     */
    private long RESULT_SHOW_TIME = 600;

    /**
     * Both heights default to 38dp and are replaced only by positive values from the setters.
     */
    private int NORMAL_HEIGHT;
    private int RESULT_HEIGHT;


    /**
     * This task is posted on resultTextView, which is why it is removed from there on detach.
     */
    private Runnable delayCompleteTask = new Runnable() {
        @Override
        public void run() {
            completeHandler.resume();
        }
    };

    public DefaultView(Context context, CoPullToRefreshView pullToRefreshView) {
        super(context, pullToRefreshView);
        // These assignments run after initView, which the superclass constructor already called.
        NORMAL_HEIGHT = QUI.dp2px(context, 38f);
        RESULT_HEIGHT = QUI.dp2px(context, 38f);
    }

    @Override
    public void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.qui_refresh_header, null);
        this.addView(root);
        refreshImageView = (ImageView) root.findViewById(R.id.image_refresh);
        resultTextView = (CeRippleTextView) root.findViewById(R.id.ripple_text);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
        // removeCallbacks
        resultTextView.removeCallbacks(delayCompleteTask);
    }

    @Override
    public void onPositionChange(int position, PageScrollState indicator) {
        // The ratio is capped at 1. For example, progress 0.5 gives alpha 127 and scale 0.5, and
        // progress 1.4 gives alpha 255 and scale 1.
        float ratio = indicator.getProgress();
        ratio = Math.min(1.0f, ratio);
        refreshImageView.setAlpha((int) (255f * ratio));
        refreshImageView.setScaleX(ratio);
        refreshImageView.setScaleY(ratio);

        // The pull position is divided by the pixel size of one dp, then scaled by -1.5. A 40dp
        // pull rotates the icon by -60 degrees.
        float rotateAngle = indicator.getPosition() / QUI.dp2px(getContext(), 1f);

        refreshImageView.setRotation(-1.5f * rotateAngle);
        invalidate();
    }

    @Override
    public void onRefreshComplete() {
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }

        // When a result will be shown, the icon is hidden at once and the text takes its place.
        if (needShowResult()) {
            refreshImageView.setVisibility(GONE);
            resultTextView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void performRefresh() {
        // The animation is created once and reused. It spins about its centre, one turn per 1000
        // ms, repeating without end.
        if (refreshAnimation == null) {
            refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(-1);
            refreshAnimation.setFillAfter(true);
            refreshAnimation.setDuration(1000);
        }
        refreshImageView.startAnimation(refreshAnimation);
    }

    @Override
    public boolean performShowResult() {
        refreshImageView.setVisibility(GONE);
        resultTextView.setVisibility(VISIBLE);
        resultTextView.startRipple();
        resultTextView.setText(resultInfo);
        resultTextView.postDelayed(delayCompleteTask, RESULT_SHOW_TIME);
        // Returning true tells the completion hook not to resume now; delayCompleteTask resumes it
        // later.
        return true;
    }

    @Override
    public boolean needShowResult() {
        // A null or empty resultInfo means no result is shown.
        return !TextUtils.isEmpty(resultInfo);
    }

    @Override
    public void resetView() {
        // Clearing the text stops the next completion from showing a result left over from this
        // one.
        resultInfo = null;
        refreshImageView.setVisibility(VISIBLE);
        resultTextView.setVisibility(GONE);

        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
    }

    public void setRefreshDrawable(Drawable drawable) {
        if (drawable != null) {
            refreshImageView.setImageDrawable(drawable);
        }
    }

    /**
     * The height is applied to the icon's layout params and also kept as NORMAL_HEIGHT.
     */
    public void setRefreshHeight(int height) {
        if (height > 0) {
            ViewGroup.LayoutParams params = refreshImageView.getLayoutParams();
            params.height = height;
            NORMAL_HEIGHT = height;
            refreshImageView.setLayoutParams(params);
        }
    }

    public void setResultHeight(int height) {
        if (height > 0) {
            RESULT_HEIGHT = height;
        }
    }

    public void setResultInfo(String msg) {
        resultInfo = msg;
    }

    public void setResultDuration(int duration) {
        if (duration > 0) {
            RESULT_SHOW_TIME = duration;
        }
    }

    public void setResultBgColor(int colorId) {
        resultTextView.setRippleColor(colorId);
    }

    public void setResultTextColor(int colorId) {
        resultTextView.setTextColor(colorId);
    }



    public void setResultTextSize(float size) {
        // The size is applied in pixels because the layout passes values read with
        // getDimensionPixelSize.
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }







}

/*
 * A Weex refresh header that, when the "JDYHeaderStyle" property is "endAnamtionStyle" under a
 * list or scroller parent, replaces the host view's children with an inflated header holding an
 * image and a ripple text view. Pulling down fades, scales and rotates the image by drag progress,
 * and onRefresh starts an endless spin. Setting display to "hide" while the parent's swipe layout
 * is refreshing shows a result text, then closes the parent's refresh after a delay. imageView and
 * resultTextView are set only by setJDYHeaderStyle, and while imageView is null the pull and
 * refresh hooks keep only the base behaviour.
 */
package com.global.seller.center.foundation.plugin.widget;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qui.QUI;
import com.taobao.qui.cell.CeRippleTextView;
import com.taobao.qui.util.QuStringFormater;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = false)
public class QNRefreshControl extends WXRefresh {

    private ImageView imageView = null;
    private CeRippleTextView resultTextView = null;
    /**
     * Delay in milliseconds between showing the result text and closing the parent's refresh.
     */
    private long RESULT_SHOW_TIME = 600l;

    @Deprecated
    public QNRefreshControl(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy, BasicComponentData basicComponentData) {
        // The type argument is dropped and construction delegates to the four-argument
        // constructor.
        this(instance, parent, isLazy, basicComponentData);
    }

    public QNRefreshControl(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }
    /**
     * Text shown after a refresh; null or empty falls back to a "refreshed at" string with the
     * current time.
     */
    public String showText = "";

    public Animation refreshAnimation;
    /**
     * Builds the spin once and reuses it: a linear rotation about the image centre, 360 degrees
     * per 1000 ms, repeating forever; does nothing without the custom header.
     */
    public void LogindAnim(){
        if(imageView==null){
            return;
        }
        if(refreshAnimation==null){
            refreshAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(Animation.INFINITE);
            refreshAnimation.setFillAfter(true);
            refreshAnimation.setDuration(1000);
        }
        imageView.startAnimation(refreshAnimation);
    }


    @Override
    public void onPullingDown(float dy, int totalDragDistance, float maxDragDistance) {
        super.onPullingDown(dy, totalDragDistance, maxDragDistance);
        if(imageView==null){
            return;
        }
        imageView.setVisibility(View.VISIBLE);

        // Hides any result text left from the last refresh and stops the spin so the drag can set
        // the angle directly.
        resultTextView.setVisibility(View.GONE);
        imageView.clearAnimation();

        // Drag progress is capped at 1. For example, 150 px dragged of a 300 px maximum gives 0.5,
        // so alpha is (int)(255 * 0.5) = 127 and scale is 0.5.
        float rate = totalDragDistance > maxDragDistance ? 1f : (float) (totalDragDistance * 1.0 / maxDragDistance);
        imageView.setAlpha((int)(255f*rate));
        imageView.setScaleX(rate);
        imageView.setScaleY(rate);
        // Drag is converted to dp and turned at -1.5 degrees per dp, so a 100 dp pull rotates the
        // image to -150 degrees.
        float pulldp = totalDragDistance/QUI.dp2px(getContext(),1.0f);
        imageView.setRotation(pulldp*-1.5f);

        getHostView().invalidate();


    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        LogindAnim();
    }

    public boolean performShowResult(){
        imageView.setVisibility(View.GONE);

        resultTextView.setVisibility(View.VISIBLE);
        resultTextView.startRipple();
        // Fallback text is a resource string filled with the current time formatted as hours,
        // minutes and seconds.
        String refreshCompleteText = getContext().getResources().getString(R.string.qui_def_pull_to_refresh_time_str, QuStringFormater.formatHMS(System.currentTimeMillis()));

        resultTextView.setText(showText == null || showText.length() == 0 ? refreshCompleteText : showText);

        // The parent's host view is captured now so the delayed task closes the same bounce view.
        final BaseBounceView viewParent = (BaseBounceView) getParent().getHostView();
        // Posting to the main looper keeps the result text visible for RESULT_SHOW_TIME, then ends
        // the pull and reports completion, in that order.
        new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                viewParent.finishPullRefresh();
                viewParent.onRefreshingComplete();
            }
        }, RESULT_SHOW_TIME);

        return true;
    }

    @Override
    @WXComponentProp(name = "display")
    public void setDisplay(String display) {

        // Only the exact value "hide" acts; any other display value does nothing.
        if (!TextUtils.isEmpty(display) && display.equals("hide")) {


            // Acts only while a list or scroller parent is still refreshing; without the custom
            // header there is no result to show, so the refresh is closed at once.
            if ((getParent() instanceof WXListComponent || getParent() instanceof WXScroller) && ((BaseBounceView) getParent().getHostView()).getSwipeLayout().isRefreshing()){
                if(imageView==null){
                    ((BaseBounceView) getParent().getHostView()).finishPullRefresh();
                    ((BaseBounceView) getParent().getHostView()).onRefreshingComplete();
                }else{
                    performShowResult();
                }


            }
        }

    }
    @WXComponentProp(name = "JDYHeaderStyle")
    public void setJDYHeaderStyle(String fistbootview) {
        if ("endAnamtionStyle".equalsIgnoreCase(fistbootview)) {

            if ((getParent() instanceof WXListComponent || getParent() instanceof WXScroller)) {
                // Clears the default header views before adding the inflated one.
                getHostView().removeAllViews();
                ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP;

                // Inflated without a root, so the full-size, top-gravity params take effect when
                // it is added.
                ViewGroup parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.qui_refresh_header, null);
                if(parent instanceof LinearLayout){
                    ((LinearLayout)parent).setGravity(Gravity.CENTER_VERTICAL);
                }
                imageView = (ImageView) parent.findViewById(R.id.image_refresh);
                resultTextView = (CeRippleTextView) parent.findViewById(R.id.ripple_text);
                getHostView().addView(parent, lp);
            }
        }else{
            // Any other style drops both references, so later pull and refresh calls fall back to
            // the base behaviour.
            imageView = null;
            resultTextView = null;
        }
    }

    @Override
    public boolean setProperty(String key, Object param) {
        // "JDYHeaderStyle" is handled here and reported as applied even when the value can't be
        // read as a string; every other key goes to the base component.
        switch (key) {
            case "JDYHeaderStyle":
                String fistbootview = WXUtils.getString(param,null);
                if(fistbootview != null){
                    setJDYHeaderStyle(fistbootview);
                }
                return true;
            default:
                break;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "text")
    public void setText(String text) {
        showText = text;
    }
}

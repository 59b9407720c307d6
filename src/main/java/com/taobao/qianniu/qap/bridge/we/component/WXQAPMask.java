/*
 * Implements a Weex container component that shows its children in a full-screen, focusable
 * PopupWindow instead of inline. Building the host view creates the popup and shows it over the
 * Activity's decor view at the component's absolute position. If a page_container view exists but
 * is not yet shown, showing waits for a global layout listener on the content view, which shows
 * the popup once that container becomes visible. Dismissing the popup fires "visiblechanged" with
 * false, and removal detaches any pending listener and dismisses the popup.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.alibaba.aliweex.adapter.view.WXMaskView;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = true)
public class WXQAPMask extends WXVContainer {
    /**
     * Created in initComponentHostView; removeVirtualComponent dereferences it without a null
     * check, so host view creation must come first.
     */
    private PopupWindow mPopupWindow;
    /**
     * Set as the popup's content and returned as the host view, so child components are laid out
     * inside the popup.
     */
    private WXMaskView  mContainerView;
    /**
     * Set together with mLayoutListener only when showing is deferred; removeVirtualComponent
     * relies on the two being set as a pair.
     */
    private View mLayoutHostView;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public WXQAPMask(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Sends a one-entry map such as {"visible": false}; true is sent while the host view is built
     * and false from the dismiss listener.
     */
    private void fireVisibleChangedEvent(boolean visible) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("visible", visible);
        fireEvent("visiblechanged", params);
    }

    private boolean isViewVisible(View view) {
        Rect rect = new Rect();
        float top = view.getY();
        float bottom = top + view.getHeight();
        return rect.top < top && rect.bottom > bottom;
    }

    @Override
    public View initComponentHostView(@NonNull final Context context) {
        mContainerView = new WXMaskView(context);
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // setAttachedInDecor exists only from API 22, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mPopupWindow.setAttachedInDecor(true);
        }
        mPopupWindow.setContentView(mContainerView);

        // 设置容器的宽度
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置容器的高度
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Keeps the mask in place when the soft keyboard opens instead of resizing it.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // 设置容器可点击
        mPopupWindow.setFocusable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fireVisibleChangedEvent(false);
            }
        });
        fireVisibleChangedEvent(true);
        boolean needShow = true;
        // Deferral applies only to an Activity whose class simple name does not start with "QAP"
        // and that has a page_container view that is not shown; any other Activity shows the popup
        // at once below.
        if (context instanceof Activity && !context.getClass().getSimpleName().startsWith("QAP")) {
            Activity activity = (Activity) context;
            final View qapRoot = activity.findViewById(R.id.page_container);
            if (null != qapRoot && !qapRoot.isShown()) {
                // 如果qap容器未展示，延后展示气泡
                needShow = false;
                // 添加主activity的decorView 的全局布局监听器，确保qap容器展示后再去展示气泡
                final View contentView = activity.findViewById(android.R.id.content);
                mLayoutHostView = contentView;
                mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Called on each layout pass of the content view until the container is
                        // shown; the listener removes itself only on API 16 or later, where that
                        // method exists.
                        if (qapRoot.isShown()) {
                            mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, getAbsoluteX(), getAbsoluteY());
                            // 气泡显示之后移除监听器，避免重复回调引起气泡重复展示
                            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                };
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            }
        }
        // A context that is not an Activity never shows the popup.
        if (needShow && context instanceof Activity) {
            mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, getAbsoluteX(), getAbsoluteY());
        }
        return mContainerView;
    }

    @Override
    public void removeVirtualComponent() {
        // The version check matches the API 16 requirement of removeOnGlobalLayoutListener;
        // clearing the field afterwards prevents a second removal.
        if (mLayoutListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLayoutHostView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public boolean isVirtualComponent() {
        // Returning true marks the component as virtual, which goes with the
        // removeVirtualComponent override above.
        return true;
    }
}

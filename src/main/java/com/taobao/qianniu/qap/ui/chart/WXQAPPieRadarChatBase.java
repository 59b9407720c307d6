/*
 * Shared Weex component base for pie and radar charts whose host view is an MPAndroidChart
 * PieRadarChartBase. It adds the rotation and tap-highlight properties on top of WXQAPChartBase,
 * along with a spin method that JS can call. A spin requested before the host view exists is
 * stored with rememberLazyCall and replayed in onHostViewInitialized while mLock is held.
 */
package com.taobao.qianniu.qap.ui.chart;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXQAPPieRadarChatBase<T extends PieRadarChartBase<?>> extends WXQAPChartBase<T> {

    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            case "rotationEnabled":
                boolean rotationEnabled = WXUtils.getBoolean(param, true);
                getHostView().setRotationEnabled(rotationEnabled);
                return true;
            case "highlightPerTapEnabled":
                boolean highlightPerTapEnabled = WXUtils.getBoolean(param, true);
                getHostView().setHighlightPerTapEnabled(highlightPerTapEnabled);
                return true;
            case "rotationAngle":
                float rotationAngle = WXUtils.getFloat(param);
                getHostView().setRotationAngle(rotationAngle);
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @JSMethod
    public void spin(int durationX, float toAngle) {
        if (getHostView() != null) {
            float fromAngle = getHostView().getRotationAngle();
            getHostView().spin(durationX, fromAngle, fromAngle + toAngle, Easing.EasingOption.EaseInCubic);
        } else {
            rememberLazyCall("spin", durationX, toAngle);
        }
    }

    @Override
    public void onHostViewInitialized(T host) {
        super.onHostViewInitialized(host);
        // The queue is drained under mLock. Each entry is popped, and only entries named spin are
        // replayed; any other entry is removed without being run. The casts rely on spin having
        // stored a boxed int and a boxed float, in that order.
        synchronized (mLock) {
            if (mLazyCalls != null && !mLazyCalls.isEmpty()) {
                while (!mLazyCalls.isEmpty()) {
                    LazyCall lazyCall = mLazyCalls.pop();
                    if ("spin".equals(lazyCall.method)) {
                        spin((Integer) lazyCall.params[0], (Float) lazyCall.params[1]);
                    }
                }
            }
        }
    }
}

/*
 * Sets up the Weex runtime for QAP at application start. It builds a user-agent suffix from the
 * environment and publishes it as custom options. It initialises AliWeex with QAP image, tracking,
 * HTTP and URI adapters unless i() already returns a value, then registers QAP modules and
 * components. The full Weex user agent is stored in QAPSDKManager and forced into WXHttpUtil's
 * default through reflection. A registration failure aborts startup with a RuntimeException, and
 * JS service deployment is queued on the Weex bridge as the last step.
 */
package com.taobao.qianniu.qap.app;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.adapter.WXImgLoaderAdapter;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPConfig;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.app.weex.QAPHttpAdapter;
import com.taobao.qianniu.qap.app.weex.QAPUriAdapter;
import com.taobao.qianniu.qap.app.weex.QAPWebView;
import com.taobao.qianniu.qap.app.weex.QAPWeexUserTrackAdapter;
import com.taobao.qianniu.qap.app.weex.WXQAPInput;
import com.taobao.qianniu.qap.app.weex.WXQAPSwitch;
import com.taobao.qianniu.qap.bridge.we.ConfigModuleAdapter;
import com.taobao.qianniu.qap.bridge.we.NavigatorBarModuleAdapter;
import com.taobao.qianniu.qap.bridge.we.QAPCaller;
import com.taobao.qianniu.qap.bridge.we.QAPDialogModule;
import com.taobao.qianniu.qap.bridge.we.QAPLocationModule;
import com.taobao.qianniu.qap.bridge.we.QAPWXModalUIModule;
import com.taobao.qianniu.qap.bridge.we.QAPWXNavigatorModule;
import com.taobao.qianniu.qap.bridge.we.QAPWXStreamModule;
import com.taobao.qianniu.qap.bridge.we.WXActionSheetModule;
import com.taobao.qianniu.qap.bridge.we.WXDatePickerModule;
import com.taobao.qianniu.qap.bridge.we.WXEventModule;
import com.taobao.qianniu.qap.bridge.we.WXOpenIntentModule;
import com.taobao.qianniu.qap.bridge.we.WXPickerModule;
import com.taobao.qianniu.qap.bridge.we.component.PortableSlider;
import com.taobao.qianniu.qap.bridge.we.component.WXCustomScroller;
import com.taobao.qianniu.qap.bridge.we.component.WXQAPMask;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.ui.chart.WXQAPBarChart;
import com.taobao.qianniu.qap.ui.chart.WXQAPHorizontalBarChart;
import com.taobao.qianniu.qap.ui.chart.WXQAPLineChart;
import com.taobao.qianniu.qap.ui.chart.WXQAPPieChart;
import com.taobao.qianniu.qap.ui.chart.WXQAPRadarChart;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.http.WXHttpUtil;

import h.d.e.b.b.b.a;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WeexContainerInitiator implements QAPApplicationInitiator {
    /**
     * Set once in the constructor and read only in init.
     */
    private QAPConfig qapConfig;

    public WeexContainerInitiator(@NonNull QAPConfig qapConfig) {
        this.qapConfig = qapConfig;
    }

    @Override
    public void init(final Application app) {
        // Stays null when no environment is configured.
        String uaSuffix = null;
        QAPConfig.EnvironmentInfo environmentInfo = qapConfig.getEnvironmentInfo();
        if(environmentInfo != null) {
            // E.g. group G, name N, version 1.0 and ttid T give "G(N/1.0) NANDROID/T"; there is no
            // separator between the name and "ANDROID".
            uaSuffix = environmentInfo.getAppGroup() + "(" + environmentInfo.getAppName() + "/" + environmentInfo
                    .getAppVersion() + ") " + environmentInfo
                    .getAppName() + "ANDROID/" + environmentInfo.getTtid();
            WXSDKEngine.addCustomOptions("appName", environmentInfo.getAppName());
            WXSDKEngine.addCustomOptions("appGroup", environmentInfo.getAppGroup());
            WXSDKEngine.addCustomOptions("userAgent", uaSuffix);
        }

        // AliWeex is configured only when i() returns null; otherwise the existing configuration
        // is left untouched and these adapters are not installed.
        if(AliWeex.getInstance().i()==null) {
            InitConfig.Builder configBuilder = new InitConfig.Builder();
            configBuilder.setImgAdapter(new WXImgLoaderAdapter());
            configBuilder.setUtAdapter(new QAPWeexUserTrackAdapter());
            configBuilder.setHttpAdapter(new QAPHttpAdapter());
            configBuilder.setURIAdapter(new QAPUriAdapter());
            // The builder takes the Weex InitConfig plus the navigator-bar and config module
            // adapters before producing the AliWeex config.
            AliWeex.a.a_2 weexBuilder = new AliWeex.a.a_2();
            weexBuilder.c(configBuilder.build());
            weexBuilder.d(new NavigatorBarModuleAdapter());
            weexBuilder.b(new ConfigModuleAdapter());
            AliWeex.a weexConfig = weexBuilder.a();
            AliWeex.getInstance().o(app, weexConfig);
            AliWXSDKEngine.g();
        }

        // A WXException here is printed and setup continues.
        try {
            a.a();
        } catch (WXException e) {
            e.printStackTrace();
        }

        h.d.r.a.b.a.c(app);

        // Weex module names mapped to their implementing classes.
        Map<String, Class> stringMap = new HashMap<>();
        stringMap.put("navigator", QAPWXNavigatorModule.class);
        stringMap.put("stream", QAPWXStreamModule.class);
        stringMap.put("qapcaller", QAPCaller.class);
        stringMap.put("event", WXEventModule.class);
        stringMap.put("qappicker", WXPickerModule.class);
        stringMap.put("qapactionsheet", WXActionSheetModule.class);
        stringMap.put("qapdatepicker", WXDatePickerModule.class);
        stringMap.put("location", QAPLocationModule.class);
        stringMap.put("qapschema", WXOpenIntentModule.class);
        stringMap.put("modal", QAPWXModalUIModule.class);
        stringMap.put("qapfullscreendialog", QAPDialogModule.class);
        // Component tag names mapped to their implementing classes.
        Map<String, Class> componentMap = new HashMap<>();
        componentMap.put("switch", WXQAPSwitch.class);
        componentMap.put("input", WXQAPInput.class);
        componentMap.put("line-chart", WXQAPLineChart.class);
        componentMap.put("radar-chart", WXQAPRadarChart.class);
        componentMap.put("bar-chart", WXQAPBarChart.class);
        componentMap.put("horizontal-bar-chart", WXQAPHorizontalBarChart.class);
        componentMap.put("pie-chart", WXQAPPieChart.class);
        componentMap.put("qapslider", PortableSlider.class);
        componentMap.put("mask", WXQAPMask.class);
        componentMap.put("associated-scroller", WXCustomScroller.class);
        // Components in this map are registered with the extra true flag; the web component is the
        // only entry.
        Map<String, Class> componentNeedWarpMap = new HashMap<>();
        componentNeedWarpMap.put("web", QAPWebView.class);
        // Produces e.g. "(Linux; Android 10; M) Weex/<sdk version> G(N/1.0) NANDROID/T", ending
        // with the suffix built above.
        StringBuilder ua = new StringBuilder();
        ua.append("(Linux; Android ");
        ua.append(Build.VERSION.getRELEASE());
        ua.append("; ");
        ua.append(Build.getMODEL());
        ua.append(") Weex/");
        ua.append(WXEnvironment.WXSDK_VERSION);
        ua.append(" ");
        ua.append(uaSuffix); // 追加部分
        QAPSDKManager.getInstance().addCustomOptions("userAgent", ua.toString());
        try {
            // Overwrites WXHttpUtil's private static default user agent with this string. If the
            // field is absent or not accessible, the error is printed and startup continues with
            // the library default.
            Field field = WXHttpUtil.class.getDeclaredField("sDefautUA");
            field.setAccessible(true);
            field.set(null, ua.toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            // enable Motu crash reporting only when its class is present
            Class.forName("com.alibaba.motu.crashreporter.MotuCrashReporter");
            QAPSDKManager.getInstance().setMotuCrashEnable(true);
        }catch(Exception e){
            // Any exception, including ClassNotFoundException, turns Motu crash reporting off.
            QAPSDKManager.getInstance().setMotuCrashEnable(false);
        }
        if(environmentInfo != null) {
            // Shorter than the custom-option user agent, holding only name, "ANDROID/" and ttid,
            // e.g. "NANDROID/T".
            QAPSDKManager.getInstance().setUA(environmentInfo.getAppName() + "ANDROID/" + environmentInfo.getTtid());
        }
        try {
            // HashMap iteration order is unspecified, so registration order within each map is not
            // fixed.
            for (Map.Entry<String, Class> entry : stringMap.entrySet()) {
                WXSDKEngine.registerModule(entry.getKey(), entry.getValue());
            }

            for (Map.Entry<String, Class> entry : componentMap.entrySet()) {
                WXSDKEngine.registerComponent(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Class> entry : componentNeedWarpMap.entrySet()) {
                WXSDKEngine.registerComponent(entry.getKey(), entry.getValue(), true);
            }
        } catch (WXException e) {
            // A WXException from any registration is logged and rethrown unchecked, so the entries
            // after it are never registered and init fails.
            QAPLogUtils.e("WeexContainerInitiator", "初始化weex失败!", e);
            throw new RuntimeException(e);
        }

        // Deploys the built-in JS services and reloads them on the Weex bridge rather than on the
        // caller's thread; it is posted only after all registrations above have been attempted.
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSServiceManager.deployBuildIn(app);
                // The reload uses QAP's application object rather than the app passed to init.
                JSServiceManager.reload(QAP.getApplication(), false);
            }
        });
    }
}

/*
 * Stand-in for the mini-app runtime's monitor records (the maker's, not rebuilt): a web page's
 * appearance, load, performance and blank-page alarms, handed on to the container's user-track
 * records (WMLUTUtils).
 */
package vendor.mini.wml.bundle.container.utils;

import android.app.Activity;

import com.taobao.windmill.bundle.container.launcher.MonitorExtra;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.helper.WMLTimingLogger;
import com.taobao.windmill.rt.runtime.WMLPageObject;

public class MonitorUtils {
    public static void pageAppear(Object fragment, Object context) {
        WMLUTUtils.onFragmentVisible(fragment, context);
    }

    public static void updatePageProperties(Activity activity, Object context, String url, boolean isHome) {
        WMLUTUtils.updatePageProperties(activity, context, url, isHome);
    }

    public static class Performance {
        public static void commitPageLoad(Object context, WMLPageObject page, String status, String code, String msg, String appType) {
            WMLUTUtils.Stat.commitPagePerformance(context, page, status, code, msg, appType);
        }

        public static void commitFirstPagePerf(Object context, WMLTimingLogger logger, MonitorExtra extra) {
            WMLUTUtils.Stat.commitLaunchMonitor(context, logger, extra);
        }

        public static void commitPagePerf(Object context, WMLTimingLogger logger, MonitorExtra extra) {
            WMLUTUtils.Stat.commitPageMonitor(context, logger, extra);
        }
    }

    public static class Alarm {
        public static void commitFail(Object context, String errorCode, String errorMsg, WMLPageModel pageModel) {
            WMLUTUtils.Alarm.commitWhiteScreen(context, errorCode, errorMsg, pageModel);
        }
    }
}

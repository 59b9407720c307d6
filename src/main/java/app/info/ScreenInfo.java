/*
 * Records the screen width and height once, at class load, and holds a screen type code that
 * callers set later, either as a number or as a layout name. isTablet derives its answer from that
 * code. Each method first hands the call to the ISurgeon dispatch when InstrumentAPI supports its
 * key.
 */
package app.info;

import android.util.DisplayMetrics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.AndroidUtil;

import appcontext.AppContextHolder;

/**
 * 屏幕相关信息
 *
 */
public final class ScreenInfo {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 0:原始手机
     * 1:平板-横版屏
     * 2:平板-竖版屏
     * 3:手机-横版屏
     * 4:手机-竖版屏
     */
    public static int screenType;
    /**
     * 宽度
     */
    public static int screenWidth;
    /**
     * 高度
     */
    public static int screenHeight;

    static {
        DisplayMetrics dm = AppContextHolder.getContext().getResources().getDisplayMetrics();
        // Width comes from AndroidUtil's adjusted screen width, while height is the display
        // metrics' pixel height read through the wrapper below, so the two come from different
        // sources.
        screenWidth = AndroidUtil.getAdjustedScreenWidth(AppContextHolder.getContext());
        screenHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
    }

    public static boolean isTablet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2004196770")) {
            return (Boolean) surgeon.surgeon$dispatch("-2004196770", new Object[0]);
        }
        // screenType starts at 0, the plain phone value, until a setter runs, so this stays false
        // until a tablet code (1 or 2) is stored.
        return screenType == 1 || screenType == 2;
    }

    public static void setScreenType(int screenType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1663818968")) {
            surgeon.surgeon$dispatch("-1663818968", new Object[]{screenType});
            return;
        }
        ScreenInfo.screenType = screenType;
    }

    public static void setScreenTypeName(String screen) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2065361279")) {
            surgeon.surgeon$dispatch("2065361279", new Object[]{screen});
            return;
        }
        // Calling equals on the literal keeps a null name from throwing. A name that matches no
        // branch leaves screenType unchanged. For example, "tablet_port" stores 2, and isTablet
        // then returns true.
        if ("tablet_land".equals(screen)) {
            setScreenType(1);
        } else if ("tablet_port".equals(screen)) {
            setScreenType(2);
        } else if ("phone_land".equals(screen)) {
            setScreenType(3);
        } else if ("phone_port".equals(screen)) {
            setScreenType(4);
        }
    }
}

/*
 * Static helpers that change an activity window's status bar according to API level. On 6.0 and
 * later they set a white bar color with an adjustable alpha and switch to dark icons. On 5.x they
 * pick a gray or translucent black color, and on 4.4 they fall back to the translucent-status
 * flag. Below 6.0, setStatusBarLightMode also uses a simulated bar view tagged
 * R.id.simulate_status_bar at the top of the decor view, which later calls find again and show or
 * hide. No state is kept between calls apart from that view.
 */
package com.zalnotra.android.uiutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.zalnotra.android.widgets.R;

/**
 * 状态栏
 */
public class StatusbarHelper {

    /**
     * Exact-match list read by checkPhoneModel; TextUtils.equals compares it with Build.MODEL
     * case-sensitively.
     */
    public static final String[] whiteModel = {"Redmi 4X","MI 3W"};

    public static boolean checkPhoneModel() {
        String phoneModel = Build.MODEL;
        for (String model : whiteModel) {
            if (TextUtils.equals(model,phoneModel)) {
                return true;
            }
        }
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 25dp at
        // density 1.5 gives 37.5 + 0.5 = 38.
        return (int) (dpValue * scale + 0.5f);
    }

    @Deprecated
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context == null) {
            return statusBarHeight;
        }
        try {
            // Looks the platform dimension up by name; an id of 0 means it is absent, which leaves
            // the height at 0 and triggers the fallback below.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0)
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // This also covers a lookup that threw; at density 3.0 the fallback is 25 * 3.0 + 0.5 =
        // 75.5, truncated to 75 px.
        if (statusBarHeight < 5)  //状态栏高度不会小于5.
        {
            statusBarHeight = dip2px(context, 25);//取不到有效高度时使用25dp
        }
        Log.d("UiUtils", "statusbar：" + statusBarHeight + "px");
        return statusBarHeight;
    }


    /**
     * 将状态栏设置为透明，若不支持，则返回false
     *
     * @return 是否支持设置为透明
     */
    @SuppressLint("NewApi")
    public static boolean setStatusBarFullTransparent(Window window) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.x开始需要把颜色设置透明
                // The translucent flag must be cleared or the platform ignores setStatusBarColor,
                // and the draws-backgrounds flag added below is required by that same call.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                // This replaces every system UI flag set earlier, including any light-status-bar
                // bit, so content lays out under the bar from the top of the window.
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                return true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 4.4 cannot take a color, so the bar becomes system translucent rather than fully
                // clear, and the method still reports true.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    @SuppressLint("NewApi")
    public static void setStatusBarLightMode(Activity activity, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // darkmode picks the alpha: true gives 0 for a transparent white bar, and false gives
            // 100, which setMarshmallowStyle clamps to 1 for opaque white. Dark icons are set
            // either way, and content is not laid out under the bar.
            setMarshmallowStyle(activity, darkmode ? 0 : 100f, false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLoLLIPOPStyle(activity, darkmode ? 0 : 100f);
            // On 5.x the simulated bar is shown only when darkmode is true and hidden otherwise.
            simulateStatusBar(activity, darkmode);
        } else {
            // Below 5.0 the bar is made translucent so the simulated view drawn beneath it shows
            // through.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            simulateStatusBar(activity, darkmode);
        }
    }

    /**
     * 切换状态栏浅色模式(深色文字)
     *
     * @param isDarkMode true:深色文字
     * @return 是否设置成功
     */
    public static boolean setStatusBarMode(Activity activity, boolean isDarkMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor == null) {
            return false;
        }
        // Only the light-status-bar bit is toggled; other flags already on the decor view are
        // kept.
        int ui = decor.getSystemUiVisibility();
        if (isDarkMode) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
        return true;
    }

    /**
     * 设置状体栏的样式
     *
     * @param alpha    范围:0~1(透明度)
     */
    public static void setStatusBarStyle(Activity activity, float alpha) {
        //大于6.0(M)的版本才能改变文字颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Content extends under the bar here, unlike in setStatusBarLightMode.
            setMarshmallowStyle(activity, alpha, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLoLLIPOPStyle(activity, alpha);
        } else {
            //设置透明
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTransparent(Activity activity) {

        // Below 4.4 the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Alpha 0 gives a fully transparent white bar with dark icons on 6.0+, and translucent
        // black on 5.x.
        setStatusBarStyle(activity, 0);
    }


    /**
     * android 6.0 的状态栏样式(白色背景,深色文字)
     *
     * @param isLayoutFullScreen true:内容延伸到状态栏下
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setMarshmallowStyle(Activity activity, float alpha, boolean isLayoutFullScreen) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isLayoutFullScreen) {
            // setSystemUiVisibility overwrites all flags, so setStatusBarMode is called at the end
            // to put the light-status-bar bit back.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        //添加一个FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag到你window的flags
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Caps alpha at 1 before scaling to 0–255; for example 0.5 becomes 127.5 and is truncated
        // to 127.
        alpha = Math.min(1f, alpha);
        alpha = 255 * alpha;
        window.setStatusBarColor(Color.argb((int) Math.min(255, alpha), 255, 255, 255));

        setStatusBarMode(activity, true);
    }


    /**
     * android 5.0 的黑色
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void setLoLLIPOPStyle(Activity activity, float alpha) {
        //5.0 以上
        Window window = activity.getWindow();
        // 添加一个FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag到你window的flags
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A nonzero alpha maps to at least 128: 0.2 gives 51, which is raised to 128, while 0.8
        // gives 204.
        int alpha2 = (int) Math.max(128, 255 * alpha);
        int color = Color.argb(96, 0, 0, 0);
        int color2 = Color.argb(alpha2, 153, 153, 153);
        // Exactly 0 selects translucent black with alpha 96 instead of gray.
        window.setStatusBarColor(alpha != 0 ? color2 : color);
    }

    /**
     * 是否支持沉浸式全屏
     */
    public static boolean supportFullScreen() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private static void simulateStatusBar(Activity activity, boolean status) {
        ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarSimulator = null;
        // The content view is only used below 5.0, to push it down by the bar height.
        View mContentView = activity.findViewById(android.R.id.content);

        if (status) {
            statusBarSimulator = activity.findViewById(R.id.simulate_status_bar);
            // A simulated bar that is already attached is reused instead of adding a second one.
            if (statusBarSimulator != null && statusBarSimulator.getParent() != null) {
                statusBarSimulator.setVisibility(View.VISIBLE);
            } else {
                statusBarSimulator = new View(activity);
                statusBarSimulator.setId(R.id.simulate_status_bar);
                int statusHeight = 0;
                // Unlike getStatusBarHeight there is no fallback here, so a missing resource
                // yields a zero-height view.
                int resId = activity.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resId > 0) {
                    statusHeight = activity.getApplicationContext().getResources().getDimensionPixelSize(resId);
                }
                FrameLayout.LayoutParams statusBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
                statusBarParams.gravity = Gravity.TOP;
                statusBarSimulator.setLayoutParams(statusBarParams);
                statusBarSimulator.setBackgroundResource(R.drawable.laz_status_bar_light);
                // Index 0 makes it the first decor child drawn, so it sits behind the others.
                decorViewGroup.addView(statusBarSimulator, 0);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // The content view's layout params must be LinearLayout.LayoutParams; any
                    // other type makes this cast throw.
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
                    mParams.topMargin = statusHeight;
                    mContentView.setLayoutParams(mParams);
                }
            }
        } else {
            statusBarSimulator = activity.findViewById(R.id.simulate_status_bar);
            if (statusBarSimulator != null) {
                // GONE rather than removal, so the next call with status true finds and shows the
                // same view.
                statusBarSimulator.setVisibility(View.GONE);
            }
        }
    }
}

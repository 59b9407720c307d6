/*
 * Keeps one floating view shared across the app and shows it only while the app is in the
 * foreground and the foreground activity is not in notShowList, as reported by CommonUtils.
 * removeFloatView dismisses it under the opposite condition. The list and view are static, so
 * filters added once apply to every later call.
 */
package com.zalnotra.android.widgets.suspenbox;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FloatViewHelper {

    private static final String TAG = "FloatViewHelper";
    private static List<String> notShowList = new ArrayList<>();
    private static FloatView mFloatView;

    static {
        notShowList.add("DeveloperActivity");
    }

    public static void addFilterActivities(List<String> activityNameList) {
        notShowList.addAll(activityNameList);
    }

    public static void removeFloatView(Context context) {
        if (!CommonUtils.isAppOnForeground(context) || CommonUtils.isTargetRunningForeground(context, notShowList)) {
            // Dismisses only when the view is attached to a window, which a non-null window token
            // indicates.
            if (mFloatView != null && mFloatView.getWindowToken() != null) {
                mFloatView.dismiss();
            }
        }
    }

    public static void showFloatView(Context context,View view,View.OnClickListener clickListener) {
        if (CommonUtils.isAppOnForeground(context) && !CommonUtils.isTargetRunningForeground(context, notShowList)) {
            if (mFloatView == null) {
                // The view is built once from the application context and reused by later calls.
                mFloatView = new FloatView(context.getApplicationContext());
            }
            mFloatView.show(view,clickListener);
        }
    }

}

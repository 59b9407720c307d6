/*
 * Shows short or long toasts centred on screen with a custom text layout, plus feedback toasts
 * that add a success or failure image. Each public entry point checks its input. It then builds
 * the toast at once when already on the main thread, or posts the same work to a static Handler
 * bound to the main looper, so callers may use it from any thread. makeText and makeFeedback
 * create a new Toast on every call, and an exception from Toast.show is logged rather than thrown.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.qui.R;

public class CoToast {

    /**
     * Created with the main looper when the class loads, so posted runnables run on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static void show(final Context context, final int duration, final String tips) {

        // A null context or null or empty text shows nothing.
        if (context == null || tips == null || tips.length() == 0) {
            return;
        }
        if (isMainThread()) {
            makeText(context, duration, tips);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeText(context, duration, tips);
                }
            });
        }
    }

    /**
     * Create feedback toast
     */
    private static void makeFeedback(final Context context, final int duration, final String tips, final boolean success) {
        // Each call inflates qui_feedback again and picks qui_feedback_success or
        // qui_feedback_fail for the image from the success flag. Every caller passes LENGTH_SHORT.
        Toast toast = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.qui_feedback, null);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(v);
        ((ImageView) v.findViewById(R.id.image)).setImageResource(
                success ? R.drawable.qui_feedback_success : R.drawable.qui_feedback_fail);
        TextView txt = (TextView) v.findViewById(R.id.txt_toast);
        txt.setText(tips);
        try {
            toast.show();
        } catch (Exception e) {
            // Only the exception message is logged, without the stack trace.
            Log.e("CoToast", e.getMessage());
        }
    }

    private static void makeText(Context context, int duration, String tips) {
        Toast toast = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.qui_toast, null);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(v);
        TextView txt = (TextView) v.findViewById(R.id.txt_toast);
        txt.setText(tips);
        try {
            toast.show();
        } catch (Exception e) {
            Log.e("CoToast", e.getMessage());
        }
    }

    public static void showLong(Context context, String tips) {
        show(context, Toast.LENGTH_LONG, tips);
    }

    public static void showShort(Context context, String tips) {
        show(context, Toast.LENGTH_SHORT, tips);
    }

    public static void showLong(Context context, int stringID, Object... args) {
        show(context, Toast.LENGTH_LONG, stringID, args);
    }

    public static void showShort(Context context, int stringID, Object... args) {
        show(context, Toast.LENGTH_SHORT, stringID, args);
    }

    @SuppressWarnings("unused")
    public static void feedback(Context context, String tips, boolean success) {
        // Unlike the text toasts, an empty string passes this check and produces a toast with no
        // text.
        if (context == null || tips == null) {
            return;
        }
        if (isMainThread()) {
            makeFeedback(context, Toast.LENGTH_SHORT, tips, success);
        } else {
            final String txt = tips;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeFeedback(context, Toast.LENGTH_SHORT, txt, success);
                }
            });
        }
    }

    @SuppressWarnings("unused")
    public static void feedback(Context context, int stringID, boolean success) {
        // Ids of 0 or below are rejected before any lookup.
        if (context == null || stringID <= 0) {
            return;
        }
        if (isMainThread()) {
            makeFeedback(context,
                    Toast.LENGTH_SHORT,
                    context.getResources().getString(stringID),
                    success);
        } else {
            // Off the main thread, the string is resolved inside the runnable on the main thread
            // rather than before posting.
            final int fs = stringID;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeFeedback(context,
                            Toast.LENGTH_SHORT,
                            context.getResources().getString(fs),
                            success);
                }
            });
        }
    }

    private static void show(Context context, final int duration, final int stringID, final Object... args) {
        if (context == null) {
            return;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            return;
        }
        // With no arguments the plain string is used; otherwise the resource is used as a format
        // string, so a "%d items" string with args {3} gives "3 items". The string is resolved on
        // the calling thread before any post, and stringID is not range-checked here.
        final String tips = args == null || args.length <= 0 ? resource.getString(
                stringID) : resource.getString(stringID, args);
        if (isMainThread()) {
            makeText(context, duration, tips);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeText(context, duration, tips);
                }
            });
        }
    }

    private static boolean isMainThread() {
        // A thread with no looper gets null from myLooper(), which never equals the main looper,
        // so it counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void showNoData(Context context) {
        // No format arguments are passed, so args is an empty array and the plain string is used.
        showShort(context, R.string.qui_toast_no_data);
    }

    public static void showNoNetwork(Context context) {
        showShort(context, R.string.qui_toast_no_network);
    }
}

/*
 * Shows one loading dialog at a time through a lazily created shared instance. Each show overload
 * first dismisses the dialog it last tracked, builds a new one from a layout through
 * createProgressBar, applies its own cancel options and shows it. Only a weak reference to the
 * latest dialog is kept, so getProgressBar(), isShowing and dismiss see nothing once that dialog
 * has been collected. Exceptions in show and dismiss are printed and swallowed, so the caller
 * never receives them.
 */
package com.zalnotra.android.share.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.utils.StringUtil;

import java.lang.ref.WeakReference;

public class ProgressBarManager {
    /**
     * Points at the most recently created dialog, whether or not it was shown. A null reference
     * and a cleared one both mean that no dialog is tracked.
     */
    public WeakReference<Dialog> progressBarRef;

    public static ProgressBarManager instance;

    private Dialog createProgressBar(Context context, int layoutRes, String msg) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        View rootView = view.findViewById(R.id.toast_container);
        if (rootView != null && rootView.getBackground() != null) {
            // Drawable alpha runs from 0 to 255, so 200 leaves the container's background partly
            // see-through.
            rootView.getBackground().setAlpha(200);
        }

        TextView mMessage = (TextView) view.findViewById(R.id.loading_status_text);

        Dialog progressBar = new Dialog(context, R.style.share_progress_dialog);

        progressBar.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // An empty message hides the text view, so the dialog shows only the rest of its layout.
        if (StringUtil.isEmpty(msg)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setVisibility(View.VISIBLE);
        }

        progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // By default, cancelling only dismisses the dialog. The overloads that take a
                // cancel listener replace this one.
                dialog.dismiss();
            }
        });
        // Touches outside the dialog do not cancel it, but the back key still can unless
        // setCancelable(false) is applied.
        progressBar.setCanceledOnTouchOutside(false);
        mMessage.setText(msg);
        // Every creation replaces the tracked reference, even when the new dialog is never shown.
        progressBarRef = new WeakReference<Dialog>(progressBar);
        return progressBar;
    }

    public static ProgressBarManager getInstance() {
        if (instance == null) {
            instance = new ProgressBarManager();
        }
        return instance;
    }

    public void dismiss() {
        try {
            Dialog progressBar = getProgressBar();
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // Cleared even when nothing was showing, so isShowing returns false afterwards.
            progressBarRef = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog getProgressBar() {
        if (progressBarRef == null || progressBarRef.get() == null)
            return null;
        return progressBarRef.get();
    }

    public boolean isShowing() {
        Dialog progressBar = getProgressBar();
        return progressBar != null && progressBar.isShowing();
    }

    public void show(Context ctx) {
        try {
            Dialog progressBar = getProgressBar();
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            progressBar = getProgressBar(ctx, "");
            progressBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh dialog on every call rather than returning the tracked one.
     */
    public Dialog getProgressBar(Context ctx, String msg) {
        return createProgressBar(ctx, R.layout.share_loading_pop_layout, msg);
    }

    public Dialog getProgressBar(Context ctx, int layoutRes, String msg) {
        return createProgressBar(ctx, layoutRes, msg);
    }

    public void show(Context ctx, DialogInterface.OnCancelListener cancelListener) {
        try {
            Dialog progressBar = getProgressBar();
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            progressBar = getProgressBar(ctx, "");
            // Replaces the default listener, which only dismissed the dialog.
            progressBar.setOnCancelListener(cancelListener);
            progressBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Context ctx, String msg) {
        try {

            // As in the other overloads, any previously tracked dialog is dismissed first.
            dismiss();
            Dialog progressBar = getProgressBar(ctx, msg);
            progressBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Context ctx, int resID, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        try {
            Dialog progressBar = getProgressBar();
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // The message is read from a string resource, so resID must name a string.
            progressBar = getProgressBar(ctx, ctx.getString(resID));
            progressBar.setCancelable(cancelable);
            progressBar.setOnCancelListener(cancelListener);
            progressBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Context ctx, String msg, boolean canBack) {
        try {
            dismiss();
            Dialog progressBar = getProgressBar(ctx, msg);
            // canBack sets whether the back key may cancel the dialog.
            progressBar.setCancelable(canBack);
            progressBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a progress dialog with a custom layout: an image that spins without end and an optional
 * message line. The message is kept in a field so it can be set before show(). show() installs the
 * layout, looks up its views, reapplies the stored message and starts the spin, and dismiss()
 * stops the spin. Both skip their work when Utils.isActivityActive rejects the context.
 */
package com.taobao.qui.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.qui.R;
import com.taobao.qui.util.Utils;

public class CoProgressDialog extends ProgressDialog {

    private final static int DURATION = 1000;
    private CharSequence message;
    private TextView messageView;
    private ImageView progressView;

    public CoProgressDialog(Context context) {
        super(context, R.style.ProgressDialog);
    }

    @Override
    public void dismiss() {
        if (Utils.isActivityActive(this.getContext())) {
            if (progressView != null) {
                progressView.clearAnimation();
            }
            super.dismiss();
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // The message is stored even before show() so the first show can apply it. An empty or
        // null message hides the text view.
        this.message = message;
        if (messageView != null) {
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        if (Utils.isActivityActive(this.getContext())) {
            super.show();
            // The layout is installed after super.show(), on every show call, so the views found
            // below are the ones just inflated.
            setContentView(R.layout.qui_progress_dialog);
            setCanceledOnTouchOutside(false);
            messageView = (TextView) this.findViewById(R.id.text_view);
            setMessage(message);
            progressView = (ImageView) this.findViewById(R.id.progress_bar);
            // A pivot at 0.5 of the view's own size on both axes rotates the image about its
            // centre. One full turn takes DURATION ms (1000), and a repeat count of -1
            // (Animation.INFINITE) keeps it turning until dismiss clears it.
            RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnim.setInterpolator(lir);
            rotateAnim.setRepeatCount(-1);
            rotateAnim.setFillAfter(true);
            rotateAnim.setDuration(DURATION);
            progressView.startAnimation(rotateAnim);
        }
    }

    public void setMessage(int stringID) {
        // Ids of 0 or below are ignored, and the previous message is kept.
        if (stringID > 0) {
            this.message = getContext().getString(stringID);
            if (messageView != null) {
                messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
                messageView.setText(message);
            }
        }
    }
}

/*
 * Builds image-viewer popups and attaches them over an Activity's decor view. One shared instance
 * holds the context weakly in a static field, and each getInstance call replaces that field.
 * imageViewer prepares a dialog and its options. show hands both to the static popupQueue, clears
 * them from the builder and attaches each queued popup that has no parent yet. When a popup
 * finishes dismissing, it is removed from the decor view and from the queue, and the context
 * reference is dropped once the queue is empty.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.global.seller.center.foundation.plugin.module.xpopup.core.BasePopupView;
import com.global.seller.center.foundation.plugin.module.xpopup.enums.PopupStatus;
import com.global.seller.center.foundation.plugin.module.xpopup.enums.PopupType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.listener.ImageLoadListener;
import popupview.ImageViewerPopup;
import popupview.PopupOptions;
import popuputil.PopupUtils;

public class PopupBuilder {

    public static PopupBuilder instance;
    public static WeakReference<Context> contextRef;
    public static int backgroundColor = Color.parseColor("#121212");
    public static int animationDuration = 200;
    public static ArrayList<BasePopupView> popupQueue = new ArrayList<>();
    public PopupOptions popupOptions = null;
    public BasePopupView dialog;

    public static PopupBuilder getInstance(Context context) {

        if (instance == null) {
            instance = new PopupBuilder();
        }
        // The check below fails only when the passed context is null, because the parameter still
        // holds it strongly at this point.
        contextRef = new WeakReference<>(context);
        if (contextRef.get() == null) {
            throw new IllegalArgumentException("context can not be null!");
        }
        return instance;
    }


    public PopupBuilder imageViewer(ImageView srcView, Object url, ImageLoadListener listener) {
        setPopupType(PopupType.ImageViewer);
        dialog = new ImageViewerPopup(contextRef.get())
                .setImage(srcView, url)
                .setListener(listener);
        return this;
    }

    public final void ensureOptions() {
        // Options are created lazily, so setPopupType still works after show has set popupOptions
        // back to null.
        if (popupOptions == null) popupOptions = new PopupOptions();
    }

    public PopupBuilder setPopupType(PopupType popupType) {
        ensureOptions();
        popupOptions.popupType = popupType;
        return this;
    }



    public final void releaseContext() {
        // Later show calls reattach queued popups through contextRef, so the reference is kept
        // until the queue is empty.
        if (!popupQueue.isEmpty()) return;
        Reference ref = contextRef;
        if(ref!=null)ref.clear();
        contextRef = null;
    }

    public void show() {
        showWithTag(null);
    }

    /**
     * show the popup dialog with an attached tag object.
     *
     * @param tag the tag to set on the popup view, ignored when null
     */
    public void showWithTag(Object tag) {
        if (dialog == null) throw new IllegalArgumentException("要显示的弹窗为空！");
        // A dialog whose status is anything but Dismiss is left alone, and the dialog and its
        // options stay on the builder.
        if (dialog.popupStatus != PopupStatus.Dismiss) return;

        dialog.popupOptions = popupOptions;
        if (tag != null) dialog.setTag(tag);
        popupQueue.add(dialog);
        // Clearing both fields makes the next imageViewer call build a fresh dialog with fresh
        // options instead of touching the queued one.
        popupOptions = null;
        dialog = null;
        // add to decorView
        for (BasePopupView popupView : popupQueue) {
            attachToWindow(popupView);
        }
    }

        public final void attachToWindow(final BasePopupView popup) {

        if(contextRef.get() instanceof Activity)
        {

            final Activity activity = (Activity) contextRef.get();
            if (popup.getParent() != null) return;
            popup.popupOptions.decorView = (ViewGroup) activity.getWindow().getDecorView();
            // The add is posted to the decor view, so it runs on a later UI pass; the parent check
            // inside is repeated because the popup may have been attached in between.
            popup.popupOptions.decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (popup.getParent() != null)
                        ((ViewGroup) popup.getParent()).removeView(popup);

                    popup.popupOptions.decorView.addView(popup, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    // The first callback is empty. The second runs after dismissal and undoes the
                    // attachment: it makes the content view focusable again, removes the popup
                    // from the decor view and the queue, and then tries to release the context.
                    popup.showWithCallbacks(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            View contentView = activity.findViewById(android.R.id.content);
                            contentView.setFocusable(true);
                            contentView.setFocusableInTouchMode(true);
                            popup.popupOptions.decorView.removeView(popup);
                            PopupUtils.releaseDecorView(popup.popupOptions.decorView);
                            getPopupQueue().remove(popup);

                            releaseContextOf(PopupBuilder.this);


                        }
                    });
                }
            });
            return;
        }

        // Also reached when the weak reference has been cleared, since instanceof on null is
        // false.
        throw new IllegalArgumentException("context must be an instance of Activity");

    }

    public static ArrayList getPopupQueue() {
        return popupQueue;
    }

    public static void releaseContextOf(PopupBuilder builder) {
        builder.releaseContext();
    }

    public static int getDuration() {
        return animationDuration;
    }



}

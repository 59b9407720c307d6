/*
 * Supplies a title-bar action shown as one ImageView, filled from a resource id or a Drawable
 * given at construction or later through setDrawable. buildContentView creates the view once and
 * caches it in imageView. getView and the listener, enabled and visibility setters all act on that
 * cached view, and they leave it untouched until it exists. The listener is kept in a field, so
 * one set before the view is built is attached when it is built.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.qui.QUI;

public class DrawableAction extends Action {
    ImageView imageView;
    Drawable drawable;
    /**
     * -1 means no resource, and only values above zero are used. A positive resId wins over
     * drawable in buildContentView.
     */
    int resId = -1;
    View.OnClickListener onClickListener;
    /**
     * Sizes below are in dp and are converted with QUI.dp2px. The pad height is used when
     * QUI.isTabletDevice reports a tablet.
     */
    private static final int DEFAULT_HEIGHT = 40;
    private static final int DEFAULT_HEIGHT_PAD = 48;
    private static final int DEFAULT_VER_PADDING = 8;

    public DrawableAction(int resId) {
        this.resId = resId;
    }

    public DrawableAction(int resId, View.OnClickListener onClickListener) {
        this.resId = resId;
        this.onClickListener = onClickListener;
    }

    public DrawableAction(Drawable drawable) {
        this.drawable = drawable;
    }

    public DrawableAction(Drawable drawable, View.OnClickListener onClickListener) {
        this.drawable = drawable;
        this.onClickListener = onClickListener;
    }

    @Override
    public View buildContentView(Context context) {
        // Built only once, so later calls return the same view with the sizes and padding of the
        // first context.
        if (imageView == null) {
            imageView = new ImageView(context);
            int left = QUI.dp2px(context, leftPadding(context));
            int right = QUI.dp2px(context, rightPadding(context));
            int padding = QUI.dp2px(context, DEFAULT_VER_PADDING);
            imageView.setPadding(left, padding, right, padding);
            int height = QUI.isTabletDevice(context) ? DEFAULT_HEIGHT_PAD : DEFAULT_HEIGHT;
            height = QUI.dp2px(context, height);
            // Width stays WRAP_CONTENT for a resource image or for a drawable without an intrinsic
            // size.
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (resId > 0) {
                imageView.setImageResource(resId);
            } else if (drawable != null) {
                int dwidth = drawable.getIntrinsicWidth();
                int dheight = drawable.getIntrinsicHeight();
                // Multiplying before dividing keeps integer precision. For example, with height
                // 40, padding 8, left and right 10 (all in px) and a 60x30 drawable, width = 24 *
                // 60 / 30 + 20 = 68.
                if (dwidth <= 0 || dheight <= 0) {
                } else {
                    // keep the drawable's aspect ratio within the available height
                    width = (height - 2 * padding) * dwidth / dheight + left + right;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                imageView.setImageDrawable(drawable);
            }
            // Height is fixed to the computed pixel height for either source, and CENTER_INSIDE
            // shrinks the image to fit inside the padded box.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The stored listener is passed even when it is null, which leaves the view without a
            // click listener.
            imageView.setOnClickListener(onClickListener);
            setResourceId(context);
        }
        return imageView;
    }

    @Override
    public View getView() {
        return imageView;
    }

    @Override
    public void setActionListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (imageView != null) {
            imageView.setOnClickListener(onClickListener);
        }
    }

    /**
     * The field is updated even for null, but the view changes only for a non-null drawable.
     * Before building, the stored drawable is used only if resId is not positive.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null && imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * A non-positive res is stored but leaves an existing view's image unchanged.
     */
    public void setDrawable(int res) {
        this.resId = res;
        if (resId > 0 && imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        if (imageView != null) {
            imageView.setEnabled(enable);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Before the view is built the whole call is ignored, including the visible field.
        if (imageView == null) {
            return;
        }
        this.visible = visible;
        // GONE is used so a hidden action takes no space in the bar.
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

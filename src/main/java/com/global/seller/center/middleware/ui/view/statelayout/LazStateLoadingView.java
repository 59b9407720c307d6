/*
 * Shows a loading indicator: a background, an elevation, and a centered image whose drawable is a
 * frame animation, kept in frameAnimation. Setting visibility to VISIBLE starts that animation,
 * any other visibility stops it, and detaching from the window stops it too. If setup throws, the
 * trace is printed and frameAnimation may stay null, which both later uses check first.
 */
package com.global.seller.center.middleware.ui.view.statelayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import res.StateDrawableIds;
import app.util3.DisplayUtils;

public class LazStateLoadingView extends FrameLayout {
    /**
     * Set only at the end of initView, so it is null when setup failed before that step.
     */
    public AnimationDrawable frameAnimation;
    public LazStateLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LazStateLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LazStateLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Called by each constructor after super. All setup is in one try, so a missing resource or a
     * wrong drawable type only prints the trace and leaves the view partly built.
     */
    public final void initView(Context context) {
        try {
            setBackgroundResource(StateDrawableIds.loadingBackground);
            setElevation(10);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(StateDrawableIds.loadingAnimation);
            // Sizes are converted from dp, so the image keeps the same physical size at any screen
            // density.
            LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPx(62), DisplayUtils.dpToPx(54));
            layoutParams.gravity = Gravity.CENTER;
            addView(imageView, layoutParams);

            // The cast holds only if the loadingAnimation resource gives an AnimationDrawable;
            // otherwise the ClassCastException is caught below and the field stays null.
            frameAnimation = (AnimationDrawable) imageView.getDrawable();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (frameAnimation!= null){
            frameAnimation.stop();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // super runs first, so the animation state follows the visibility the view already has.
        if (visibility == VISIBLE) {
            if (frameAnimation!= null){
                frameAnimation.start();
            }
        }else if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }
}

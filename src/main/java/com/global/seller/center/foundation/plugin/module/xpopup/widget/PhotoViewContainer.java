package com.global.seller.center.foundation.plugin.module.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.listener.FrameListener;

/**
 * Holds the preview's pager. In drag mode a vertical drag moves the photos with the finger and
 * tells the listener (onMove with the remaining opacity and the offsets); letting go far enough
 * tells it onReset (the preview closes), else the photos go back.
 */
public class PhotoViewContainer extends FrameLayout {
    private boolean dragMode = true;
    private FrameListener listener;
    private float downY;

    public PhotoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    public void setOnDragChangeListener(FrameListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return dragMode && ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > getHeight() / 20f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragMode) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                if (listener != null) {
                    listener.onMove((int) (255 * (1 - Math.min(1f, Math.abs(dy) / getHeight()))), ev.getX(), dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTranslationY(0);
                if (Math.abs(dy) > getHeight() / 4f && listener != null) {
                    listener.onReset();
                }
                return true;
            default:
                return true;
        }
    }
}

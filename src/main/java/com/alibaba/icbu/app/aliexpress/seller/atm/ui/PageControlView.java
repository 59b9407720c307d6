package com.alibaba.icbu.app.aliexpress.seller.atm.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under the smiley pages: one for each page of the bound scroller, the current one dark.
 * The scroller tells it each change of page, which it hands on to its own callback.
 */
public class PageControlView extends View implements ScreenChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScreenChangeListener callback;
    private int pageCount;
    private int currentPage;

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollToScreenCallback(ScreenChangeListener callback) {
        this.callback = callback;
    }

    public void bindScrollView(ViewScroller scroller) {
        pageCount = scroller.getChildCount();
        currentPage = scroller.getCurrentScreen();
        scroller.setScrollToScreenCallback(this);
        invalidate();
    }

    @Override
    public void onScreenChanged(int screen) {
        currentPage = screen;
        invalidate();
        if (callback != null) {
            callback.onScreenChanged(screen);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 12 * density;
        float x = (getWidth() - (pageCount - 1) * gap) / 2;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? 0xFF555555 : 0xFFCCCCCC);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, 3 * density, paint);
        }
    }
}

/*
 * Draws one dot for each page of a ViewPager's adapter, centred across the view. The current
 * page's dot is filled with fillPaint and the others with pagePaint, with strokePaint as an
 * optional outline. setViewPager registers this view as the pager's page listener, and
 * onPageSelected then moves the filled dot. The page count is read again from the adapter at every
 * measure and draw.
 */
package com.bralelix.android.seller.message.im.opensdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one for each of its pages, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float radius;
    public ViewPager viewPager;
    public int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        // The default radius is 3 dp in pixels: at a density of 2 it is 6 px.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Passing the same pager again returns early, so this view is not added twice as a
        // listener.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // The pager must already have an adapter, because every count of dots is read from it.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * Redraws the dots after the pager's page count changed.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // When pages have been removed, currentPage is pulled back to the last page so that one
        // dot is still filled.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        // Dot centres sit three radii apart, which leaves a gap of one radius between dots. With
        // radius 6 and 4 pages, the spacing is 18, the first and last centres are 54 apart, and
        // startX is (getWidth() - 54) / 2.
        float spacing = radius * 3;
        float width = spacing * (count - 1);
        float startX = (getWidth() - width) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
            // The outline is drawn only when its width is above 0, so at the Paint's default width
            // no outline appears.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The width is count diameters plus count - 1 gaps of one radius, plus padding, plus 1 px
        // for truncation. With radius 6 and 4 pages that is 48 + 18 + 1 = 67, before padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selection moves the filled dot; scroll offsets are ignored, so the dot jumps
        // rather than slides.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

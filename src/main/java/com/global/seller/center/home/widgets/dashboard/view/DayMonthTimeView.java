/*
 * Draws a row of time labels on one line, one chart column apart. The column width is the view
 * width times ChartConfig.LABEL_WIDTH_RATIO. setData replaces the labels and setTextColor replaces
 * the paint color, and each triggers a redraw. onDraw does nothing until a non-empty array is set.
 */
package com.global.seller.center.home.widgets.dashboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.global.seller.center.common.ui.chart.config.ChartConfig;
import com.global.seller.center.home.R;

public class DayMonthTimeView extends View {
    private String[] times;
    private TextPaint textPaint = new TextPaint();
    private Rect textBounds = new Rect();

    public DayMonthTimeView(Context context) {
        super(context);
        initPaint();
    }

    public DayMonthTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DayMonthTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Text size and default color come from resources; setTextColor can replace the color
        // later.
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.d10));
        textPaint.setColor(getResources().getColor(R.color.qn_5e676e));
        textPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (times == null || times.length == 0) {
            return;
        }
        int viewLeft = getLeft();
        int viewTop = getTop();
        int viewHeight = getHeight();
        int viewWidth = getWidth();

        int showLen = times.length;
        // Columns are truncated to whole pixels. For a 300 px wide view with a ratio of 0.2, each
        // column is 60 px.
        int chartWidth = (int) (viewWidth * ChartConfig.LABEL_WIDTH_RATIO);
        // Each label is centered in its own column, shifted one column to the right; the last one is fully opaque
        for (int i = 0; i < showLen; i++) {
            String time = times[i];
            // An empty label still keeps its column; only its drawing is skipped, so later labels
            // do not shift left.
            if (TextUtils.isEmpty(time)) {
                continue;
            }
            int length = (int) textPaint.measureText(time);
            textPaint.getTextBounds(time, 0, time.length(), textBounds);
            length = textBounds.width();
            int textHeight = (int) (textPaint.descent() - textPaint.ascent());

            // With 60 px columns and a 20 px wide label, contentStartX is 20. Label 0 then starts
            // at 20 + 60 = 80, and label 1 at 140.
            int contentStartX = (chartWidth - length) / 2;
            int textX = contentStartX + ((i + 1) * chartWidth);
            // This centers the box from ascent to descent vertically. The ascent is negative, so
            // subtracting it moves the baseline down from the top of the box.
            int textY = (int) ((viewHeight - textHeight) / 2 - textPaint.ascent());
            if (i == showLen - 1) {
                textPaint.setAlpha(255);
            } else {
                // 0x99 is 153 of 255, about 60 percent opacity, for every label but the last.
                textPaint.setAlpha(0x99);
            }
            canvas.drawText(time, textX, textY, textPaint);
        }
    }

    public void setData(String[] times) {
        // The array is kept by reference, not copied.
        this.times = times;
        invalidate();
    }

    public void setTextColor(int textColor){
        textPaint.setColor(textColor);
        invalidate();
    }
}

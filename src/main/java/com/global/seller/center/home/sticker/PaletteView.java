/*
 * Records freehand strokes as two parallel lists, one of paths and one of paints, and repaints
 * every stroke on each draw. A press starts a new path with its own paint, which takes the colour
 * current at that moment. Each move extends the newest path. Every event the view takes calls
 * invalidate, so onDraw shows the stroke as it grows.
 */
package com.global.seller.center.home.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The pen's canvas over the picture: while enabled, each touch stroke is drawn in the chosen colour. */
public class PaletteView extends View {
    /**
     * Both lists grow by one entry on each press, so index i of each belongs to the same stroke;
     * onDraw depends on that pairing.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int color = Color.WHITE;

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only strokes started after this call change colour, because each press copies the colour
     * into that stroke's own Paint.
     */
    public void setPaintColor(int red, int green, int blue) {
        color = Color.rgb(red, green, blue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves the event unconsumed while the view is disabled, so no stroke
            // is started or extended.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is 8 dp wide; at density 2.0 that is 16 pixels.
            paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
            paint.setColor(color);
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            paints.add(paint);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true for the press is what makes the view receive the following move events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}

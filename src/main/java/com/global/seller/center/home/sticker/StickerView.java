/*
 * Shows a bitmap that the user can drag. A press selects this sticker through its parent
 * StickerViewLayout. Each move shifts the translation by how far the finger moved on the screen
 * since the last event. onDraw adds a white frame while the sticker is selected.
 */
package com.global.seller.center.home.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/** A sticker on the picture: its image, moved by dragging; a selected one is framed. */
public class StickerView extends ImageView {
    private final Paint framePaint = new Paint();
    private float lastX;
    private float lastY;

    public StickerView(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
        framePaint.setStyle(Paint.Style.STROKE);
        // The frame is 2 dp wide; at density 3.0 that is 6 pixels.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The sticker is only selected when its parent is a StickerViewLayout; elsewhere a
            // press just records the finger position.
            if (getParent() instanceof StickerViewLayout) {
                ((StickerViewLayout) getParent()).select(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because the view's own coordinates shift with its
            // translation. Example: a last raw x of 100, now 130, moves a translation of 20 to 50.
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        // The position is stored after every event, including the press, so the first move is
        // measured from the press point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), framePaint);
        }
    }
}

/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The edit page's picture: the filtered picture at the ratio given, and on it the strokes drawn
 * with the pen (a colour) or the mosaic (the picture in coarse blocks), kept in the picture's own
 * pixels; getEditedBitmap gives the result.
 */
public class FeatureGPUImageView extends GPUImageView {

    public static final int MODE_NONE = 0;
    public static final int MODE_PEN = 1;
    public static final int MODE_MOSAIC = 2;

    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private float mRatio;
    private GPUImage.ScaleType mScaleType = GPUImage.ScaleType.CENTER_INSIDE;
    private Bitmap mBitmap;
    private int mMode = MODE_NONE;
    private int mPaintColor = 0xFFFF0000;
    private int mPaintSize = 12;
    private Path mPath;

    public FeatureGPUImageView(Context context) {
        super(context, null);
        setWillNotDraw(false);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    public void setScaleType(GPUImage.ScaleType scaleType) {
        mScaleType = scaleType;
        super.setScaleType(scaleType);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImage(bitmap);
    }

    public void setDrawMode(int mode) {
        mMode = mode;
    }

    public void setPaintColor(int color) {
        mPaintColor = color;
    }

    public void setPaintSize(int size) {
        mPaintSize = size;
    }

    public int getStrokeCount() {
        return mPaths.size();
    }

    public void undo() {
        if (!mPaths.isEmpty()) {
            mPaths.remove(mPaths.size() - 1);
            mPaints.remove(mPaints.size() - 1);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0 && getMeasuredWidth() / mRatio < getMeasuredHeight()) {
            int height = (int) (getMeasuredWidth() / mRatio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /** From the picture's pixels to this view's, as the picture is shown. */
    private Matrix imageMatrix() {
        Matrix matrix = new Matrix();
        if (mBitmap != null && getWidth() > 0) {
            float sx = 1f * getWidth() / mBitmap.getWidth();
            float sy = 1f * getHeight() / mBitmap.getHeight();
            float scale = mScaleType == GPUImage.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        }
        return matrix;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        float[] scale = new float[9];
        imageMatrix().getValues(scale);
        paint.setStrokeWidth(mPaintSize / (scale[Matrix.MSCALE_X] == 0 ? 1 : scale[Matrix.MSCALE_X]));
        if (mMode == MODE_MOSAIC) {
            Bitmap small = Bitmap.createScaledBitmap(mBitmap, Math.max(1, mBitmap.getWidth() / 24),
                    Math.max(1, mBitmap.getHeight() / 24), false);
            Bitmap blocks = Bitmap.createScaledBitmap(small, mBitmap.getWidth(), mBitmap.getHeight(), false);
            paint.setShader(new BitmapShader(blocks, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(mPaintColor);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == MODE_NONE || mBitmap == null) {
            return super.onTouchEvent(event);
        }
        Matrix inverse = new Matrix();
        imageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(point[0], point[1]);
                mPaths.add(mPath);
                mPaints.add(newPaint());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPath != null) {
                    mPath.lineTo(point[0], point[1]);
                }
                break;
            default:
                mPath = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.concat(imageMatrix());
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }

    /** The picture with its filter and strokes, at its own size. */
    public Bitmap getEditedBitmap() {
        Bitmap filtered = getGPUImage().getBitmapWithFilterApplied();
        if (filtered == null) {
            return null;
        }
        Canvas canvas = new Canvas(filtered);
        drawStrokes(canvas);
        return filtered;
    }
}

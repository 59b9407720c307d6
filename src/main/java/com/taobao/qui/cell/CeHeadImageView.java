package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.taobao.qui.QUI;

public class CeHeadImageView extends ImageView {

    private static final String TAG = "CeHeadImageView";
    private static ColorMatrixColorFilter colorFeature;

    static {
        // Saturation 0 turns colors to grayscale, and this single filter is shared by every
        // instance.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        colorFeature = new ColorMatrixColorFilter(matrix);
    }


    public enum HeadType {
        HEAD_TYPE_1(1),
        HEAD_TYPE_2(2),
        HEAD_TYPE_3(3),
		HEAD_TYPE_4(4),
		HEAD_TYPE_5(5);
        /**
         * getHeadRadius and getHeadSize switch on mType, not on ordinal, so each constant must
         * keep a value from 1 to 5 or it falls to the defaults.
         */
        private int mType;

        HeadType(int type) {
            mType = type;
        }
    }

    private HeadType mHeadType = HeadType.HEAD_TYPE_3;

    private Context mContext;
    private Paint mPaint;

    public CeHeadImageView(Context context) {
        this(context, null);
    }

    public CeHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    private void GenerateRoundedBitmap(Canvas canvas, Bitmap bitmap) {
        canvas.save();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Log.e("RoundRectFeature", "b'w = "+bitmap.getWidth()+" , b'h = "+bitmap.getHeight()+"");
        float scale = 1;
        if(bitmap.getWidth()!=getWidth()||bitmap.getHeight()!=getHeight()){
             scale = Math.max(1.0f * getWidth() / bitmap.getWidth(),
                    1.0f * getHeight() / bitmap.getHeight());
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        mPaint.setShader(bitmapShader);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getHeadRadius(), getHeadRadius(), mPaint);
        canvas.restore();
    }
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // Zero is rejected too, so an image cannot be cleared with setImageResource(0);
        // setImageDrawable(null) does not go through this check.
        if(resId <= 0){
            throw new RuntimeException("参数错误!");
        }
        super.setImageResource(resId);
    }

    public int getHeadRadius() {

        switch (mHeadType.mType) {
            case 1: return QUI.dp2px(mContext, 4f);
            case 2: return QUI.dp2px(mContext, 6f);
            case 3: return QUI.dp2px(mContext, 6f);
            case 4: return QUI.dp2px(mContext, 6f);
            case 5: return QUI.dp2px(mContext, 10f);
            default: return QUI.dp2px(mContext, 6f);
        }
    }

    /**
     * The size pairs with the radius by type, for example type 5 gives a 76dp square with 10dp
     * corners.
     */
    public int getHeadSize(){
        switch (mHeadType.mType) {
            case 1: return QUI.dp2px(mContext, 24f);
            case 2: return QUI.dp2px(mContext, 40f);
            case 3: return QUI.dp2px(mContext, 44f);
            case 4: return QUI.dp2px(mContext, 60f);
            case 5: return QUI.dp2px(mContext, 76f);
            default: return QUI.dp2px(mContext, 44f);
        }
    }

    public void setHeadType(HeadType headType) {
        // Null throws a RuntimeException, so mHeadType is never null.
        checkNull(headType);
        mHeadType = headType;
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params!=null){
            params.height = getHeadSize();
            params.width = getHeadSize();
        }else {
            params = new ViewGroup.LayoutParams(getHeadSize(), getHeadSize());
        }
        // setLayoutParams is called even when the existing params were changed in place, so the
        // new size is applied.
        setLayoutParams(params);
    }

    public void setIsGray(boolean isGray){
        if(isGray){
            mPaint.setColorFilter(colorFeature);
            setColorFilter(colorFeature);
        }else {
            mPaint.setColorFilter(null);
            setColorFilter(null);
        }
    }

    private void checkNull(Object obj){
        if(obj == null){
            throw new RuntimeException("参数不能为空!");
        }
    }
}

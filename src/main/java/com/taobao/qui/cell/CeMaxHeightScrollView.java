package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.taobao.qui.R;

public class CeMaxHeightScrollView extends ScrollView{
    int maxHeight = 0;

    public CeMaxHeightScrollView(Context context) {
        this(context, null);
    }

    public CeMaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CeMaxHeightScrollView);
        maxHeight = (int) t.getDimension(R.styleable.CeMaxHeightScrollView_qui_maxHeight, 0);
        t.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero or a negative value means no cap, and measuring is left to ScrollView.
        if (maxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The cap applies when it is below the offered size or no size is offered, and it then
        // replaces the mode with AT_MOST.
        if (maxHeight < h || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The value is in pixels and no layout is requested here, so it takes effect on the next
     * measure pass.
     */
    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
    }
}

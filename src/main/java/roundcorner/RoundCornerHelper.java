package roundcorner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Gives a view a background of its colour with rounded corners: one radius for all corners or one
 * for each, a capsule (the radius follows half the height, which the view sets on layout) or a
 * square (the view measures both sides with the larger one). The shape and flags come from the
 * view's attributes.
 */
public class RoundCornerHelper {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    /** Top-left, top-right, bottom-right, bottom-left. */
    private final float[] corners = new float[4];
    private final boolean capsule;
    private final boolean square;
    private int backgroundColor;

    public RoundCornerHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerView);
        float radius = a.getDimension(R.styleable.RoundCornerView_rcv_cornerRadius, 0f);
        corners[0] = a.getDimension(R.styleable.RoundCornerView_rcv_cornerRadiusTopLeft, radius);
        corners[1] = a.getDimension(R.styleable.RoundCornerView_rcv_cornerRadiusTopRight, radius);
        corners[2] = a.getDimension(R.styleable.RoundCornerView_rcv_cornerRadiusBottomRight, radius);
        corners[3] = a.getDimension(R.styleable.RoundCornerView_rcv_cornerRadiusBottomLeft, radius);
        capsule = a.getBoolean(R.styleable.RoundCornerView_rcv_capsule, false);
        square = a.getBoolean(R.styleable.RoundCornerView_rcv_square, false);
        backgroundColor = a.getColor(R.styleable.RoundCornerView_rcv_backgroundColor, Color.TRANSPARENT);
        a.recycle();
        updateCorners();
    }

    public boolean isCapsule() {
        return capsule;
    }

    public boolean isSquare() {
        return square;
    }

    public void setCornerRadius(float radius) {
        corners[0] = corners[1] = corners[2] = corners[3] = radius;
        updateCorners();
    }

    public void setCornerRadiusTopLeft(float radius) {
        corners[0] = radius;
        updateCorners();
    }

    public void setCornerRadiusTopRight(float radius) {
        corners[1] = radius;
        updateCorners();
    }

    public void setCornerRadiusBottomRight(float radius) {
        corners[2] = radius;
        updateCorners();
    }

    public void setCornerRadiusBottomLeft(float radius) {
        corners[3] = radius;
        updateCorners();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateCorners();
    }

    /** Draws the current radii and colour as the view's background. */
    public void updateCorners() {
        background.setColor(backgroundColor);
        background.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1],
                corners[2], corners[2], corners[3], corners[3]});
        if (view.getBackground() != background) {
            view.setBackground(background);
        } else {
            view.invalidate();
        }
    }
}

/*
 * Circular coloured background view. The constructor builds an oval ShapeDrawable in the given
 * colour and sets it as the background. Because usesShadow returns true, the view uses a plain
 * OvalShape plus 4dp elevation. The other branch draws its own shadow through OvalShadow, using a
 * software layer, padding and a wider measured size. Animation start and end callbacks are
 * forwarded to an optional listener.
 */
package app.ui.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class ShadowImageView extends ImageView {

    public Animation.AnimationListener animationListener;

    public int shadowRadius;

    public ShadowImageView(Context context, int color, float diameterDp) {
        super(context);

        float density = getContext().getResources().getDisplayMetrics().density;
        // 这里使用直径=2倍 半径，
        int diameter = (int) (2 * diameterDp * density);
        int shadowYOffset = (int)(1.75f * density);
        int shadowXOffset = (int)(0.0f * density);
        // At density 2.0 this is 7 px, used as the shadow blur, the padding and the ring width.
        shadowRadius = (int)(3.5f * density);

        boolean usesShadow = usesShadow();

        ShapeDrawable circle;
        if (usesShadow) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4.0f * density);
        } else {
            OvalShadow oval = new OvalShadow(shadowRadius, diameter);
            circle = new ShapeDrawable(oval);
            // The software layer is set first because shadow layers on shapes are drawn only in
            // software rendering.
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, 0x1E000000);
            // Padding by the shadow radius keeps image content inside the shadow ring.
            setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        }
        Paint paint =circle.getPaint();
        paint.setColor(color);
        setBackgroundDrawable(circle);

    }

    public final boolean usesShadow() {
        return true;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        // getAnimation() returns the view's current animation, which is handed to the listener as
        // its argument.
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    /**
     * Set the listener to follow animation events.
     *
     * @param listener The AnimationListener.
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!usesShadow()) {
            // 为自绘阴影在四周各留出阴影半径的空间
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // With shadowRadius 7, an 80x80 measurement becomes 94x94.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight() + shadowRadius * 2);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    public class OvalShadow extends OvalShape {
        public RadialGradient gradient;
        public Paint shadowPaint;
        public int diameter;

        public int shadowRadius;

        public OvalShadow(int shadowRadius, int diameter) {
            super();
            shadowPaint = new Paint();
            this.shadowRadius = shadowRadius;
            this.diameter = diameter;
            // The gradient runs from KEY_SHADOW_COLOR at its centre to transparent at
            // shadowRadius; CLAMP keeps the colour transparent beyond that.
            gradient = new RadialGradient(this.diameter / 2, this.diameter / 2,
                    this.shadowRadius, new int[] { KEY_SHADOW_COLOR, FILL_SHADOW_COLOR }, null,
                    Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowImageView.this.getWidth();
            final int viewHeight = ShadowImageView.this.getHeight();

            // The shadow ring is drawn first and the filled circle over it, both centred on the
            // view. With diameter 80 and shadowRadius 7, the radii are 47 and 40.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2 + shadowRadius), shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2), paint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The argument is an ARGB value, as for any view. When the background is not a
        // ShapeDrawable the call does nothing, and super is never called.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);

        }
    }

    /**
     * Black with alpha 0x3D, the inner colour of the shadow gradient.
     */
    private static final int KEY_SHADOW_COLOR = 0x3D000000;

    private static final int FILL_SHADOW_COLOR = Color.TRANSPARENT;

}

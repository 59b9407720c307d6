/*
 * An ImageView whose background is a colored circle with a shadow. isOvalMode returns true unless
 * the hook overrides it. In that case the constructor uses a plain OvalShape and lets a 4dp
 * elevation draw the shadow. Otherwise a ShadowOval is drawn on a software layer, with padding and
 * measured size grown by shadowSize on every side. Animation start and end are forwarded to the
 * listener from setAnimationListener, and setBackgroundColor recolors the circle's paint.
 */
package app.ui.shadow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Shadow Circle View
 */
public class ShadowCircleView extends ImageView {
    /**
     * Instrumentation hook: a supported key makes a method hand its arguments to surgeon$dispatch
     * and skip its body.
     */
    private static transient ISurgeon $surgeonFlag;

    public int shadowSize;
    public Animation.AnimationListener animationListener;

    public ShadowCircleView(Context context, int color, float radius) {
        super(context);

        float density = getContext().getResources().getDisplayMetrics().density;
        // The radius is in dp and the diameter is in pixels. At density 2 with radius 20, the
        // diameter is 80, shadowYOffset is 3 and shadowSize is 7.
        int diameter = (int) (radius * density * 2);
        int shadowYOffset = (int) (1.75f * density);
        int shadowXOffset = (int) (0f * density);

        shadowSize = (int) (3.5f * density);

        ShapeDrawable circle;
        if (isOvalMode()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4 * density);
        } else {
            ShadowOval ovalShape = new ShadowOval(shadowSize, diameter);
            circle = new ShapeDrawable(ovalShape);
            // A software layer is used because a paint shadow layer on shapes is not drawn by
            // hardware rendering on many platform levels.
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowSize, shadowXOffset, shadowYOffset,
                    0x1E000000);
            // The padding keeps the image content inside the shadow ring.
            setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
        }
        circle.getPaint().setColor(color);
        setBackgroundDrawable(circle);
    }

    public final boolean isOvalMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2082541682")) {
            return (Boolean) surgeon.surgeon$dispatch("-2082541682", new Object[]{this});
        }
        return true;
    }

    @Override
    public void onAnimationEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1251923707")) {
            surgeon.surgeon$dispatch("-1251923707", new Object[]{this});
            return;
        }
        super.onAnimationEnd();
        // The listener is optional, and a null listener is skipped.
        if (null != animationListener) {
            animationListener.onAnimationEnd(getAnimation());
        }

    }

    @Override
    public void onAnimationStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-863599266")) {
            surgeon.surgeon$dispatch("-863599266", new Object[]{this});
            return;
        }
        super.onAnimationStart();
        if (null != animationListener) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1091846736")) {
            surgeon.surgeon$dispatch("-1091846736", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isOvalMode()) {
            // Only the shadow branch grows the view. With shadowSize 7, a measured 80×80 becomes
            // 94×94.
            setMeasuredDimension(getMeasuredWidth() + shadowSize * 2, getMeasuredHeight()
                    + shadowSize * 2);
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-7333423")) {
            surgeon.surgeon$dispatch("-7333423", new Object[]{this, listener});
            return;
        }
        animationListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "399492859")) {
            surgeon.surgeon$dispatch("399492859", new Object[]{this, color});
            return;
        }
        // the value is used as a color value
        if (getBackground() instanceof ShapeDrawable) {
            Resources res = getResources();
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    public class ShadowOval extends OvalShape {
        private static transient ISurgeon $surgeonFlag;
        public Paint shadowPaint;
        public int shadowSpread;
        public int diameter;
        public RadialGradient gradient;

        public ShadowOval(int shadowSpread, int diameter) {
            super();
            shadowPaint = new Paint();
            this.shadowSpread = shadowSpread;

            this.diameter = diameter;
            // The gradient is centered at half the diameter, using integer division, with radius
            // shadowSpread. It fades from semi-transparent black to fully transparent.
            gradient = new RadialGradient(this.diameter / 2, this.diameter / 2,
                    this.shadowSpread, new int[]{
                    0x3D000000, 0x00000000
            }, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1923455289")) {
                surgeon.surgeon$dispatch("-1923455289", new Object[]{this, canvas, paint});
                return;
            }
            // Centering uses the current view size rather than the diameter, so the circle stays
            // centered after padding and measurement enlarge the view.
            final int viewWidth = ShadowCircleView.this.getWidth();
            final int viewHeight = ShadowCircleView.this.getHeight();
            // The shadow circle is drawn first, larger by shadowSpread, and the filled circle with
            // the drawable's paint is drawn over it.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2) + shadowSpread,
                    shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2), paint);
        }
    }
}

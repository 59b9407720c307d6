/*
 * Draws a text string as a tintable Drawable, with the text size taken from the bounds height and
 * the text centred in the bounds. The paint, text, resources and tint settings live in a
 * TextDrawableState, which getConstantState returns and newDrawable shares until mutate copies it.
 * The pixel size, the resolved tint filter and the mutated flag stay on each drawable. A drawable
 * built from a Context needs a size setter to run before it has bounds to draw into. Most methods
 * first offer their call to $surgeonFlag through InstrumentAPI.support.
 */
package com.bralelix.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect;

public class TextDrawable extends Drawable {
    private transient static ISurgeon $surgeonFlag;


    /**
     * Shared with every drawable made from the same ConstantState until mutate swaps in a private
     * copy.
     */
    public TextDrawableState state;

    /**
     * Set once mutate has copied the state, so later mutate calls do not copy again.
     */
    public boolean mutated;

    /**
     * Colour filter resolved from the tint list for the current state set and the tint mode; it is
     * null when either is unset.
     */
    public PorterDuffColorFilter tintFilter;

    /**
     * Reported as both intrinsic width and height; -1 means no intrinsic size until setSizePx
     * runs.
     */
    public int size = -1;

    public TextDrawable(Context context, String text, Typeface font) {
        initPaint(context, text, font);
    }

    public TextDrawable(@NonNull TextDrawableState state) {
        // Shares the given state object without copying it; size starts at -1 and the bounds start
        // empty.
        this.state = state;
    }

    public TextDrawable(TextDrawableState state, ConstructorMarker marker) {
        // The marker only selects this overload; the drawable is built exactly as with the state
        // alone.
        this(state);
    }

    public final void initPaint(Context context, String text, Typeface font) {
        if (InstrumentAPI.support($surgeonFlag, "2087703974")) {
             $surgeonFlag.surgeon$dispatch("2087703974",new Object[]{this, context, text, font});
            return;
        }

        TextPaint paint = new TextPaint();
        paint.setTypeface(font);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // With centre alignment, drawText treats x as the middle of the text, which draw relies on
        // when it passes half the width.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setUnderlineText(false);
        paint.setAntiAlias(true);
        state = new TextDrawableState(paint);
        // setSizeDp reads these resources later to convert dp to pixels.
        state.resources = context.getResources();
        state.text = text;
    }

    public TextDrawable useDefaultSize() {
        if (InstrumentAPI.support($surgeonFlag, "-985336968")) {
            return (TextDrawable) $surgeonFlag.surgeon$dispatch("-985336968",new Object[]{this});
        }

        // For example, 24 dp becomes 72 px on a screen of density 3.
        return setSizeDp(24);

    }

    public TextDrawable setSizeDp(int sizeInDP) {
        if (InstrumentAPI.support($surgeonFlag, "909480124")) {
            return (TextDrawable) $surgeonFlag.surgeon$dispatch("909480124",new Object[]{this, Integer.valueOf(sizeInDP)});
        }

        return setSizePx(dipToPx(state.resources, sizeInDP));
    }

    public TextDrawable setSizePx(int sizeInPixels) {
        if (InstrumentAPI.support($surgeonFlag, "-202021320")) {
            return (TextDrawable) $surgeonFlag.surgeon$dispatch("-202021320",new Object[]{this, Integer.valueOf(sizeInPixels)});
        }

        size = sizeInPixels;
        // Square bounds at the origin; draw takes the text size from their height, so this also
        // sets how large the text is.
        setBounds(0, 0, sizeInPixels, sizeInPixels);
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (InstrumentAPI.support($surgeonFlag, "-847307161")) {
                 $surgeonFlag.surgeon$dispatch("-847307161",new Object[]{this, canvas});
                return;
            }


            final TextDrawableState state = this.state;
            final Paint paint = state.paint;
            // A 48 px high drawable therefore draws with a 48 px font.
            paint.setTextSize(Rect.height(getBounds()));
            android.graphics.Rect rect = new android.graphics.Rect();
            String text = state.text;
            // Only the first character is measured, so text must be non-empty or getTextBounds
            // throws, and the catch below rethrows that exception.
            paint.getTextBounds(text, 0, 1, rect);
            // Centres the glyph box vertically. With a bounds height of 48 and a glyph spanning
            // -30 to 2 around the baseline (height 32), the baseline is (48 - 32) / 2 + 32 - 2 =
            // 38, which places the glyph from 8 to 40.
            float baseline = ((Rect.height(getBounds()) - Rect.height(rect)) / 2f + Rect.height(rect) - rect.bottom);
            // The tint is used only when the paint has no explicit colour filter, so
            // setColorFilter takes precedence over tinting.
            boolean updateColorFilter = tintFilter != null && paint.getColorFilter() == null;
            if (updateColorFilter) {
                paint.setColorFilter(tintFilter);
            }

            canvas.drawText(text, Rect.width(getBounds()) / 2f, baseline, paint);

            if (updateColorFilter) {
                // Cleared after drawing, so the paint carries no tint filter between draws and
                // getColorFilter reports only an explicit filter.
                paint.setColorFilter(null);
            }
        } catch (Throwable thrown) {
            // rethrow itself throws the caught throwable, so callers see the original exception,
            // not a wrapper.
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isStateful() {
        if (InstrumentAPI.support($surgeonFlag, "53184624")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("53184624",new Object[]{this})).booleanValue();
        }

        // A stateful tint list makes the drawable stateful, which is what leads a view to pass
        // state changes on to onStateChange.
        final ColorStateList tintList = state.tintList;
        return (tintList != null && tintList.isStateful()) || super.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        if (InstrumentAPI.support($surgeonFlag, "1149914904")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1149914904",new Object[]{this, state})).booleanValue();
        }

        // The parameter shadows the field, so the field is read through this; getState already
        // returns the new state set here, and updateTintFilter uses it.
        final TextDrawableState st = this.state;
        final ColorStateList tintList = st.tintList;
        final PorterDuff.Mode tintMode = st.tintMode;

        if (tintList != null && tintMode != null) {
            tintFilter =
                    updateTintFilter(tintFilter, tintList, tintMode);
            // Reports a change whenever tinting is active, even if the resolved colour is the same
            // as before.
            return true;
        }
        return false;
    }

    @Override
    @NonNull
    public Drawable mutate() {
        if (InstrumentAPI.support($surgeonFlag, "1119190014")) {
            return (Drawable) $surgeonFlag.surgeon$dispatch("1119190014",new Object[]{this});
        }

        if (!mutated && super.mutate() == this) {
            // The copy gets its own TextPaint, so paint changes such as setPaintStyle or setAlpha
            // stop reaching drawables that share the old state.
            state = new TextDrawableState(state);
            mutated = true;
        }
        return this;
    }

    public void setPaintStyle(Paint.Style style) {
        if (InstrumentAPI.support($surgeonFlag, "-964869")) {
             $surgeonFlag.surgeon$dispatch("-964869",new Object[]{this, style});
            return;
        }

        // Writes to the state's paint, so until mutate is called every drawable sharing this state
        // draws with the new style.
        state.paint.setStyle(style);
    }

    // Rethrows any throwable unchanged, without declaring it.
    static private <T extends Throwable> RuntimeException
    rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public ColorFilter getColorFilter() {
        if (InstrumentAPI.support($surgeonFlag, "20452017")) {
            return (ColorFilter) $surgeonFlag.surgeon$dispatch("20452017",new Object[]{this});
        }

        return state.paint.getColorFilter();
    }

    @NonNull
    @Override
    public final ConstantState getConstantState() {
        if (InstrumentAPI.support($surgeonFlag, "-408707994")) {
            return (ConstantState) $surgeonFlag.surgeon$dispatch("-408707994",new Object[]{this});
        }
        // Catch changing configurations.
        state.changingConfigs |= getChangingConfigurations();

        // Returns the state itself, not a copy, so drawables built from it share its paint and
        // text with this one.
        return state;
    }

    @Override
    public int getIntrinsicHeight() {
        if (InstrumentAPI.support($surgeonFlag, "-1208044129")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-1208044129",new Object[]{this})).intValue();
        }

        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        if (InstrumentAPI.support($surgeonFlag, "1396879204")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1396879204",new Object[]{this})).intValue();
        }

        return size;
    }

    @Override
    public int getOpacity() {
        if (InstrumentAPI.support($surgeonFlag, "853684928")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("853684928",new Object[]{this})).intValue();
        }

        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        if (InstrumentAPI.support($surgeonFlag, "-1142631075")) {
             $surgeonFlag.surgeon$dispatch("-1142631075",new Object[]{this, Integer.valueOf(alpha)});
            return;
        }

        // Skips unchanged alpha to avoid a redraw; the alpha is stored on the state's paint.
        if (alpha != state.paint.getAlpha()) {
            state.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        if (InstrumentAPI.support($surgeonFlag, "-1333753523")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-1333753523",new Object[]{this})).intValue();
        }

        return state.paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (InstrumentAPI.support($surgeonFlag, "350148417")) {
             $surgeonFlag.surgeon$dispatch("350148417",new Object[]{this, cf});
            return;
        }

        // A null filter clears the explicit one, after which draw applies the tint filter again if
        // one is set.
        state.paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (InstrumentAPI.support($surgeonFlag, "492268331")) {
             $surgeonFlag.surgeon$dispatch("492268331",new Object[]{this, tint});
            return;
        }

        final TextDrawableState st = state;
        // Compared by reference, so passing an equal but distinct list still recomputes the
        // filter.
        if (st.tintList != tint) {
            st.tintList = tint;
            tintFilter = updateTintFilter(tintFilter, tint, st.tintMode);
            invalidateSelf();
        }
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        if (InstrumentAPI.support($surgeonFlag, "-348894125")) {
             $surgeonFlag.surgeon$dispatch("-348894125",new Object[]{this, tintMode});
            return;
        }

        final TextDrawableState st = state;
        if (st.tintMode != tintMode) {
            // Setting the mode to null turns tinting off, because updateTintFilter then returns
            // null.
            st.tintMode = tintMode;
            tintFilter =
                    updateTintFilter(tintFilter, st.tintList, tintMode);
            invalidateSelf();
        }
    }

    @Nullable
    public PorterDuffColorFilter updateTintFilter(@Nullable PorterDuffColorFilter tintFilter,
                                                  @Nullable ColorStateList tint,
                                                  @Nullable PorterDuff.Mode tintMode) {
        if (InstrumentAPI.support($surgeonFlag, "1488275975")) {
            return (PorterDuffColorFilter) $surgeonFlag.surgeon$dispatch("1488275975",new Object[]{this, tintFilter, tint, tintMode});
        }

        if (tint == null || tintMode == null) {
            return null;
        }

        // Picks the colour for the current state set and falls back to transparent when the list
        // has no match; with the default SRC_IN mode, that fallback makes the text invisible.
        final int color = tint.getColorForState(getState(), Color.TRANSPARENT);

        return new PorterDuffColorFilter(color, tintMode);
    }

    static public int dipToPx(Resources resources, int dipValue) {
        if (InstrumentAPI.support($surgeonFlag, "-1246722040")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-1246722040",new Object[]{resources, Integer.valueOf(dipValue)})).intValue();
        }

        // The float result is truncated: 24 dp at density 1.33125 gives 31.95, which is returned
        // as 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.getDisplayMetrics());
    }

    static public final class TextDrawableState extends Drawable.ConstantState {
        private transient static ISurgeon $surgeonFlag;
        final public TextPaint paint;
        public Resources resources;
        public String text;
        public ColorStateList tintList = null;
        /**
         * Because a default mode is set, supplying only a tint list is enough to start tinting.
         */
        public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
        /**
         * Configuration bits merged in from the drawable by getConstantState.
         */
        public int changingConfigs;

        public TextDrawableState(TextPaint paint) {
            this.paint = paint;
        }

        public TextDrawableState(@NonNull TextDrawableState orig) {
            // Copies the paint so the copy can change on its own; resources, text and tint list
            // stay the same objects as in orig.
            this.paint = new TextPaint(orig.paint);
            this.resources = orig.resources;
            this.text = orig.text;
            this.tintList = orig.tintList;
            this.tintMode = orig.tintMode;
            this.changingConfigs = orig.changingConfigs;
        }

        @Override
        public int getChangingConfigurations() {
            if (InstrumentAPI.support($surgeonFlag, "333306240")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("333306240",new Object[]{this})).intValue();
            }

            // ColorStateList.getChangingConfigurations exists only from API 23, so older versions
            // report 0, dropping the stored bits as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return changingConfigs |
                        (tintList != null ? tintList.getChangingConfigurations() : 0);
            } else {
                return 0;
            }
        }


        @NonNull
        @Override
        public Drawable newDrawable() {
            if (InstrumentAPI.support($surgeonFlag, "-584647701")) {
                return (Drawable) $surgeonFlag.surgeon$dispatch("-584647701",new Object[]{this});
            }

            // The new drawable shares this state, starts unmutated, and has size -1 and empty
            // bounds, since size is not kept in the state.
            return new TextDrawable(this);
        }
    }
}

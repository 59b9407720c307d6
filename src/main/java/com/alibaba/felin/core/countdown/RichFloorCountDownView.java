/*
 * Renders a countdown as a row of text segments that a pluggable CountDownViewBehavior measures,
 * updates and draws, and drives it with a CountDownTicker. startTimer records an absolute endTime
 * and starts a ticker that fires every 500 ms. On every second tick the ticker calls updateTime,
 * which has the behavior rewrite the shared segments list and redraw, and then the ticker notifies
 * each OnTickListener. onMeasure and draw read the same segments, so initSegments fills
 * placeholders before the first layout. Detaching cancels the ticker and attaching restarts it
 * from endTime. Each method first offers its call to the static ISurgeon hook and runs its own
 * body only when InstrumentAPI.support declines.
 */
package com.alibaba.felin.core.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.widget.ui.core.countdown.behavior.BaseCountDownViewBehavior;
import app.widget.ui.core.countdown.behavior.BoldCountDownViewBehavior;
import app.widget.ui.core.countdown.behavior.CountDownViewBehavior;
import app.widget.ui.core.countdown.behavior.CountDownViewBehaviorBuilder;
import app.widget.ui.core.countdown.behavior.SplitCountDownViewBehavior;
import app.widget.ui.core.log.TraceLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RichFloorCountDownView extends View {
    /**
     * Static hook checked at the start of every method here. When InstrumentAPI.support accepts
     * the id string, the call goes to surgeon$dispatch with the receiver and arguments, and the
     * method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 分隔符文字颜色
     */
    public int splitTextColor;

    /**
     * Listeners called in list order by CountDownTicker.notifyTick after each visible update, and
     * once more with 0 on finish.
     */
    public List<OnTickListener> listeners = new ArrayList<>();
    /**
     * Absolute wall-clock end in milliseconds, set by startTimer. It stays 0 until a timer is
     * started, so onAttachedToWindow does not resume a view that was never started.
     */
    public long endTime;

    /**
     * Selects both the segment layout built by initSegments and the behavior built by
     * CountDownViewBehaviorBuilder. Changing it through setCountDownViewBehaviorType rebuilds
     * both.
     */
    public int countDownType;

    public int itemRadius;
    /**
     * Current ticker. startTimer replaces it and cancels the old one; cancelTimer stops it but
     * keeps the reference.
     */
    public CountDownTicker timer;
    public CountDownViewBehavior behavior;
    /**
     * Text pieces shared with the behavior, which rewrites them in place on each update. Measuring
     * and drawing both read them, so their count and width decide the view size.
     */
    public List<String> segments = new ArrayList<>();
    /**
     * Pixel size of the digit text, kept in step with textPaint by the size setters.
     */
    public int textSize;
    public int textColor;
    /**
     * 单位文字的颜色
     */
    public int unitColor;
    /**
     * Fill paint whose color is textBackgroundColor, handed to the behavior for drawing segment
     * backgrounds.
     */
    public Paint backgroundPaint;
    public Paint textPaint;
    /**
     * true - 显示文字背景，false - 不显示
     */
    public boolean showTextBackground;
    /**
     * 文字背景色
     */
    public int textBackgroundColor;
    public int unitTextSize;
    /**
     * 单位文字背景
     */
    public int unitBackgroundColor;
    /**
     * 间隔
     */
    public int gap = 0;

    /**
     * defStyleAttr is ignored; only the attribute set is read.
     */
    public RichFloorCountDownView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet);
    }

    public RichFloorCountDownView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The getters below use positions in this array, not attribute ids. Index 0 is
        // countDownType, 1 dayStrBackgroundColor, 2 dayStrTextColor, and so on up to 12 rtextSize,
        // so reordering the array silently changes which attribute each field receives.
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.countDownType, R.attr.dayStrBackgroundColor, R.attr.dayStrTextColor, R.attr.rSplitTextColor, R.attr.rUnitTextSize, R.attr.rbold, R.attr.rcornerSize, R.attr.rfontFamily, R.attr.rshowTextBackground, R.attr.rtextBackground, R.attr.rtextColor, R.attr.rtextGap, R.attr.rtextSize});
        this.textBackgroundColor = typedArrayObtainStyledAttributes.getColor(9, Color.parseColor("#e62e04"));
        this.showTextBackground = typedArrayObtainStyledAttributes.getBoolean(8, false);
        this.unitBackgroundColor = typedArrayObtainStyledAttributes.getColor(1, 0);
        // The unit colors come from the dayStr attributes at index 1 and 2.
        this.unitColor = typedArrayObtainStyledAttributes.getColor(2, -16777216);
        this.splitTextColor = typedArrayObtainStyledAttributes.getColor(3, -16777216);
        boolean bold = typedArrayObtainStyledAttributes.getBoolean(5, false);
        this.textColor = typedArrayObtainStyledAttributes.getColor(10, -1);
        String string = typedArrayObtainStyledAttributes.getString(7);
        this.textSize = typedArrayObtainStyledAttributes.getDimensionPixelSize(12, getResources().getDimensionPixelOffset(R.dimen.countDown_textSize));
        // The unit size falls back to textSize, so it must be read after textSize is set.
        this.unitTextSize = typedArrayObtainStyledAttributes.getDimensionPixelSize(4, this.textSize);
        this.itemRadius = typedArrayObtainStyledAttributes.getDimensionPixelSize(6, getResources().getDimensionPixelOffset(R.dimen.count_down_view_corner));
        this.countDownType = typedArrayObtainStyledAttributes.getInt(0, 0);
        // The default gap is 2 dp converted to pixels, e.g. 6 px at density 3.
        this.gap = typedArrayObtainStyledAttributes.getDimensionPixelSize(11, (int) dpToPx(context, 2.0f));
        typedArrayObtainStyledAttributes.recycle();
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(this.textBackgroundColor);
        this.backgroundPaint.setTextSize(this.textSize);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
        if (bold) {
            this.textPaint.setFakeBoldText(true);
        }
        if (string != null) {
            // Bold comes only from the fake-bold flag set above.
            this.textPaint.setTypeface(Typeface.create(string, Typeface.NORMAL));
        }
        // The behavior gets the same Paint objects, so later color, size or bold changes on
        // textPaint and backgroundPaint show up in its drawing without being passed again.
        this.behavior = CountDownViewBehaviorBuilder.create(this.textPaint, this.backgroundPaint).type(this.countDownType).gap(this.gap).itemRadius(this.itemRadius).showTextBackground(this.showTextBackground).unitBackgroundColor(this.unitBackgroundColor).unitColor(this.unitColor).unitTextSize(this.unitTextSize).splitTextColor(this.splitTextColor).build();
        // Fills segments before the first onMeasure, which sizes the view from them.
        initSegments();
    }

    /**
     * Returns the live list itself, so the ticker sees listeners added or removed at any time.
     */
    public static List getListeners(RichFloorCountDownView view) {
        return view.listeners;
    }

    /**
     * Converts dp to pixels with the display density: for example 2 dp at density 2.0 gives 4.0
     * px.
     */
    public static float dpToPx(Context context, float dp) {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "2012985874") ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) : (Float) surgeon.surgeon$dispatch("2012985874", new Object[]{context, dp});
    }

    /**
     * Resets segments to zero placeholders whose shape matches countDownType. Types 1, 4, 5 and 6
     * give five entries: a one-digit day, a day label, then three two-digit fields. Type 2 and
     * every other value give three two-digit fields.
     */
    public final void initSegments() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1742927125")) {
            surgeon.surgeon$dispatch("1742927125", new Object[]{this});
            return;
        }
        this.segments.clear();
        int type = this.countDownType;
        if (type == 1) {
            this.segments.add("0");
            // Type 1 takes its day label from str_day; types 4, 5 and 6 below use time_d.
            this.segments.add(getContext().getString(R.string.str_day));
            for (int i = 0; i < 3; i++) {
                this.segments.add("00");
            }
            return;
        }
        if (type == 4) {
            this.segments.add("0");
            this.segments.add(getContext().getString(R.string.time_d));
            for (int i = 0; i < 3; i++) {
                this.segments.add("00");
            }
            return;
        }
        if (type == 5) {
            this.segments.add("0");
            this.segments.add(getContext().getString(R.string.time_d));
            for (int i = 0; i < 3; i++) {
                this.segments.add("00");
            }
            return;
        }
        if (type == 6) {
            this.segments.add("0");
            this.segments.add(getContext().getString(R.string.time_d));
            for (int i = 0; i < 3; i++) {
                this.segments.add("00");
            }
            return;
        }
        if (type == 2) {
            for (int i = 0; i < 3; i++) {
                this.segments.add("00");
            }
            return;
        }
        for (int i = 0; i < 3; i++) {
            this.segments.add("00");
        }
    }

    /**
     * Has the behavior turn the remaining milliseconds into segment text, then invalidates so draw
     * shows the new values.
     */
    public void updateTime(long millis) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "982273906")) {
            this.behavior.update(getContext(), millis, this.segments);
            invalidate();
        } else {
            surgeon.surgeon$dispatch("982273906", new Object[]{this, millis});
        }
    }

    /**
     * Draws the normal view first and then the behavior's segments over it.
     */
    @Override
    public void draw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1878778524")) {
            super.draw(canvas);
            this.behavior.draw(this, canvas, this.segments);
        } else {
            surgeon.surgeon$dispatch("1878778524", new Object[]{this, canvas});
        }
    }

    /**
     * Only stops ticking; endTime and timer are left as they are, so resumeCountDown can restart
     * from the same end.
     */
    public void cancelTimer() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1404721798")) {
            CountDownTimer countDownTimer = this.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } else {
            surgeon.surgeon$dispatch("1404721798", new Object[]{this});
        }
    }

    /**
     * Restarts from the stored end time. If endTime is already past, the difference is negative
     * and startTimer ignores it. For example, with endTime 5000 ms ahead, startTimer(5000) runs
     * and sets endTime to about the same instant again.
     */
    public void resumeCountDown() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-2050478015")) {
            startTimer(this.endTime - System.currentTimeMillis());
        } else {
            surgeon.surgeon$dispatch("-2050478015", new Object[]{this});
        }
    }

    /**
     * Cancels any ticker as the view is finalized. Exceptions from the cancel or from
     * super.finalize are logged, not rethrown.
     */
    @Override
    public void finalize() throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1774744113")) {
            try {
                CountDownTimer countDownTimer = this.timer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                super.finalize();
            } catch (Exception exception) {
                TraceLogger.error("", exception);
            }
        } else {
            surgeon.surgeon$dispatch("-1774744113", new Object[]{this});
        }
    }

    /**
     * Starts a fresh countdown of millis from now. Negative input does nothing, while 0 still
     * starts a ticker that finishes at once.
     */
    public void startTimer(long millis) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1727503290")) {
            surgeon.surgeon$dispatch("-1727503290", new Object[]{this, millis});
            return;
        }
        if (millis < 0) {
            return;
        }
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Stored as an absolute time so reattaching can work out how much time remains.
        this.endTime = System.currentTimeMillis() + millis;
        // The 500 ms interval pairs with the tick skipping in CountDownTicker.onTick to give
        // roughly one visible update per second. The constructor also fills segments for the full
        // duration before start.
        CountDownTicker countDownTicker = new CountDownTicker(millis, 500L, this);
        this.timer = countDownTicker;
        countDownTicker.start();
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "329219551")) {
            super.onAttachedToWindow();
            // endTime is 0 until startTimer runs, so this test also keeps a never-started view
            // from starting a ticker.
            if (this.endTime >= System.currentTimeMillis()) {
                resumeCountDown();
            }
        } else {
            surgeon.surgeon$dispatch("329219551", new Object[]{this});
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1937824066")) {
            // Cancelling here stops the ticker from updating a view that is off screen; endTime is
            // kept so attaching again can resume.
            super.onDetachedFromWindow();
            cancelTimer();
        } else {
            surgeon.surgeon$dispatch("1937824066", new Object[]{this});
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "901475646")) {
            surgeon.surgeon$dispatch("901475646", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        // Content width from the behavior for the current segments. For example, content 120 with
        // EXACTLY 200 gives 200, while content 120 with AT_MOST 100 gives 120.
        int width = this.behavior.measureWidth(this.segments);
        // Under AT_MOST the width is the content width and is not clipped to the offered size.
        // Under EXACTLY or UNSPECIFIED it is at least the offered size.
        if (mode != View.MeasureSpec.AT_MOST) {
            width = Math.max(width, size);
        }
        // Any height that is not exact is replaced by the content height.
        if (mode2 != View.MeasureSpec.EXACTLY) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.behavior.measureHeight(this.segments), View.MeasureSpec.EXACTLY);
        }
        // The width is always passed on as exact, so super.onMeasure records it as is.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * Only swaps the reference. The old ticker is not cancelled and endTime is not changed.
     */
    public void setCountDownTimer(CountDownTicker countDownTimer) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1331636472")) {
            this.timer = countDownTimer;
        } else {
            surgeon.surgeon$dispatch("-1331636472", new Object[]{this, countDownTimer});
        }
    }

    /**
     * Segments are rebuilt from countDownType, not from the new behavior, and relayout is
     * requested because the content width may change.
     */
    public void setCountDownViewBehavior(CountDownViewBehavior newBehavior) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1903710054")) {
            surgeon.surgeon$dispatch("1903710054", new Object[]{this, newBehavior});
            return;
        }
        this.behavior = newBehavior;
        initSegments();
        requestLayout();
    }

    public void setCountDownViewBehaviorType(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1722713066")) {
            surgeon.surgeon$dispatch("-1722713066", new Object[]{this, type});
            return;
        }
        // The same type is a no-op. Otherwise the behavior is rebuilt from the current fields, and
        // this build also passes the context.
        if (this.countDownType != type) {
            this.countDownType = type;
            this.behavior = CountDownViewBehaviorBuilder.create(this.textPaint, this.backgroundPaint).type(this.countDownType).gap(this.gap).itemRadius(this.itemRadius).showTextBackground(this.showTextBackground).unitBackgroundColor(this.unitBackgroundColor).unitColor(this.unitColor).unitTextSize(this.unitTextSize).splitTextColor(this.splitTextColor).context(getContext()).build();
            initSegments();
            requestLayout();
        }
    }

    /**
     * Applies only to bold-capable behaviors; other behaviors ignore the call.
     */
    public void setDayBold(boolean bold) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1922488890")) {
            surgeon.surgeon$dispatch("-1922488890", new Object[]{this, bold});
            return;
        }
        CountDownViewBehavior currentBehavior = this.behavior;
        if (currentBehavior instanceof BoldCountDownViewBehavior) {
            ((BoldCountDownViewBehavior) currentBehavior).setDayBold(bold);
            postInvalidate();
        }
    }

    /**
     * Changes the digit paint's typeface only; no redraw is requested here, so the change shows at
     * the next draw.
     */
    public void setFontFamily(Typeface typeface) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-89903362")) {
            this.textPaint.setTypeface(typeface);
        } else {
            surgeon.surgeon$dispatch("-89903362", new Object[]{this, typeface});
        }
    }

    /**
     * Negative or unchanged gaps are ignored. The field is stored even when the behavior cannot
     * take a gap, but only a base behavior gets it and a redraw.
     */
    public void setGap(int gap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "140120330")) {
            surgeon.surgeon$dispatch("140120330", new Object[]{this, gap});
            return;
        }
        if (gap < 0 || this.gap == gap) {
            return;
        }
        this.gap = gap;
        CountDownViewBehavior currentBehavior = this.behavior;
        if (currentBehavior instanceof BaseCountDownViewBehavior) {
            ((BaseCountDownViewBehavior) currentBehavior).setGap(gap);
            postInvalidate();
        }
    }

    /**
     * Same rules as setGap: negative or unchanged radii are ignored, and only a base behavior
     * receives the value and triggers a redraw.
     */
    public void setItemRadius(int radius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "972983149")) {
            surgeon.surgeon$dispatch("972983149", new Object[]{this, radius});
            return;
        }
        if (radius < 0 || this.itemRadius == radius) {
            return;
        }
        this.itemRadius = radius;
        CountDownViewBehavior currentBehavior = this.behavior;
        if (currentBehavior instanceof BaseCountDownViewBehavior) {
            ((BaseCountDownViewBehavior) currentBehavior).setItemRadius(radius);
            postInvalidate();
        }
    }

    /**
     * Stores the flag and passes it to a base behavior; no redraw is requested here.
     */
    public void setShowTextBackground(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-832372527")) {
            surgeon.surgeon$dispatch("-832372527", new Object[]{this, show});
            return;
        }
        this.showTextBackground = show;
        CountDownViewBehavior currentBehavior = this.behavior;
        if (currentBehavior instanceof BaseCountDownViewBehavior) {
            ((BaseCountDownViewBehavior) currentBehavior).setShowTextBackground(show);
        }
    }

    public void setSplitBold(boolean bold) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2126547516")) {
            surgeon.surgeon$dispatch("-2126547516", new Object[]{this, bold});
            return;
        }
        CountDownViewBehavior currentBehavior = this.behavior;
        if (currentBehavior instanceof BoldCountDownViewBehavior) {
            ((BoldCountDownViewBehavior) currentBehavior).setSplitBold(bold);
            postInvalidate();
        }
    }

    public void setSplitTextColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1294057892")) {
            surgeon.surgeon$dispatch("1294057892", new Object[]{this, color});
            return;
        }
        this.splitTextColor = color;
        CountDownViewBehavior currentBehavior = this.behavior;
        if (currentBehavior instanceof SplitCountDownViewBehavior) {
            ((SplitCountDownViewBehavior) currentBehavior).setSplitTextColor(color);
            postInvalidate();
        }
    }

    /**
     * Any call turns the text background on, even if the color is unchanged. A new color also goes
     * into backgroundPaint, which the behavior draws with.
     */
    public void setTextBackgroundColor(@ColorInt int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1249093404")) {
            surgeon.surgeon$dispatch("1249093404", new Object[]{this, color});
            return;
        }
        this.showTextBackground = true;
        if (this.textBackgroundColor != color) {
            this.textBackgroundColor = color;
            CountDownViewBehavior currentBehavior = this.behavior;
            if (currentBehavior instanceof BaseCountDownViewBehavior) {
                ((BaseCountDownViewBehavior) currentBehavior).setShowTextBackground(true);
            }
            this.backgroundPaint.setColor(this.textBackgroundColor);
            postInvalidate();
        }
    }

    /**
     * Unchanged colors are skipped; otherwise the shared textPaint is recolored and the view
     * redrawn.
     */
    public void setTextColor(@ColorInt int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-575855638")) {
            surgeon.surgeon$dispatch("-575855638", new Object[]{this, color});
            return;
        }
        if (this.textColor != color) {
            this.textColor = color;
            this.textPaint.setColor(color);
            postInvalidate();
        }
    }

    /**
     * Takes size in dp and converts it with the display density, falling back to 160 when density
     * is not positive. Rounding adds 0.5 before truncating: 11 at density 1.5 gives 16.5 + 0.5 =
     * 17 px.
     */
    public void setTextSize(float size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "486095731")) {
            surgeon.surgeon$dispatch("486095731", new Object[]{this, size});
            return;
        }
        if (size < 0.0f) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float scale = density > 0.0f ? density : 160.0f;
        int sizePx = (int) ((size * scale) + 0.5f);
        if (this.textSize != sizePx) {
            this.textSize = sizePx;
            this.textPaint.setTextSize(sizePx);
            // backgroundPaint only follows the text size while backgrounds are shown.
            if (this.showTextBackground) {
                this.backgroundPaint.setTextSize(this.textSize);
            }
            postInvalidate();
        }
    }

    /**
     * Same as setTextSize but takes pixels directly, with no density conversion.
     */
    public void setTextSizeByPx(int sizePx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1720447979")) {
            surgeon.surgeon$dispatch("-1720447979", new Object[]{this, sizePx});
            return;
        }
        if (sizePx < 0) {
            return;
        }
        if (this.textSize != sizePx) {
            this.textSize = sizePx;
            this.textPaint.setTextSize(sizePx);
            if (this.showTextBackground) {
                this.backgroundPaint.setTextSize(this.textSize);
            }
            postInvalidate();
        }
    }

    /**
     * Toggles fake bold on the digit paint, the same flag the rbold attribute sets in the
     * constructor.
     */
    public void setTimeBold(boolean bold) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2132710229")) {
            surgeon.surgeon$dispatch("-2132710229", new Object[]{this, bold});
            return;
        }
        Paint paint = this.textPaint;
        if (paint != null) {
            paint.setFakeBoldText(bold);
            postInvalidate();
        }
    }

    /**
     * Like setTextBackgroundColor, any call turns backgrounds on. A changed color is passed to a
     * base behavior together with the show flag.
     */
    public void setUnitBackgroundColor(@ColorInt int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1839043227")) {
            surgeon.surgeon$dispatch("-1839043227", new Object[]{this, color});
            return;
        }
        this.showTextBackground = true;
        if (this.unitBackgroundColor != color) {
            this.unitBackgroundColor = color;
            CountDownViewBehavior currentBehavior = this.behavior;
            if (currentBehavior instanceof BaseCountDownViewBehavior) {
                ((BaseCountDownViewBehavior) currentBehavior).setShowTextBackground(true);
                ((BaseCountDownViewBehavior) this.behavior).setUnitBackgroundColor(this.unitBackgroundColor);
            }
            postInvalidate();
        }
    }

    /**
     * An unchanged color is skipped. A changed color is passed to a base behavior and the view is
     * redrawn even if no behavior took it.
     */
    public void setUnitColor(@ColorInt int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1476952435")) {
            surgeon.surgeon$dispatch("1476952435", new Object[]{this, color});
            return;
        }
        if (this.unitColor != color) {
            this.unitColor = color;
            CountDownViewBehavior currentBehavior = this.behavior;
            if (currentBehavior instanceof BaseCountDownViewBehavior) {
                ((BaseCountDownViewBehavior) currentBehavior).setUnitColor(color);
            }
            postInvalidate();
        }
    }

    /**
     * Converts dp to pixels the same way as setTextSize, e.g. 10 at density 2.0 gives 20.5
     * truncated to 20 px, then passes it to a base behavior.
     */
    public void setUnitTextSize(float size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1048816105")) {
            surgeon.surgeon$dispatch("-1048816105", new Object[]{this, size});
            return;
        }
        if (size < 0.0f) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float scale = density > 0.0f ? density : 160.0f;
        int sizePx = (int) ((size * scale) + 0.5f);
        if (this.unitTextSize != sizePx) {
            this.unitTextSize = sizePx;
            CountDownViewBehavior currentBehavior = this.behavior;
            if (currentBehavior instanceof BaseCountDownViewBehavior) {
                ((BaseCountDownViewBehavior) currentBehavior).setUnitTextSize(sizePx);
            }
            postInvalidate();
        }
    }

    /**
     * The pixel variant of setUnitTextSize, with no density conversion.
     */
    public void setUnitTextSizeByPx(int sizePx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1142868807")) {
            surgeon.surgeon$dispatch("-1142868807", new Object[]{this, sizePx});
            return;
        }
        if (sizePx < 0) {
            return;
        }
        if (this.unitTextSize != sizePx) {
            this.unitTextSize = sizePx;
            CountDownViewBehavior currentBehavior = this.behavior;
            if (currentBehavior instanceof BaseCountDownViewBehavior) {
                ((BaseCountDownViewBehavior) currentBehavior).setUnitTextSize(sizePx);
            }
            postInvalidate();
        }
    }

    /**
     * Fills segments for the given duration without invalidating, so the next measure sees the
     * widest starting values. CountDownTicker's constructor calls it before the timer starts.
     */
    public void setUpViewWidth(long millis) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1579001413")) {
            this.behavior.update(getContext(), millis, this.segments);
        } else {
            surgeon.surgeon$dispatch("-1579001413", new Object[]{this, millis});
        }
    }

    /**
     * Counts down and forwards ticks to the view. It holds the view only weakly, so a running
     * ticker does not keep a discarded view in memory.
     */
    public static class CountDownTicker extends CountDownTimer {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Starts at 2 so the very first onTick notifies, then alternates between 1 and 2.
         */
        public int skipCounter;
        public WeakReference<RichFloorCountDownView> viewRef;

        public CountDownTicker(long millisInFuture, long countDownInterval, @NonNull RichFloorCountDownView richFloorCountDownView) {
            super(millisInFuture, countDownInterval);
            this.skipCounter = 2;
            this.viewRef = new WeakReference<>(richFloorCountDownView);
            // Needs a live view, since segments are filled right away for the full duration.
            richFloorCountDownView.setUpViewWidth(millisInFuture);
        }

        /**
         * Pushes millis to the view and then to its listeners. If the view has been collected, the
         * ticker cancels itself instead. The loop reads the list size on every pass, so a listener
         * added during a callback is also called in that pass.
         */
        public final void notifyTick(long millis) {
            ISurgeon surgeon = $surgeonFlag;
            if (!InstrumentAPI.support(surgeon, "-1433550800")) {
                RichFloorCountDownView richFloorCountDownView = this.viewRef.get();
                if (richFloorCountDownView == null) {
                    cancel();
                    return;
                }
                richFloorCountDownView.updateTime(millis);
                if (RichFloorCountDownView.getListeners(richFloorCountDownView) != null) {
                    for (int i = 0; i < RichFloorCountDownView.getListeners(richFloorCountDownView).size(); i++) {
                        ((OnTickListener) RichFloorCountDownView.getListeners(richFloorCountDownView).get(i)).onTick(millis);
                    }
                    return;
                }
                return;
            }
            surgeon.surgeon$dispatch("-1433550800", new Object[]{this, millis});
        }

        /**
         * Sends 0 regardless of the skip counter, so the display and every listener always end on
         * zero.
         */
        @Override
        public void onFinish() {
            ISurgeon surgeon = $surgeonFlag;
            if (!InstrumentAPI.support(surgeon, "1998250303")) {
                notifyTick(0L);
            } else {
                surgeon.surgeon$dispatch("1998250303", new Object[]{this});
            }
        }

        /**
         * With 500 ms ticks the counter goes 2, 1, 2, 1..., so notifications land on the 1st, 3rd
         * and 5th ticks, about once per second.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            ISurgeon surgeon = $surgeonFlag;
            if (!InstrumentAPI.support(surgeon, "1149610543")) {
                // Notifies on every other tick
                int counter = this.skipCounter;
                if (counter == 2) {
                    notifyTick(millisUntilFinished);
                    this.skipCounter--;
                } else {
                    this.skipCounter = counter + 1;
                }
            } else {
                surgeon.surgeon$dispatch("1149610543", new Object[]{this, millisUntilFinished});
            }
        }
    }

    /**
     * Receives the remaining milliseconds on each visible update, and 0 when the countdown
     * finishes.
     */
    public interface OnTickListener {
        void onTick(long millis);
    }
}

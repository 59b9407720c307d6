/*
 * A text view that counts down and shows the remaining time through a pluggable TimeConverter,
 * exposing warning and finished drawable states for styling. The timer is built once, in the
 * constructor, and its finish time is fixed then, so time passes before start is called. start
 * sets running; the timer is stopped on detach or hide and restarted on attach or show while
 * running. Each tick calls updateText, which sets the warning and finished flags from the
 * remaining time and then formats the text. On finish the timer calls reset, which clears running
 * and shows zero.
 */
package com.alibaba.aliexpress.uikit.widget.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.uikit.widget.ShapeableTextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import app.resources.AttrIds;
import resources.StyleableIds;

public class CountDownView extends ShapeableTextView {
    /**
     * Signature tried first by createConverter; it matches TimeConverter's styled constructor.
     */
    public static final Class<?>[] CONSTRUCTOR_PARAM_TYPES = new Class[]{
            Context.class,
            AttributeSet.class,
            int.class,
            int.class
    };
    /**
     * Only one of these two sets is merged at a time, which is why onCreateDrawableState reserves
     * a single extra slot.
     */
    public static final int[] FINISHED_STATE_SET = {AttrIds.stateFinished};
    public static final int[] WARNING_STATE_SET = {AttrIds.stateWarning};

    /**
     * Holds the view weakly so pending tick messages don't keep a discarded view alive.
     */
    public final WeakCountDownTimer timer;
    public TimeConverter converter;

    public boolean warning;
    public boolean finished;
    /**
     * Remaining millis at or below which warning turns on; 0 or less disables it.
     */
    public long warningThreshold;
    /**
     * True from start until finish or reset; drives timer restarts on attach and visibility
     * changes. Separate from the timer's own running flag.
     */
    public boolean running;

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds.countDown, defStyleAttr, 0);

        // Read with getInt, so XML values are limited to the int range, about 24.8 days of millis.
        long millisInFuture = array.getInt(StyleableIds.countDownMillisInFuture, 0);
        long countDownInterval = array.getInt(StyleableIds.countDownInterval, 1000);
        // When no converter class is named, the default day/hour/minute/second formatter is used.
        if(array.hasValue(StyleableIds.countDownConverter)){
            String converterStr = array.getString(StyleableIds.countDownConverter);
            createConverter(getContext(), converterStr, attrs, defStyleAttr, 0);
        }else{
            converter = new DefaultTimeConverter(getContext(), attrs, defStyleAttr, 0);
        }
        warningThreshold = array.getInt(StyleableIds.countDownWarningThreshold, 0);
        array.recycle();
        // Interval is clamped to at least 1 ms, because the timer's catch-up loop adds the
        // interval until the delay is non-negative and could never get there with 0.
        timer = new WeakCountDownTimer(this, millisInFuture, Math.max(1, countDownInterval));
        // Shows the starting value at once; with the default 0 the view starts out finished.
        updateText(millisInFuture);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms after a detach stopped it; the finish time was kept, so ticks resume with the
        // time actually left.
        if(running){
            startTimer();
        }
    }

    public final void startTimer(){
        // A detached view doesn't tick; onAttachedToWindow starts the timer later if running is
        // still set.
        if(!isAttachedToWindow()){
            return;
        }

        timer.start();
    }

    public final void stopTimer(){
        timer.stop();
    }

    public final void createConverter(Context context, String converterClass, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        if (converterClass == null) {
            return;
        }

        converterClass = converterClass.trim();
        if (converterClass.isEmpty()) {
            return;
        }
        converterClass = resolveClassName(context, converterClass);

        try {
            ClassLoader classLoader;
            // In the layout editor the view's own class loader is used instead of the context's.
            if (isInEditMode()) {
                classLoader = getClass().getClassLoader();
            } else {
                classLoader = context.getClassLoader();
            }
            // Loaded without running static initializers; asSubclass throws ClassCastException,
            // caught below, when the class isn't a TimeConverter.
            Class<? extends TimeConverter> converterClazz = Class.forName(converterClass, false, classLoader)
                    .asSubclass(TimeConverter.class);
            Constructor<? extends TimeConverter> converterConstructor;
            // Stays null for the no-argument constructor, which newInstance takes as no arguments.
            Object[] initArgs = null;
            try {
                converterConstructor = converterClazz.getConstructor(CONSTRUCTOR_PARAM_TYPES);
                initArgs = new Object[]{ context, attrs, defStyleAttr, defStyleRes };
            } catch (NoSuchMethodException e) {
                try {
                    converterConstructor = converterClazz.getConstructor();
                } catch (NoSuchMethodException e1) {
                    // Chains the first lookup failure so the error shows that both constructors
                    // were missing.
                    e1.initCause(e);
                    throw new IllegalStateException(attrs.getPositionDescription()
                            + ": Error creating TimeConverter " + converterClass, e1);
                }
            }
            // Lets the call through where Java access checks would refuse it, such as a public
            // constructor in a non-public class.
            converterConstructor.setAccessible(true);
            setConverter(converterConstructor.newInstance(initArgs));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(attrs.getPositionDescription()
                    + ": Unable to find TimeConverter " + converterClass, e);
        } catch (InvocationTargetException | InstantiationException e) {
            throw new IllegalStateException(attrs.getPositionDescription()
                    + ": Could not instantiate the TimeConverter: " + converterClass, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(attrs.getPositionDescription()
                    + ": Cannot access non-public constructor " + converterClass, e);
        } catch (ClassCastException e) {
            throw new IllegalStateException(attrs.getPositionDescription()
                    + ": Class is not a TimeConverter " + converterClass, e);
        }
    }

    public final String resolveClassName(Context context, String className) {
        // ".Foo" gets the app package prefixed. "a.b.Foo" is used as is. A bare "Foo" is placed in
        // the CountDownView package. The name must be non-empty; createConverter checks this.
        if (className.charAt(0) == '.') {
            return context.getPackageName() + className;
        }
        if (className.contains(".")) {
            return className;
        }
        // use the same package as CountDownView
        String countDownPackageName = CountDownView.class.getPackage().getName();
        return countDownPackageName + '.' + className;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot for the single state merged below; finished takes precedence, so a
        // finished view never reports warning.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isFinished()) {
            mergeDrawableStates(drawableState, FINISHED_STATE_SET);
        } else if (isWarning()) {
            mergeDrawableStates(drawableState, WARNING_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only stops the timer and leaves running set, so reattaching resumes the countdown.
        if(running){
            stopTimer();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // A view that isn't counting ignores visibility, so showing it never starts the timer.
        if (!running) {
            return;
        }

        if(isVisible){
            startTimer();
        }else{
            stopTimer();
        }
    }

    public void reset(){
        // Also reached from the timer's onFinish; updateText(0) marks the view finished and
        // renders zero.
        running = false;
        updateText(0);
    }

    public void start(){
        if(running){
            return;
        }

        // Both flags are cleared before ticking; only setFinished refreshes the drawable state,
        // and only when finished was set.
        setWarning(false, false);
        setFinished(false);

        running = true;
        startTimer();
    }

    public boolean isFinished() {
        return finished;
    }

    private void setFinished(boolean finished) {
        if (this.finished != finished) {
            this.finished = finished;
            refreshDrawableState();
        }
    }

    public boolean isWarning() {
        return warning;
    }

    public final void setWarning(boolean warning, boolean refresh) {
        // Passing refresh as false lets a caller combine this change with another call that
        // refreshes.
        if(this.warning != warning){
            this.warning = warning;
            if(refresh){
                refreshDrawableState();
            }
        }
    }

    public void updateText(long millis) {
        // Zero or less marks finished and drops warning. Otherwise warning turns on within the
        // threshold: with threshold 10000, 8000 left sets it, while 12000 left leaves the flag as
        // it was, since it is only cleared by start or on finishing.
        if(millis <= 0){
            setWarning(false, false);
            setFinished(true);
        }else if(warningThreshold > 0 && millis <= warningThreshold){
            setWarning(true, true);
        }

        if(converter != null){
            setText(converter.converter(millis, warning, finished));
        }else{
            // Reached when the XML converter name was blank, so no converter was made; the raw
            // millisecond count is shown.
            setText(String.valueOf(millis));
        }
    }

    public void setConverter(TimeConverter converter) {
        this.converter = converter;
    }

    public void setEndTime(long endTime) {
        // endTime is wall-clock millis turned into a duration right away; the timer then counts on
        // the elapsed-realtime clock, so later wall-clock changes don't move it. A past endTime
        // gives a negative duration, which finishes as soon as the timer is scheduled.
        long currentTime = System.currentTimeMillis();
        setMillisInFuture(endTime - currentTime);
    }

    public void setMillisInFuture(long millisInFuture) {
        timer.setMillisInFuture(millisInFuture);
    }

    public void setWarningThreshold(long warningThreshold) {
        // Takes effect on the next updateText; a warning already set stays on.
        this.warningThreshold = warningThreshold;
    }

    public abstract static class TimeConverter{
        /**
         * Its arguments are days, hours, minutes and seconds, in that order, all as longs.
         */
        private static final String DEFAULT_TIME_FORMAT = "%dd: %02dh: %02dm: %02ds";
        /**
         * A custom format must accept the same four long arguments in the same order.
         */
        protected String timeFormat = DEFAULT_TIME_FORMAT;

        public TimeConverter(){}

        public TimeConverter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.countDown, defStyleAttr, defStyleRes);
            if(ta.hasValue(StyleableIds.countDownTimeFormat)){
                timeFormat = ta.getString(StyleableIds.countDownTimeFormat);
            }
            ta.recycle();
        }

        /**
         * Gets the current flags so a converter can change or style the text for warning or
         * finished.
         */
        public abstract CharSequence converter(long millisUntilFinished, boolean warning, boolean finished);

        public void setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
        }
    }

    public static class WeakCountDownTimer extends PausableCountDownTimer {
        /**
         * Once cleared, it turns every callback into a no-op.
         */
        public WeakReference<CountDownView> viewRef;

        public WeakCountDownTimer(CountDownView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onFinish() {
            CountDownView view = viewRef.get();
            if(view == null){
                return;
            }

            // Finishing goes through reset so running is cleared and the view turns finished.
            view.reset();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            CountDownView view = viewRef.get();
            if(view == null){
                return;
            }

            view.updateText(millisUntilFinished);
        }
    }
}

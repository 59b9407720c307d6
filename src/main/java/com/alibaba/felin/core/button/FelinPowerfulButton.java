/*
 * A button that draws its own state-dependent background from styled attributes. The constructor
 * reads colors, a gradient, a stroke, the shape and the button type, then applies the text colors
 * right away. It builds the background only in onSizeChanged, because the pill radius and the
 * pressed layer's size depend on the measured height and width. On API 21+ the background is a
 * ripple wrapping the enabled and disabled shapes. Below API 21 an explicit, darkened pressed
 * shape stands in for the ripple.
 */
package com.alibaba.felin.core.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class FelinPowerfulButton extends AppCompatButton {

    /**
     * Types 1 and 2 drop the press animator on API 21+. Type 2 uses a borderless ripple on API 21+
     * and a transparent enabled layer below it.
     */
    public int buttonType;
    /**
     * A value of 1 gives pill corners of half the height; any other value uses cornerRadius.
     */
    public int shapeType;
    public boolean filled;
    public int fillColor;
    public int strokeWidth;
    public int strokeColor;

    public GradientDrawable.Orientation gradientOrientation;
    public int[] gradientColors;
    public int normalTextColor;
    public int unableTextColor;
    public ColorStateList textColorStateList;

    public int unableBackgroundColor;

    /**
     * state sets: [0] enabled and pressed, [1] enabled, [2] disabled
     */
    public int[][] stateColorLists;

    /**
     * corner radius
     */
    public int cornerRadius;

    public FelinPowerfulButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyle);
    }

    public FelinPowerfulButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.normalTextColor = 0;
        this.unableTextColor = 0;
        this.stateColorLists = new int[3][];
        this.cornerRadius = 0;
        setDefaultRippleColor(context);
        // These specs must exist before applyTextColors and createBackground index them. Order
        // matters too: state lists take the first matching entry, so the pressed spec comes before
        // the plain enabled one.
        stateColorLists[0] = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateColorLists[1] = new int[] {android.R.attr.state_enabled};
        stateColorLists[2] = new int[] {-android.R.attr.state_enabled};

        // The numeric indices below are positions in this array. For example, 6 is
        // fpb_normal_text_color and 13 is fpb_unable_text_color.
        TypedArray array = context.obtainStyledAttributes(
            attrs, new int[] {R.attr.fpb_button_type,
                              R.attr.fpb_corner_radius,
                              R.attr.fpb_end_color,
                              R.attr.fpb_fill_color,
                              R.attr.fpb_filled,
                              R.attr.fpb_gradient,
                              R.attr.fpb_normal_text_color,
                              R.attr.fpb_orientation,
                              R.attr.fpb_shape_type,
                              R.attr.fpb_start_color,
                              R.attr.fpb_stroke,
                              R.attr.fpb_stroke_color,
                              R.attr.fpb_unable_background_color,
                              R.attr.fpb_unable_text_color
            });
        this.textColorStateList = getTextColors();
        // With no attribute set, the normal color falls back to the inherited text color for the
        // enabled state.
        this.normalTextColor = array.getColor(6, textColorStateList.getColorForState(stateColorLists[1],
            getCurrentTextColor()));
        this.unableTextColor = array.getColor(13, 0xFFA5A6A6);
        // This runs before the background fields are read, because it needs only the two text
        // colors and stateColorLists.
        applyTextColors();
        this.unableBackgroundColor = array.getColor(12, 0xFFDFDFDF);
        this.buttonType = array.getInt(0, 0);
        this.shapeType = array.getInt(8, 0);
        this.filled = array.getBoolean(4, false);
        this.fillColor = array.getColor(3, 0xFFE0E0E0);
        this.strokeWidth = array.getDimensionPixelSize(10, 0);
        this.strokeColor = array.getColor(11, Color.parseColor("#bdbdbd"));
        // The default is 2dp. At density 3 that is 2*3+0.5 = 6.5, which truncates to 6px.
        this.cornerRadius = array.getDimensionPixelSize(1, dpToPx(2f));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (buttonType == 1 || buttonType == 2) {
                // Setting the animator to null removes the default press elevation animation for
                // these flatter types.
                setStateListAnimator(null);
            }
        }

        this.gradientOrientation = getOrientation(array.getInt(7, 0));

        // A fpb_gradient integer array replaces the start and end colors, so a gradient can have
        // any number of stops.
        if (array.hasValue(5)) {
            final int arrayId = array.getResourceId(5, 0);
            final int[] colors = getResources().getIntArray(arrayId);
            gradientColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // Each array entry is already a resolved color value.
                gradientColors[i] = colors[i];
            }
        } else {
            // Without an array, the gradient runs from start color to end color, and both default
            // to 0xFFE0E0E0.
            gradientColors = new int[] {array.getColor(9, 0xFFE0E0E0), array.getColor(2, 0xFFE0E0E0)};
        }

        array.recycle();
    }

    public static int darkenColor(int color) {
        // Darken a touch
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness is scaled, so hue and saturation are kept. For example, 0xFFE0E0E0 with
        // value about 0.878 becomes about 0.703, roughly 0xFFB3B3B3.
        hsv[2] *= 0.80f;
        return Color.HSVToColor(hsv);
    }

    public static int dpToPx(float dp) {
        // Uses the system display density, not the context's. At density 2, 4dp gives 8.5, which
        // truncates to 8px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private void setDefaultRippleColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[] {R.attr.colorControlHighlight});
        array.getColor(0, 0xFFFF0000);
        array.recycle();
    }

    public final GradientDrawable.Orientation getOrientation(int value) {
        // Value 0 and any value outside 1 to 7 keep TOP_BOTTOM. The values step clockwise through
        // the remaining directions.
        GradientDrawable.Orientation result = GradientDrawable.Orientation.TOP_BOTTOM;
        switch (value) {
            case 1:
                result = GradientDrawable.Orientation.TR_BL;
                break;
            case 2:
                result = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 3:
                result = GradientDrawable.Orientation.BR_TL;
                break;
            case 4:
                result = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 5:
                result = GradientDrawable.Orientation.BL_TR;
                break;
            case 6:
                result = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 7:
                result = GradientDrawable.Orientation.TL_BR;
                break;
        }
        return result;
    }

    public final Drawable buildBackground(int width, int height) {
        return createBackground(width, height);
    }

    /**
     * Builds a new drawable tree on each call. gd (enabled) and unable (disabled) are placed in
     * the tree first and styled later; the tree holds the same objects, so the later settings
     * still show.
     */
    public final Drawable createBackground(int width, int height) {
        Drawable drawable;
        final int sdkVersion = Build.VERSION.SDK_INT;
        final GradientDrawable gd = new GradientDrawable();
        final GradientDrawable unable = new GradientDrawable();
        unable.setColor(unableBackgroundColor);

        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            if (buttonType == 2) {
                // This returns before any shape, color or stroke is applied, so type 2 on API 21+
                // shows only this resource.
                drawable = (RippleDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.fpb_background_borderless_ripple);
                return drawable;
            }
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.fpb_background_inset_ripple);

            RippleDrawable ripple = (RippleDrawable)drawable;

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(stateColorLists[1], gd);
            stateListDrawable.addState(stateColorLists[2], unable);

            InsetDrawable inner = new InsetDrawable(stateListDrawable, dpToPx(4f), dpToPx(6f), dpToPx(4f),
                dpToPx(6f));
            // The resource's fpb_inset_drawable layer is replaced with the inset state list. The
            // ripple draws the press, so no pressed entry is added here.
            ripple.setDrawableByLayerId(R.id.fpb_inset_drawable, inner);
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            GradientDrawable pressed = new GradientDrawable();
            // The pressed layer mirrors the enabled shape in a darker shade: the fill color if
            // filled, otherwise every gradient stop, or only the first stop below API 16.
            if (this.filled) {
                pressed.setColor(FelinPowerfulButton.darkenColor(fillColor));
                pressed.setShape(GradientDrawable.RECTANGLE);
                if (shapeType == 1) {
                    // Integer division, so a 45px height gives a 22px radius.
                    pressed.setCornerRadius(height / 2);
                } else {
                    pressed.setCornerRadius(cornerRadius);
                }
                pressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                if (strokeWidth > 0) {
                    pressed.setStroke(strokeWidth, strokeColor);
                }
                pressed.setSize(width, height);
            } else {
                if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                    int[] colors = new int[gradientColors.length];
                    for (int i = 0; i < colors.length; i++) {
                        colors[i] = FelinPowerfulButton.darkenColor(gradientColors[i]);
                    }
                    pressed.setShape(GradientDrawable.RECTANGLE);
                    if (shapeType == 1) {
                        pressed.setCornerRadius(height / 2);
                    } else {
                        pressed.setCornerRadius(cornerRadius);
                    }
                    pressed.setOrientation(gradientOrientation);
                    pressed.setColors(colors);
                    pressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    if (strokeWidth > 0) {
                        pressed.setStroke(strokeWidth, strokeColor);
                    }
                    pressed.setSize(width, height);
                } else {
                    pressed.setShape(GradientDrawable.RECTANGLE);
                    if (shapeType == 1) {
                        pressed.setCornerRadius(height / 2);
                    } else {
                        pressed.setCornerRadius(cornerRadius);
                    }
                    pressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    if (strokeWidth > 0) {
                        pressed.setStroke(strokeWidth, strokeColor);
                    }

                    pressed.setSize(width, height);

                    pressed.setColor(FelinPowerfulButton.darkenColor(gradientColors[0]));
                }
            }
            if (buttonType == 2) {
                // A light grey replaces whatever darkened color was chosen above.
                pressed.setColor(0xFFE0E0E0);
            }
            // Pressed is added first; otherwise the enabled entry would also match pressed states
            // and hide it.
            stateListDrawable.addState(stateColorLists[0], pressed);
            stateListDrawable.addState(stateColorLists[1], gd);
            stateListDrawable.addState(stateColorLists[2], unable);

            int pxFour = dpToPx(4f);
            int pxSix = dpToPx(6f);

            // 4dp horizontal and 6dp vertical insets, the same as on API 21+.
            drawable = new InsetDrawable(stateListDrawable, pxFour, pxSix, pxFour, pxSix);
        }

        gd.setShape(GradientDrawable.RECTANGLE);
        unable.setShape(GradientDrawable.RECTANGLE);

        if (shapeType == 1) {
            // Integer division happens before the float conversion, so an odd height loses half a
            // pixel.
            float radius = height / 2;
            gd.setCornerRadius(radius);
            unable.setCornerRadius(radius);
        } else {
            gd.setCornerRadius(cornerRadius);
            unable.setCornerRadius(cornerRadius);
        }

        if (buttonType == 2) {
            // 元素为透明
            gd.setColor(Color.TRANSPARENT);
            return drawable;
        }

        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            gd.setOrientation(gradientOrientation);
            gd.setColors(gradientColors);
        } else {
            // 减低系统版本
            gd.setColor(gradientColors[0]);
        }
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth, strokeColor);
            // The disabled layer gets the same stroke so the outline stays the same size when
            // enabled changes.
            unable.setStroke(strokeWidth, strokeColor);
        }

        if (filled) {
            // Applied after setColors, so a filled button's single color replaces the gradient.
            gd.setColor(fillColor);
        }
        drawable.mutate();
        return drawable;
    }

    public final void applyTextColors() {
        // Entries line up with stateColorLists by index. Pressed and enabled both use
        // normalTextColor, and disabled uses unableTextColor.
        int[] colors = new int[3];
        // colors[0] normal color
        colors[0] = normalTextColor;

        colors[1] = normalTextColor;

        // colors[2] text disable color
        colors[2] = unableTextColor;

        textColorStateList = new ColorStateList(stateColorLists, colors);

        setTextColor(textColorStateList);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilt on every size change because the pill radius and the pressed size come from w
        // and h.
        this.setBackgroundDrawable(buildBackground(w, h));
        // This comes after the background because assigning a background can replace the padding
        // with the drawable's own. Any padding from XML is overwritten with 8dp horizontal and 4dp
        // vertical.
        this.setPadding(dpToPx(8f), dpToPx(4f), dpToPx(8f), dpToPx(4f));
    }
}

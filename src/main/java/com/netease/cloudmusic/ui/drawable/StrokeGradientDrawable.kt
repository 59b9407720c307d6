/*
 * Draws a shape (a rectangle with optional rounded corners, an oval, a horizontal line or a ring)
 * with a fill that is a solid color or a linear, radial or sweep gradient, plus a stroke that has
 * its own colors, gradient, orientation and dash pattern. Most configuration lives in the nested
 * GradientState, which several drawables can share through ConstantState. The drawable itself
 * keeps paints, cached shaders, paths and dirty flags derived from that state. Setters write into
 * the state, mark the affected cache dirty and invalidate. draw then calls prepareShaders to
 * rebuild the inset bounds and shaders on demand before choosing the geometry by shape. mutate
 * gives the drawable its own copy of the state.
 */
package com.netease.cloudmusic.ui.drawable

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Insets
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.RequiresApi
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

/**
 * Compose GradientDrawable with stroke.
 */
open class StrokeGradientDrawable : Drawable {

    /**
     * Drawables built by GradientState.newDrawable() or by newDrawable(res) at an equal density
     * hold this same instance. Until mutate swaps in a copy, every setter here changes all of
     * them.
     */
    private var state: GradientState
    /**
     * Interior paint. Its color is resolved from solidColor, or is opaque black when gradient
     * colors are set so the shader draws at full alpha, or is transparent when neither is set.
     */
    private val fillPaint: Paint
    /**
     * Created in initFromState only when the state's strokeWidth is zero or more, or lazily by
     * applyStroke. While it is null, no stroke is drawn and prepareShaders does not inset the
     * bounds.
     */
    private var strokePaint: Paint? = null

    /**
     * Holds the state's own Rect, not a copy. getPadding reports it when it is non-null.
     */
    private var padding: Rect? = null
    /**
     * Built from the state's tintList and tint mode. draw applies it only when no explicit
     * colorFilter has been set.
     */
    private var tintFilter: ColorFilter? = null

    /**
     * Together with tintCurrentColor, this records the mode and color of the last
     * PorterDuffColorFilter that createTintFilter built, so an unchanged filter is returned
     * instead of allocating a new one.
     */
    private var tintMode = PorterDuff.Mode.SRC_IN
    private var tintCurrentColor = 0

    /**
     * Drawable-level alpha, 0..255. It is kept outside the state and is multiplied into the fill
     * and stroke alpha by scaleAlpha at draw time.
     */
    private var alpha = 0xFF

    private var colorFilter: ColorFilter? = null

    /**
     * Created on first need in draw. It carries the drawable alpha and the color filter onto an
     * offscreen layer, so fill and stroke are composited together once.
     */
    private var layerPaint: Paint? = null

    /**
     * Radial radii from the last applyGradient call, after scaling by radius type and level but
     * before the 0.001 floor. The gradientRadius and strokeGradientRadius getters return them.
     */
    private var currentGradientRadius = 0f
    private var currentStrokeGradientRadius = 0f

    /**
     * Round-rect path for per-corner radii. updateCornerPath rebuilds it only while pathDirty is
     * set and cornerRadii is non-null.
     */
    private val cornerPath = Path()

    /**
     * Float copy of getBounds() inset by half the stroke width on every side, so a stroke centred
     * on the edge stays inside the drawable. For example, bounds 0,0,100,50 with stroke width 4
     * give 2,2,98,48. prepareShaders sets it.
     */
    private val bounds: RectF = RectF()
    /**
     * Cached ring geometry. It is dropped on a bounds change or a shape change and is otherwise
     * reused by getRingPath.
     */
    private var ringPath: Path? = null

    /**
     * One flag serves both cornerPath and ringPath. Whichever of updateCornerPath or getRingPath
     * rebuilds its path clears it.
     */
    private var pathDirty = true

    /**
     * The fill and stroke shaders are rebuilt lazily when these flags are set. Rebuilding either
     * one also recomputes the inset bounds, so every bounds or stroke-width change sets them.
     */
    private var fillShaderDirty = false
    private var strokeShaderDirty = false

    /**
     * Makes mutate copy the state at most once.
     */
    private var mutated = false

    /**
     * Starts with TOP_BOTTOM orientation and no colors, so the fill is transparent. The state's
     * strokeWidth of -1 means no stroke paint is created.
     */
    constructor() : this(GradientState(DEFAULT_ORIENTATION, null), null)

    /**
     * The given state is adopted as it is, not copied. initFromState then derives the paints from
     * it.
     */
    constructor(mStrokeGradientState: GradientState, res: Resources?) {
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.state = mStrokeGradientState
        initFromState(res)
    }

    /**
     * Derives the paints and the tint filter from the state; it runs at construction and after
     * mutate copies the state. Colors from ColorStateLists are resolved against the drawable's
     * current state, falling back to 0. The dash pattern is [dashWidth, dashGap] with phase 0.
     * Marking both shaders dirty makes the next draw compute the inset bounds and shaders.
     * updateOpacity refreshes the cached opacity flags.
     */
    private fun initFromState(res: Resources?) {
        val state = state
        val stateSet = state.solidColor
        if (null != stateSet) {
            val color = stateSet.getColorForState(getState(), 0)
            fillPaint.color = color
        } else if (state.colors == null) {
            fillPaint.color = Color.TRANSPARENT
        } else {
            fillPaint.color = Color.BLACK
        }
        padding = state.padding
        if (state.strokeWidth >= 0) {
            val p = Paint(Paint.ANTI_ALIAS_FLAG)
            strokePaint = p
            p.style = Paint.Style.STROKE
            p.strokeWidth = state.strokeWidth.toFloat()
            if (state.strokeColorStateList != null) {
                p.color = state.strokeColorStateList?.getColorForState(getState(), 0) ?: 0
            } else if (state.strokeColors == null) {
                p.color = Color.TRANSPARENT
            } else {
                p.color = Color.BLACK
            }
            if (state.dashWidth != 0f) {
                p.pathEffect = DashPathEffect(
                    floatArrayOf(
                        state.dashWidth,
                        state.dashGap,
                    ), 0f
                )
            }
        }
        // On API 29 and later this builds a BlendModeColorFilter, and on older versions a
        // PorterDuffColorFilter. Passing the current filter lets an identical one be reused.
        tintFilter =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                createBlendFilter(
                    tintFilter as? BlendModeColorFilter,
                    state.tintList,
                    state.getTintBlendMode()
                )
            } else {
                createTintFilter(
                    tintFilter as? PorterDuffColorFilter,
                    state.tintList,
                    state.tintMode
                )
            }
        fillShaderDirty = true
        strokeShaderDirty = true
        state.updateOpacity()
    }

    /**
     * For the base Drawable, super.mutate() returns this, so the copy happens on the first call
     * only. GradientState(state, null) clones the color, position and radii arrays but still
     * shares the ColorStateLists. Because res is null, getDensity returns the original density and
     * no density scaling takes place. After the copy, setters no longer reach other drawables
     * built from the old constant state.
     */
    override fun mutate(): Drawable {
        if (!mutated && super.mutate() === this) {
            state = GradientState(state, null)
            initFromState(null)
            mutated = true
        }
        return this
    }

    /**
     * setCornerRadius2 clamps negative values to 0 and clears cornerRadii and halfCornerRadius.
     * The three corner settings therefore exclude each other, and the last one set wins.
     */
    var cornerRadius: Float
        get() = state.cornerRadius
        set(radius) {
            state.setCornerRadius2(radius)
            pathDirty = true
            invalidateSelf()
        }

    /**
     * The getter returns a copy, while the setter stores the caller's array itself.
     * Path.addRoundRect reads eight values from it, an x and y radius per corner. Setting null
     * also resets cornerRadius to 0.
     */
    var cornerRadii: FloatArray?
        get() = state.cornerRadii?.clone()
        set(radii) {
            state.setCornerRadii2(radii)
            pathDirty = true
            invalidateSelf()
        }

    /**
     * When true, the corner radius becomes half the shorter side at draw time, producing a pill
     * shape. For example, 200×60 bounds give a radius of 30. Setting it clears both cornerRadius
     * and cornerRadii.
     */
    var halfCornerRadius: Boolean
        get() = state.halfCornerRadius
        set(halfRadius) {
            state.setHalfCornerRadius2(halfRadius)
            pathDirty = true
            invalidateSelf()
        }

    /**
     * Used only for the ring shape, and only while innerRadius is -1. The inner radius is then
     * width divided by this ratio, so the default of 3 on a 300 px wide ring gives 100. The
     * require check keeps the divisor positive.
     */
    var innerRadiusRatio: Float
        get() = state.innerRadiusRatio
        set(innerRadiusRatio) {
            require(innerRadiusRatio > 0f) { "Ratio must be greater than zero" }
            state.innerRadiusRatio = innerRadiusRatio
            pathDirty = true
            invalidateSelf()
        }

    /**
     * Inner ring radius in pixels. A value of -1 makes getRingPath fall back to innerRadiusRatio.
     */
    @get:Px
    var innerRadius: Int
        get() = state.innerRadius
        set(innerRadius) {
            state.innerRadius = innerRadius
            pathDirty = true
            invalidateSelf()
        }

    /**
     * Sets ring thickness as width divided by this ratio while thickness is -1. The default of 9
     * on a 300 px width gives about 33.3 px.
     */
    var thicknessRatio: Float
        get() = state.thicknessRatio
        set(thicknessRatio) {
            require(thicknessRatio > 0f) { "Ratio must be greater than zero" }
            state.thicknessRatio = thicknessRatio
            pathDirty = true
            invalidateSelf()
        }

    /**
     * Ring thickness in pixels. A value of -1 makes getRingPath fall back to thicknessRatio.
     */
    @get:Px
    var thickness: Int
        get() = state.thickness
        set(thickness) {
            state.thickness = thickness
            pathDirty = true
            invalidateSelf()
        }

    /**
     * The cached ring path is dropped because its geometry depends on the shape. setShape2
     * recomputes opacity, since only a plain rectangle can count as opaque.
     */
    @get:Shape
    var shape: Int
        get() = state.shape
        set(shape) {
            ringPath = null
            pathDirty = true
            state.setShape2(shape)
            invalidateSelf()
        }

    /**
     * Affects only the fill's linear gradient. The stroke uses strokeOrientation.
     */
    var orientation: Orientation
        get() = state.orientation
        set(orientation) {
            state.orientation = orientation
            fillShaderDirty = true
            invalidateSelf()
        }

    var strokeOrientation: Orientation
        get() = state.strokeOrientation
        set(orientation) {
            state.strokeOrientation = orientation
            strokeShaderDirty = true
            invalidateSelf()
        }

    /**
     * When true, the linear endpoints, the radial radius and the sweep positions of both paints
     * scale with level/10000, so both shaders are marked dirty.
     */
    var useLevel: Boolean
        get() = state.useLevel
        set(useLevel) {
            state.useLevel = useLevel
            fillShaderDirty = true
            strokeShaderDirty = true
            invalidateSelf()
        }

    /**
     * setSolidColors clears the gradient colors. The next prepareShaders therefore removes the
     * fill shader and leaves this color alone.
     */
    fun setColor(@ColorInt argb: Int) {
        state.setSolidColors(ColorStateList.valueOf(argb))
        fillPaint.color = argb
        fillShaderDirty = true
        invalidateSelf()
    }

    /**
     * A null list falls back to transparent. Otherwise the list is resolved against the current
     * drawable state here, and onStateChange resolves it again on later state changes.
     */
    fun setColor(colorStateList: ColorStateList?) {
        if (colorStateList == null) {
            setColor(Color.TRANSPARENT)
        } else {
            val color = colorStateList.getColorForState(getState(), 0)
            val state = this.state
            state.setSolidColors(colorStateList)
            fillPaint.color = color
            fillShaderDirty = true
            invalidateSelf()
        }
    }

    /**
     * applyGradient reads 0 as linear, 1 as radial and 2 as sweep. Any other value leaves the fill
     * paint without a shader.
     */
    @get:GradientType
    var gradientType: Int
        get() = state.gradientType
        set(grad) {
            state.setGradientType2(grad)
            fillShaderDirty = true
            invalidateSelf()
        }

    @get:GradientType
    var strokeGradientType: Int
        get() = state.strokeGradientType
        set(grad) {
            state.setStrokeGradientType2(grad)
            strokeShaderDirty = true
            invalidateSelf()
        }

    /**
     * Always stores radius type 0, so the value is taken as absolute pixels.
     * GradientState.scaleDensity also rescales it when the state is copied for another density.
     */
    fun setGradientRadius(gradientRadius: Float) {
        state.setGradientRadius2(gradientRadius, 0)
        fillShaderDirty = true
        invalidateSelf()
    }

    fun setStrokeGradientRadius(gradientRadius: Float) {
        state.setStrokeGradientRadius2(gradientRadius, 0)
        strokeShaderDirty = true
        invalidateSelf()
    }

    // 1 is a radial gradient
    val gradientRadius: Float
        get() = if (state.gradientType != 1) {
            // Non-radial fills report 0 without touching the shaders.
            0f
        } else {
            // Rebuilds the shaders first if the fill is dirty, so the reported radius matches the
            // current bounds and level. Otherwise the cached value is returned.
            prepareShaders()
            currentGradientRadius
        }

    val strokeGradientRadius: Float
        get() = if (state.strokeGradientType != 1) {
            0f
        } else {
            // Reports the stroke radius computed by the last stroke-shader build. It is refreshed
            // only while a stroke paint exists.
            prepareShaders()
            currentStrokeGradientRadius
        }

    /**
     * Reads return a copy. Writes pass null offsets, so the colors are spaced evenly.
     */
    var colors: IntArray?
        get() = state.colors?.clone()
        set(colors) {
            setGradient(colors, null)
        }
    var strokeColors: IntArray?
        get() = state.strokeColors?.clone()
        set(colors) {
            setStrokeGradient(colors, null)
        }

    /**
     * Stroke with gradient colors and no dash pattern.
     */
    fun setStroke(width: Int, @ColorInt colors: IntArray?) {
        setDashedStroke(width, colors, null, 0f, 0f)
    }

    /**
     * setColors2 clears solidColor, so applyGradient later sets the paint color to opaque black.
     * Offsets are stored without a length check, yet LinearGradient requires positions to be null
     * or the same length as the colors.
     */
    open fun setGradient(@ColorInt colors: IntArray?, offsets: FloatArray?) {
        state.setColors2(colors)
        state.positions = offsets
        fillShaderDirty = true
        invalidateSelf()
    }

    /**
     * Clears the stroke ColorStateList, so applyGradient paints the stroke black under its shader.
     */
    fun setStrokeGradient(@ColorInt colors: IntArray?, offsets: FloatArray?) {
        state.setStrokeColors2(colors)
        state.strokePositions = offsets
        strokeShaderDirty = true
        invalidateSelf()
    }

    /**
     * setPositions2 ignores an array whose length differs from the colors, or any array when there
     * are no colors, and keeps the previous positions. Null clears them.
     */
    fun setPositions(positions: FloatArray?) {
        state.setPositions2(positions)
        fillShaderDirty = true
        invalidateSelf()
    }

    /**
     * Stores width, colors, positions and dash values in the state and clears the stroke
     * ColorStateList. It then configures the paint in black, since the stroke colors come from its
     * shader.
     */
    fun setDashedStroke(width: Int, @ColorInt colors: IntArray?, positions: FloatArray?, dashWidth: Float, dashGap: Float) {
        state.setStroke(width, colors, positions, dashWidth, dashGap)
        applyStroke(width, Color.BLACK, dashWidth, dashGap)
    }

    /**
     * Creates the stroke paint if needed and sets width, color and dash. The dash effect is
     * applied only when dashWidth is positive, and a non-positive value removes any earlier one.
     */
    private fun applyStroke(width: Int, color: Int, dashWidth: Float, dashGap: Float) {
        var p = strokePaint
        if (p == null) {
            p = Paint(Paint.ANTI_ALIAS_FLAG)
            strokePaint = p
            p.style = Paint.Style.STROKE
        }
        p.strokeWidth = width.toFloat()
        p.color = color
        p.pathEffect = if (dashWidth > 0) DashPathEffect(
            floatArrayOf(
                dashWidth,
                dashGap,
            ), 0f
        ) else null
        // A new stroke width changes the inset rectangle, so both shaders and the corner path are
        // rebuilt.
        pathDirty = true
        fillShaderDirty = true
        strokeShaderDirty = true
        invalidateSelf()
    }

    /**
     * Returns the cached ring when one exists and either the sweep ignores level or nothing is
     * dirty. The sweep is 360 × level / 10000, so level 5000 gives 180°. With 300×300 bounds and
     * the default ratios, x = y = 150, radius = 100 and thickness ≈ 33.3. The inner oval is then
     * 50..250 and the outer one ≈ 16.7..283.3.
     */
    private fun getRingPath(st: GradientState): Path {
        if (ringPath != null && (!st.sweepUsesLevel || !pathDirty)) {
            return ringPath!!
        }
        pathDirty = false
        val sweep =
            if (st.sweepUsesLevel) 360.0f * level / 10000.0f else 360.0f
        val bounds = RectF(bounds)
        val x = bounds.width() / 2.0f
        val y = bounds.height() / 2.0f
        val thickness = if (st.thickness != -1) st.thickness.toFloat() else bounds.width() / st.thicknessRatio
        val radius = if (st.innerRadius != -1) st.innerRadius.toFloat() else bounds.width() / st.innerRadiusRatio
        val innerBounds = RectF(bounds)
        innerBounds.inset(x - radius, y - radius)
        val thicknessBounds = RectF(innerBounds)
        thicknessBounds.inset(-thickness, -thickness)
        val path = ringPath
        if (path == null) {
            ringPath = Path()
        } else {
            path.reset()
        }
        val ringPath = ringPath
        // A partial sweep is traced as one closed outline: out along the x axis, forward along the
        // outer arc and back along the inner arc. EVEN_ODD filling is used for it.
        if (sweep < 360f && sweep > -360f) {
            ringPath!!.fillType = Path.FillType.EVEN_ODD
            ringPath.moveTo(x + radius, y)
            ringPath.lineTo(x + radius + thickness, y)
            ringPath.arcTo(thicknessBounds, 0f, sweep, false)
            ringPath.arcTo(innerBounds, sweep, -sweep, false)
            ringPath.close()
        } else {
            // A full circle is two ovals in opposite directions. Under the default winding fill
            // rule, the inner oval becomes a hole.
            ringPath!!.addOval(thicknessBounds, Path.Direction.CW)
            ringPath.addOval(innerBounds, Path.Direction.CCW)
        }
        return ringPath
    }

    /**
     * prepareShaders runs first so the inset bounds are current even when getOutline asks before
     * any draw. Without cornerRadii nothing is built and pathDirty stays set.
     */
    private fun updateCornerPath() {
        if (pathDirty) {
            val radii = state.cornerRadii
            if (radii != null) {
                prepareShaders()
                cornerPath.reset()
                cornerPath.addRoundRect(bounds, radii, Path.Direction.CW)
                pathDirty = false
            }
        }
    }

    /**
     * Rebuilds the inset bounds and whichever shaders are dirty. It returns false when the inset
     * bounds are empty, and draw then skips drawing; for example, a 20 px stroke on 10×10 bounds
     * insets past zero. The stroke flag stays set while no stroke paint exists.
     */
    private fun prepareShaders(): Boolean {
        val st = state
        val p = strokePaint
        var hasFill = false
        if (fillShaderDirty) {
            hasFill = true
            fillShaderDirty = false
            val b = getBounds()
            // Half the stroke width, so the stroke's outer edge lands on the drawable bounds.
            val w = if (p != null) p.strokeWidth * 0.5f else 0f
            this.bounds.set(b.left + w, b.top + w, b.right - w, b.bottom - w)
            applyGradient(
                fillPaint,
                st.colors,
                st.positions,
                st.gradientType,
                st.orientation,
                st.centerX,
                st.centerY,
                st.gradientRadius,
                st.gradientRadiusType,
                st.solidColor
            )
        }
        if (strokeShaderDirty) {
            if (p != null) {
                strokeShaderDirty = false
                // Skips recomputing the bounds when the fill branch already did it in this call.
                if (!hasFill) {
                    val b = getBounds()
                    val w = p.strokeWidth * 0.5f
                    this.bounds.set(b.left + w, b.top + w, b.right - w, b.bottom - w)
                }
                applyGradient(
                    p,
                    st.strokeColors,
                    st.strokePositions,
                    st.strokeGradientType,
                    st.strokeOrientation,
                    st.strokeCenterX,
                    st.strokeCenterY,
                    st.strokeGradientRadius,
                    st.strokeGradientRadiusType,
                    st.strokeColorStateList
                )
            }
        }
        return !bounds.isEmpty
    }

    /**
     * Sets or clears one paint's shader. With no gradient colors the shader is removed and the
     * paint's own color draws. When the paint has no ColorStateList, its color becomes opaque
     * black so the shader is not faded by a leftover alpha. Centers are fractions of the inset
     * bounds. Radius type 1 is relative to the intrinsic size, type 2 to the bounds, and type 0
     * means pixels.
     */
    private fun applyGradient(
        p: Paint,
        gradientColors: IntArray?,
        positions: FloatArray?,
        gradient: Int,
        orientation: Orientation,
        cx: Float,
        cy: Float,
        gradientRadius: Float,
        gradientRadiusType: Int,
        colors: ColorStateList?,
    ) {
        val st = state
        if (null != gradientColors) {
            val b = bounds
            when (gradient) {
                // linear
                0 -> {
                    var x0 = 0f
                    var y0 = 0f
                    var x1 = 0f
                    var y1 = 0f
                    // The level fraction multiplies the far endpoint's absolute coordinates. For
                    // example, with bounds 2,2,98,48 and level 5000, TOP_BOTTOM ends at y = 24
                    // instead of 48.
                    val level = if (st.useLevel) level / 10000.0f else 1f
                    when (orientation) {
                        Orientation.TOP_BOTTOM -> {
                            x0 = b.left
                            y0 = b.top
                            x1 = x0
                            y1 = level * b.bottom
                        }
                        Orientation.TR_BL -> {
                            x0 = b.right
                            y0 = b.top
                            x1 = level * b.left
                            y1 = level * b.bottom
                        }
                        Orientation.RIGHT_LEFT -> {
                            x0 = b.right
                            y0 = b.top
                            x1 = level * b.left
                            y1 = y0
                        }
                        Orientation.BR_TL -> {
                            x0 = b.right
                            y0 = b.bottom
                            x1 = level * b.left
                            y1 = level * b.top
                        }
                        Orientation.BOTTOM_TOP -> {
                            x0 = b.left
                            y0 = b.bottom
                            x1 = x0
                            y1 = level * b.top
                        }
                        Orientation.BL_TR -> {
                            x0 = b.left
                            y0 = b.bottom
                            x1 = level * b.right
                            y1 = level * b.top
                        }
                        Orientation.LEFT_RIGHT -> {
                            x0 = b.left
                            y0 = b.top
                            x1 = level * b.right
                            y1 = y0
                        }
                        else -> {
                            // Reached only by TL_BR: from top-left toward bottom-right.
                            x0 = b.left
                            y0 = b.top
                            x1 = level * b.right
                            y1 = level * b.bottom
                        }
                    }
                    // Null positions spread the colors evenly. CLAMP repeats the end colors beyond
                    // the endpoints.
                    p.shader = LinearGradient(
                        x0,
                        y0,
                        x1,
                        y1,
                        gradientColors,
                        positions,
                        Shader.TileMode.CLAMP
                    )
                }
                // radial
                1 -> {
                    // cx 0.5 on inset bounds spanning 2..98 gives a center x of 50.
                    val x = b.left + (b.right - b.left) * cx
                    val y = b.top + (b.bottom - b.top) * cy
                    var radius = gradientRadius
                    when (gradientRadiusType) {
                        // relative to the intrinsic size
                        1 -> {
                            // A negative intrinsic size (the default is -1) falls back to the
                            // bounds size. For example, radius 0.5 with no intrinsic size on 96×46
                            // bounds gives 23.
                            val w =
                                (if (st.intrinsicWidth >= 0) st.intrinsicWidth.toFloat() else b.width())
                            val h =
                                (if (st.intrinsicHeight >= 0) st.intrinsicHeight.toFloat() else b.height())
                            radius *= Math.min(w, h)
                        }
                        // relative to the bounds
                        2 -> {
                            val w = bounds.width()
                            val h = bounds.height()
                            radius *= Math.min(w, h)
                        }
                        else -> {
                        }
                    }
                    radius *= if (st.useLevel) level / 10000.0f else 1f
                    // Stored before the floor below, so the getters report 0 for a non-positive
                    // radius.
                    if (p == fillPaint) {
                        currentGradientRadius = radius
                    } else {
                        currentStrokeGradientRadius = radius
                    }
                    // RadialGradient rejects a radius that is not positive, so a tiny radius is
                    // used instead.
                    if (radius <= 0) {
                        radius = 0.001f
                    }
                    // The positions argument is not passed, so the radial colors are spaced
                    // evenly.
                    p.shader = RadialGradient(x, y, radius, gradientColors, null, Shader.TileMode.CLAMP)
                }
                // sweep
                2 -> {
                    // Without level, the colors are spread evenly around the center and positions
                    // are ignored. With level, the last color is appended again and the original
                    // stops are squeezed into the level fraction, with the extra stop at 1. For
                    // example, three colors at level 5000 give stops 0, 0.25, 0.5, 1 for c0, c1,
                    // c2, c2. The scratch arrays live in the state and are reused while their size
                    // fits.
                    var tempColors = gradientColors
                    var tempPositions: FloatArray? = null
                    val xP = b.left + (b.right - b.left) * cx
                    val yP = b.top + (b.bottom - b.top) * cy
                    if (st.useLevel) {
                        val length = gradientColors.size
                        var colors2 = st.sweepColors
                        var positions2 = st.sweepPositions
                        if (colors2 == null || colors2.size != length + 1) {
                            st.sweepColors = IntArray(length + 1)
                            colors2 = st.sweepColors
                        }
                        System.arraycopy(gradientColors, 0, colors2, 0, length)
                        colors2!![length] = gradientColors[length - 1]
                        tempColors = colors2
                        if (positions2 == null || positions2.size != length + 1) {
                            st.sweepPositions = FloatArray(length + 1)
                            positions2 = st.sweepPositions
                        }
                        val levelFraction = level / 10000.0f
                        for (i in 0 until length) {
                            positions2!![i] = i * (1.0f / (length.toFloat() - 1)) * levelFraction
                        }
                        positions2!![length] = 1.0f
                        tempPositions = positions2
                    }
                    p.shader = SweepGradient(xP, yP, tempColors, tempPositions)
                }
                else -> p.shader = null
            }
            // When gradient colors exist but the paint has no ColorStateList, the paint color
            // becomes opaque black.
            if (colors == null) {
                p.color = Color.BLACK
            }
        } else {
            p.shader = null
        }
    }

    /**
     * There is no range check. The value takes effect through scaleAlpha in draw and getOutline.
     */
    override fun setAlpha(alpha: Int) {
        if (alpha != this.alpha) {
            this.alpha = alpha
            invalidateSelf()
        }
    }

    override fun getAlpha(): Int {
        return alpha
    }

    /**
     * Compared by identity, so passing the same filter object again does not invalidate.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        if (colorFilter !== this.colorFilter) {
            this.colorFilter = colorFilter
            invalidateSelf()
        }
    }

    /**
     * The new list is stored in the state and the filter is rebuilt against the current drawable
     * state.
     */
    override fun setTintList(tint: ColorStateList?) {
        state.tintList = tint
        tintFilter =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                createBlendFilter(
                    tintFilter as? BlendModeColorFilter,
                    tint, state.getTintBlendMode()
                )
            } else {
                createTintFilter(
                    tintFilter as? PorterDuffColorFilter,
                    tint, state.tintMode
                )
            }
        invalidateSelf()
    }

    override fun setTintMode(tintMode: PorterDuff.Mode?) {
        state.tintMode = tintMode
        // Before API 29, the PorterDuff filter is built directly here with the state's tint list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The platform maps the mode to a blend mode and passes it to setTintBlendMode.
            super.setTintMode(tintMode)
            return
        }
        tintFilter = createTintFilter(
            tintFilter as? PorterDuffColorFilter,
            state.tintList, tintMode
        )
        invalidateSelf()
    }

    /**
     * Re-resolves the fill and stroke ColorStateLists against the new state and rebuilds the tint
     * filter. Any tint list forces an invalidate even when its color is unchanged. On API 29 and
     * later the filter is rebuilt only when a blend mode is set, and before that only when a tint
     * mode is set. The return value reports whether anything was invalidated.
     */
    override fun onStateChange(stateSet: IntArray): Boolean {
        val st = state
        var invalidateSelf = false
        val solidColor = st.solidColor
        if (solidColor != null) {
            val newColor = solidColor.getColorForState(stateSet, 0)
            val oldColor = fillPaint.color
            if (oldColor != newColor) {
                fillPaint.color = newColor
                invalidateSelf = true
            }
        }
        val sp = strokePaint
        if (sp != null) {
            val strokeCsl = st.strokeColorStateList
            if (strokeCsl != null) {
                val newStrokeColor = strokeCsl.getColorForState(stateSet, 0)
                val oldStrokeColor = sp.color
                if (oldStrokeColor != newStrokeColor) {
                    sp.color = newStrokeColor
                    invalidateSelf = true
                }
            }
        }
        val tintList = st.tintList
        if (tintList != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (st.blendMode != null) {
                    tintFilter = createBlendFilter(
                        tintFilter as? BlendModeColorFilter,
                        tintList, st.getTintBlendMode()
                    )
                }
            } else {
                st.tintMode?.let {
                    tintFilter = createTintFilter(
                        tintFilter as? PorterDuffColorFilter,
                        tintList, it
                    )
                }
            }
            invalidateSelf = true
        }
        if (invalidateSelf) {
            invalidateSelf()
            return true
        }
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return if (alpha == 255 && state.opaque && isFillOpaque) {
            PixelFormat.OPAQUE
        } else {
            PixelFormat.TRANSLUCENT
        }
    }

    override fun getOutline(outline: Outline) {
        val st = state
        val bounds = getBounds()
        val sp = strokePaint
        // The outline alpha follows the fill alpha only when every color is opaque and the stroke
        // is absent or has the fill's alpha. Otherwise it is 0. For example, drawable alpha 128
        // with fill alpha 255 gives 128/255 ≈ 0.5.
        val useFillOpacity = (st.allColorsOpaque &&
            (st.strokeWidth <= 0 || sp == null ||
                sp.alpha == fillPaint.alpha))
        outline.setAlpha(if (useFillOpacity) scaleAlpha(fillPaint.alpha) / 255.0f else 0.0f)
        when (st.shape) {
            // rectangle
            0 -> if (st.cornerRadii != null) {
                updateCornerPath()
                // From API 30, any path is accepted. Earlier versions accept only convex paths and
                // otherwise fall back to the whole bounds rectangle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(cornerPath)
                } else if (cornerPath.isConvex) {
                    outline.setConvexPath(cornerPath)
                } else {
                    outline.setRect(bounds)
                }
            } else {
                // Same radius rule as draw, applied to the un-inset integer bounds.
                val radius = if (st.cornerRadius > 0) {
                    min(
                        st.cornerRadius,
                        min(
                            com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds),
                            com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(bounds),
                        ) * 0.5f,
                    )
                } else if (st.halfCornerRadius) {
                    min(
                        com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds),
                        com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(bounds),
                    ) * 0.5f
                } else {
                    0f
                }
                outline.setRoundRect(bounds, radius)
            }
            // oval
            1 -> outline.setOval(bounds)
            // line
            2 -> {
                // The outline is a horizontal band as tall as the stroke, rounded out to whole
                // pixels. For example, bounds 0..20 (center 10) with a 3 px stroke give top 8 and
                // bottom 12. Without a stroke the band spans 9..11.
                val halfStrokeWidth = if (null == sp) 0.0001f else sp.strokeWidth * 0.5f
                val centerY = bounds.centerY()
                val top = floor((centerY - halfStrokeWidth).toDouble()).toInt()
                val bottom = ceil((centerY + halfStrokeWidth).toDouble()).toInt()
                outline.setRect(bounds.left, top, bounds.right, bottom)
            }
            else -> {
            }
        }
    }

    /**
     * Copies the state's padding when set, and otherwise defers to the default.
     */
    override fun getPadding(padding: Rect): Boolean {
        return if (null != this.padding) {
            padding.set(this.padding!!)
            true
        } else {
            super.getPadding(padding)
        }
    }

    /**
     * Only flags are set here. The inset bounds, shaders and paths are rebuilt lazily on the next
     * draw or getter.
     */
    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        ringPath = null
        pathDirty = true
        fillShaderDirty = true
        strokeShaderDirty = true
    }

    /**
     * Always reports a change, even when neither useLevel nor the ring uses the level.
     */
    override fun onLevelChange(level: Int): Boolean {
        super.onLevelChange(level)
        fillShaderDirty = true
        strokeShaderDirty = true
        pathDirty = true
        invalidateSelf()
        return true
    }

    /**
     * With a stroke, only the stroke colors are checked, and without one only the fill. Gradient
     * colors count as opaque here without their alpha being checked.
     */
    private val isFillOpaque: Boolean
        get() {
            val p = strokePaint
            val st = state
            return if (st.strokeWidth < 0 || p == null) {
                st.colors != null || isOpaque(fillPaint.color)
            } else {
                st.strokeColors != null || isOpaque(p.color)
            }
        }

    /**
     * Temporarily applies the drawable alpha and filter to the paints, draws by shape, then
     * restores the paint alphas.
     */
    override fun draw(canvas: Canvas) {
        // Nothing is drawn when the inset bounds are empty.
        if (!prepareShaders()) {
            return
        }
        val st = state
        val p = strokePaint
        // The original alphas are saved because the non-layer path below overwrites them.
        val fillAlpha = fillPaint.alpha
        val strokeAlpha = if (null != p) p.alpha else 0
        val useFillAlpha = scaleAlpha(fillAlpha)
        val useStrokeAlpha = scaleAlpha(strokeAlpha)
        val hasStroke = (useStrokeAlpha > 0 && p != null &&
            p.strokeWidth > 0)
        val hasFill = useFillAlpha > 0
        // An explicit color filter takes precedence over the tint filter.
        val currColorFilter = if (null != colorFilter) colorFilter else tintFilter
        // a line has no fill, so only fill plus stroke needs a layer
        val useLayer =
            (hasStroke && hasFill && st.shape != 2 &&
                useStrokeAlpha < 255 && (alpha < 255 || currColorFilter != null))
        if (useLayer) {
            if (null == layerPaint) {
                layerPaint = Paint()
            }
            val l = layerPaint
            l?.isDither = st.dither
            l?.alpha = alpha
            l?.colorFilter = currColorFilter
            // The layer extends a full stroke width past the inset bounds, enough to cover the
            // half-width of stroke that lies outside them.
            val rad = if (null != p) p.strokeWidth else 0f
            val bounds = bounds
            canvas.saveLayer(
                bounds.left - rad, bounds.top - rad,
                bounds.right + rad, bounds.bottom + rad, l
            )
            // The layer paint applies the filter once, so the individual paints must not apply it
            // again.
            fillPaint.colorFilter = null
            p?.colorFilter = null
        } else {
            fillPaint.alpha = useFillAlpha
            fillPaint.isDither = st.dither
            fillPaint.colorFilter = currColorFilter
            // With a filter but no solid color, the fill color becomes black with the drawable
            // alpha in its top byte; for example, alpha 200 gives 0xC8000000.
            if (currColorFilter != null && st.solidColor == null) {
                fillPaint.color = alpha shl 24
            }
            if (hasStroke) {
                p?.alpha = useStrokeAlpha
                p?.isDither = st.dither
                p?.colorFilter = currColorFilter
            }
        }
        when (st.shape) {
            // rectangle
            0 -> if (st.cornerRadii != null) {
                updateCornerPath()
                canvas.drawPath(cornerPath, fillPaint)
                if (hasStroke && p != null) {
                    canvas.drawPath(cornerPath, p)
                }
            } else {
                // A corner radius is capped at half the shorter side. For example, radius 40 on
                // 96×46 bounds gives 23.
                val radius = if (st.cornerRadius > 0) {
                    min(
                        st.cornerRadius,
                        min(bounds.width(), bounds.height()) * 0.5f,
                    )
                } else if (st.halfCornerRadius) {
                    min(bounds.width(), bounds.height()) * 0.5f
                } else {
                    0f
                }
                if (radius > 0) {
                    canvas.drawRoundRect(bounds, radius, radius, fillPaint)
                    if (hasStroke && p != null) {
                        canvas.drawRoundRect(bounds, radius, radius, p)
                    }
                } else {
                    // Skips a fill with no color, filter or shader.
                    if (fillPaint.color != 0 ||
                        currColorFilter != null ||
                        fillPaint.shader != null
                    ) {
                        canvas.drawRect(bounds, fillPaint)
                    }
                    if (hasStroke && p != null) {
                        canvas.drawRect(bounds, p)
                    }
                }
            }
            // oval
            1 -> {
                canvas.drawOval(bounds, fillPaint)
                if (hasStroke && p != null) {
                    canvas.drawOval(bounds, p)
                }
            }
            // line
            2 -> {
                // The line shape ignores the fill and draws only the stroke, across the vertical
                // center.
                val b = bounds
                val centerY = b.centerY()
                if (hasStroke && p != null) {
                    canvas.drawLine(b.left, centerY, b.right, centerY, p)
                }
            }
            // ring
            3 -> {
                // The cached ring is reused when getRingPath allows it.
                val ring = getRingPath(st)
                canvas.drawPath(ring, fillPaint)
                if (hasStroke && p != null) {
                    canvas.drawPath(ring, p)
                }
            }
            else -> {
            }
        }
        // The layer path leaves the paint alphas untouched, so only the non-layer path restores
        // them.
        if (useLayer) {
            canvas.restore()
        } else {
            fillPaint.alpha = fillAlpha
            if (hasStroke && p != null) {
                p.alpha = strokeAlpha
            }
        }
    }

    /**
     * Maps the drawable alpha 0..255 to 0..256 so that a full alpha leaves the value unchanged.
     * For example, 255 becomes 256 and 200 × 256 >> 8 = 200. With alpha 0, the result is 0.
     */
    private fun scaleAlpha(alpha: Int): Int {
        var myAlpha = this.alpha
        myAlpha += myAlpha shr 7
        return alpha * myAlpha shr 8
    }

    override fun getChangingConfigurations(): Int {
        return super.getChangingConfigurations() or state.getChangingConfigurations()
    }

    /**
     * Records the drawable's changing configurations in the state and returns the live shared
     * state, not a copy.
     */
    override fun getConstantState(): ConstantState {
        state.changingConfigurations = changingConfigurations
        return state
    }

    /**
     * -1 by default, which reports no intrinsic size.
     */
    override fun getIntrinsicWidth(): Int {
        return state.intrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        return state.intrinsicHeight
    }

    /**
     * Stateful when any of the fill, stroke or tint ColorStateLists varies by state.
     */
    override fun isStateful(): Boolean {
        val s = state
        return (
            super.isStateful() || s.solidColor != null && s.solidColor!!.isStateful ||
                s.strokeColorStateList != null && s.strokeColorStateList!!.isStateful ||
                s.tintList != null && s.tintList!!.isStateful
            )
    }

    /**
     * The flag is stored in the shared state and read when draw configures the paints.
     */
    override fun setDither(dither: Boolean) {
        val st = state
        if (dither != st.dither) {
            st.dither = dither
            invalidateSelf()
        }
    }

    /**
     * Returns only the explicit filter, never the tint filter.
     */
    override fun getColorFilter(): ColorFilter? {
        return colorFilter
    }

    /**
     * Shape, color, gradient, stroke, radius and density settings that can be shared between
     * drawables. Its setters keep solid and gradient colors exclusive and refresh the cached
     * opacity flags.
     */
    class GradientState : ConstantState {
        @JvmField
        var changingConfigurations = 0
        @JvmField
        var gradientType = 0
        @JvmField
        var strokeGradientType = 0
        @JvmField
        var shape = 0
        @JvmField
        var orientation: Orientation
        @JvmField
        var strokeOrientation: Orientation
        @JvmField
        var dither = false
        /**
         * Fill ColorStateList. setSolidColors and setColors2 keep it exclusive with colors.
         */
        @JvmField
        var solidColor: ColorStateList? = null
        @ColorInt
        @JvmField
        var colors: IntArray? = null
        @ColorInt
        @JvmField
        var strokeColors: IntArray? = null
        /**
         * Scratch arrays for sweep gradients that follow level. The copy constructor does not copy
         * them.
         */
        @ColorInt
        @JvmField
        var sweepColors: IntArray? = null
        @JvmField
        var positions: FloatArray? = null
        @JvmField
        var strokePositions: FloatArray? = null
        @JvmField
        var sweepPositions: FloatArray? = null
        @JvmField
        var strokeColorStateList: ColorStateList? = null
        /**
         * -1 means no stroke paint is created at init. Only positive widths are rescaled by
         * density.
         */
        @JvmField
        var strokeWidth = -1
        @JvmField
        var dashWidth = 0f
        @JvmField
        var dashGap = 0f
        @JvmField
        var cornerRadius = 0f
        @JvmField
        var halfCornerRadius = false
        /**
         * Eight values, an x and y radius per corner, as Path.addRoundRect reads them.
         */
        @JvmField
        var cornerRadii: FloatArray? = null
        @JvmField
        var padding: Rect? = null
        @JvmField
        var intrinsicWidth = -1
        @JvmField
        var intrinsicHeight = -1
        /**
         * Fallbacks for the ring size while innerRadius or thickness is -1.
         */
        @JvmField
        var innerRadiusRatio = 3.0f
        @JvmField
        var thicknessRatio = 9.0f
        @JvmField
        var innerRadius = -1
        @JvmField
        var thickness = -1
        /**
         * Fractions of the inset bounds where radial and sweep gradients are centered.
         */
        @JvmField
        var centerX = 0.5f
        @JvmField
        var centerY = 0.5f
        @JvmField
        var strokeCenterX = 0.5f
        @JvmField
        var strokeCenterY = 0.5f
        /**
         * Pixels for radius type 0, or a fraction of the intrinsic or bounds size for types 1 and
         * 2.
         */
        @JvmField
        var gradientRadius = 0.5f
        @JvmField
        var strokeGradientRadius = 0.5f
        @JvmField
        var gradientRadiusType = 0
        @JvmField
        var strokeGradientRadiusType = 0
        @JvmField
        var useLevel = false
        /**
         * When true, the ring's sweep angle follows the drawable level.
         */
        @JvmField
        var sweepUsesLevel = true
        /**
         * Cached by updateOpacity. opaque additionally requires a plain rectangle.
         */
        @JvmField
        var opaque = false
        @JvmField
        var allColorsOpaque = false
        @JvmField
        var tintList: ColorStateList? = null

        // Insets, only set on API 29+
        @JvmField
        var opticalInsets: Any? = null

        // BlendMode, only set on API 29+
        @JvmField
        var blendMode: Any? = null
        @JvmField
        var tintMode: PorterDuff.Mode? = PorterDuff.Mode.SRC_IN
        /**
         * The density this state's pixel sizes are expressed in. It is compared against resource
         * density when drawables are created.
         */
        @JvmField
        var density = DisplayMetrics.DENSITY_DEFAULT

        /**
         * The stroke starts with the fill's orientation. setColors2 also computes the initial
         * opacity.
         */
        constructor(
            orientation: Orientation,
            gradientColors: IntArray?,
        ) {
            this.orientation = orientation
            strokeOrientation = orientation
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                opticalInsets = Insets.NONE
                blendMode = BlendMode.SRC_IN
            }
            setColors2(gradientColors)
        }

        /**
         * Arrays and the padding Rect are copied, while ColorStateLists and opticalInsets are
         * shared. The copies matter because scaleDensity rewrites padding and cornerRadii in
         * place. If res resolves to another density, every size is rescaled; for example, moving
         * from 160 to 320 turns a 2 px stroke into 4 px.
         */
        constructor(
            orig: GradientState,
            res: Resources?,
        ) {
            changingConfigurations = orig.changingConfigurations
            shape = orig.shape
            gradientType = orig.gradientType
            strokeGradientType = orig.strokeGradientType
            orientation = orig.orientation
            strokeOrientation = orig.strokeOrientation
            solidColor = orig.solidColor
            colors = orig.colors?.clone()
            strokeColors = orig.strokeColors?.clone()
            positions = orig.positions?.clone()
            strokePositions = orig.strokePositions?.clone()
            strokeColorStateList = orig.strokeColorStateList
            strokeWidth = orig.strokeWidth
            dashWidth = orig.dashWidth
            dashGap = orig.dashGap
            cornerRadius = orig.cornerRadius
            halfCornerRadius = orig.halfCornerRadius
            cornerRadii = orig.cornerRadii?.clone()

            val origPadding = orig.padding
            if (origPadding != null) {
                padding = Rect(origPadding)
            }
            intrinsicWidth = orig.intrinsicWidth
            intrinsicHeight = orig.intrinsicHeight
            innerRadiusRatio = orig.innerRadiusRatio
            thicknessRatio = orig.thicknessRatio
            innerRadius = orig.innerRadius
            thickness = orig.thickness
            dither = orig.dither
            opticalInsets = orig.opticalInsets
            centerX = orig.centerX
            centerY = orig.centerY
            strokeCenterX = orig.strokeCenterX
            strokeCenterY = orig.strokeCenterY
            gradientRadius = orig.gradientRadius
            gradientRadiusType = orig.gradientRadiusType
            strokeGradientRadius = orig.strokeGradientRadius
            strokeGradientRadiusType = orig.strokeGradientRadiusType
            useLevel = orig.useLevel
            sweepUsesLevel = orig.sweepUsesLevel
            opaque = orig.opaque
            allColorsOpaque = orig.allColorsOpaque
            tintList = orig.tintList
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                blendMode = orig.blendMode
            }
            tintMode = orig.tintMode
            val origDensity = orig.density
            val newDensity = getDensity(res, origDensity)
            density = newDensity
            if (origDensity != newDensity) {
                scaleDensity(origDensity, newDensity)
            }
        }

        /**
         * The new drawable shares this exact state.
         */
        override fun newDrawable(): Drawable {
            return StrokeGradientDrawable(this, null)
        }

        /**
         * The state is copied, and so rescaled, only when the resources' density differs.
         * Otherwise this state is shared.
         */
        override fun newDrawable(res: Resources?): Drawable {
            val stateCopy: GradientState
            stateCopy = if (getDensity(res, density) != density) {
                GradientState(this, res)
            } else {
                this
            }
            return StrokeGradientDrawable(stateCopy, res)
        }

        /**
         * From API 23, the configurations that affect the held ColorStateLists are merged in.
         */
        override fun getChangingConfigurations(): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                changingConfigurations or
                    (strokeColorStateList?.changingConfigurations ?: 0) or
                    (solidColor?.changingConfigurations ?: 0) or
                    (tintList?.changingConfigurations ?: 0)
            } else {
                changingConfigurations
            }
        }

        /**
         * Clears the gradient colors so the fill becomes a solid color.
         */
        fun setSolidColors(colors: ColorStateList?) {
            this.colors = null
            solidColor = colors
            updateOpacity()
        }

        /**
         * Clears solidColor so the gradient colors drive the fill.
         */
        fun setColors2(@ColorInt colors: IntArray?) {
            this.colors = colors
            solidColor = null
            updateOpacity()
        }

        /**
         * Clears the stroke ColorStateList so the gradient colors drive the stroke.
         */
        fun setStrokeColors2(@ColorInt colors: IntArray?) {
            strokeColors = colors
            strokeColorStateList = null
            updateOpacity()
        }

        /**
         * Replaces every stroke setting at once and drops any stroke ColorStateList.
         */
        fun setStroke(
            width: Int,
            gradientColor: IntArray?,
            positions: FloatArray?,
            dashWidth: Float,
            dashGap: Float,
        ) {
            strokeWidth = width
            strokeColorStateList = null
            strokeColors = gradientColor
            strokePositions = positions
            this.dashWidth = dashWidth
            this.dashGap = dashGap
            updateOpacity()
        }

        /**
         * Negative radii become 0. Per-corner radii and half-radius mode are cleared.
         */
        fun setCornerRadius2(radius: Float) {
            cornerRadius = Math.max(0.0f, radius)
            cornerRadii = null
            halfCornerRadius = false
            updateOpacity()
        }

        /**
         * cornerRadius is kept when radii are given, but draw and getOutline check cornerRadii
         * first.
         */
        fun setCornerRadii2(radii: FloatArray?) {
            cornerRadii = radii
            if (radii == null) {
                cornerRadius = 0.0f
            }
            halfCornerRadius = false
            updateOpacity()
        }

        /**
         * Clears both the single radius and the per-corner radii.
         */
        fun setHalfCornerRadius2(halfRadius: Boolean) {
            halfCornerRadius = halfRadius
            cornerRadius = 0f
            cornerRadii = null
            updateOpacity()
        }

        fun setShape2(shape: Int) {
            this.shape = shape
            updateOpacity()
        }

        fun setGradientType2(gradient: Int) {
            gradientType = gradient
        }

        fun setStrokeGradientType2(gradient: Int) {
            strokeGradientType = gradient
        }

        fun setGradientRadius2(gradientRadius: Float, type: Int) {
            this.gradientRadius = gradientRadius
            gradientRadiusType = type
        }

        fun setStrokeGradientRadius2(gradientRadius: Float, type: Int) {
            strokeGradientRadius = gradientRadius
            strokeGradientRadiusType = type
        }

        /**
         * Null always clears. Otherwise the array is taken only when it matches the color count.
         */
        fun setPositions2(pos: FloatArray?) {
            if (pos == null) {
                positions = null
                return
            }
            val colors = colors
            if (colors != null && colors.size == pos.size) {
                positions = pos
            }
        }

        /**
         * Returns null when no BlendMode is stored.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        fun getTintBlendMode(): BlendMode? {
            return blendMode as? BlendMode
        }

        /**
         * Only positive values are rescaled, so -1 sentinels survive. Sizes are rounded and kept
         * at 1 px or more, while padding offsets are truncated. Each corner radius is truncated to
         * whole pixels before scaling, so 2.5 px from 160 to 320 dpi becomes 4.
         */
        fun scaleDensity(sourceDensity: Int, targetDensity: Int) {
            val innerRadius = innerRadius
            if (innerRadius > 0) {
                this.innerRadius = scaleIntByDensity(innerRadius, sourceDensity, targetDensity, true)
            }
            val thickness = thickness
            if (thickness > 0) {
                this.thickness = scaleIntByDensity(thickness, sourceDensity, targetDensity, true)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val opticalInsets = opticalInsets as Insets
                // Insets.NONE is compared by identity and left as it is.
                if (opticalInsets !== Insets.NONE) {
                    this.opticalInsets = Insets.of(
                        scaleIntByDensity(opticalInsets.left, sourceDensity, targetDensity, true),
                        scaleIntByDensity(opticalInsets.top, sourceDensity, targetDensity, true),
                        scaleIntByDensity(opticalInsets.right, sourceDensity, targetDensity, true),
                        scaleIntByDensity(opticalInsets.bottom, sourceDensity, targetDensity, true)
                    )
                }
            }
            val padding = padding
            if (padding != null) {
                padding.left = scaleIntByDensity(padding.left, sourceDensity, targetDensity, false)
                padding.top = scaleIntByDensity(padding.top, sourceDensity, targetDensity, false)
                padding.right = scaleIntByDensity(padding.right, sourceDensity, targetDensity, false)
                padding.bottom = scaleIntByDensity(padding.bottom, sourceDensity, targetDensity, false)
            }
            if (cornerRadius > 0.0f) {
                cornerRadius = scaleFloatByDensity(cornerRadius, sourceDensity, targetDensity)
            }
            val cornerRadii = cornerRadii
            if (cornerRadii != null) {
                cornerRadii[0] = scaleIntByDensity(
                    cornerRadii[0].toInt(),
                    sourceDensity,
                    targetDensity,
                    true
                ).toFloat()
                cornerRadii[1] = scaleIntByDensity(
                    cornerRadii[1].toInt(),
                    sourceDensity,
                    targetDensity,
                    true
                ).toFloat()
                cornerRadii[2] = scaleIntByDensity(
                    cornerRadii[2].toInt(),
                    sourceDensity,
                    targetDensity,
                    true
                ).toFloat()
                cornerRadii[3] = scaleIntByDensity(
                    cornerRadii[3].toInt(),
                    sourceDensity,
                    targetDensity,
                    true
                ).toFloat()
                for (i in 4 until cornerRadii.size) {
                    cornerRadii[i] = scaleIntByDensity(
                        cornerRadii[i].toInt(),
                        sourceDensity,
                        targetDensity,
                        true
                    ).toFloat()
                }
            }
            val strokeWidth = strokeWidth
            if (strokeWidth > 0) {
                this.strokeWidth = scaleIntByDensity(strokeWidth, sourceDensity, targetDensity, true)
            }
            if (dashWidth > 0.0f) {
                dashWidth = scaleFloatByDensity(dashWidth, sourceDensity, targetDensity)
            }
            if (dashGap > 0.0f) {
                dashGap = scaleFloatByDensity(dashGap, sourceDensity, targetDensity)
            }
            // only radii given in pixels follow the density
            if (gradientRadiusType == 0) {
                gradientRadius = scaleFloatByDensity(gradientRadius, sourceDensity, targetDensity)
            }
            if (strokeGradientRadiusType == 0) {
                strokeGradientRadius =
                    scaleFloatByDensity(strokeGradientRadius, sourceDensity, targetDensity)
            }
            val intrinsicWidth = intrinsicWidth
            if (intrinsicWidth > 0) {
                this.intrinsicWidth = scaleIntByDensity(intrinsicWidth, sourceDensity, targetDensity, true)
            }
            val intrinsicHeight = intrinsicHeight
            if (intrinsicHeight > 0) {
                this.intrinsicHeight = scaleIntByDensity(intrinsicHeight, sourceDensity, targetDensity, true)
            }
        }

        /**
         * Updates the opacity (cached). Must be called whenever any variable
         * used to compute opacity is updated.
         */
        fun updateOpacity() {
            // Both flags start false, and every early return leaves them so. A gradient with any
            // color whose alpha is below 0xFF fails, as does a fill or stroke with neither colors
            // nor a ColorStateList. A ColorStateList passes without its colors being checked. For
            // example, colors [0xFFFF0000, 0x80FFFFFF] return at the second entry.
            opaque = false
            allColorsOpaque = false // colors区域是否颜色都完全不透明
            // colors区域颜色都完全不透明
            colors?.let {
                for (color in it) {
                    if (!isOpaque(color)) {
                        return
                    }
                }
            } ?: run {
                if (solidColor == null) {
                    return
                }
            }

            // stroke颜色都完全不透明
            strokeColors?.let {
                for (color in it) {
                    if (!isOpaque(color)) {
                        return
                    }
                }
            } ?: run {
                if (strokeColorStateList == null) {
                    return
                }
            }
            // opaque additionally requires the rectangle shape with no rounding of any kind.
            allColorsOpaque = true
            opaque = shape == 0 &&
                !halfCornerRadius &&
                cornerRadius <= 0 &&
                cornerRadii == null
        }
    }

    /**
     * Source-only markers on the shape, gradient type and radius accessors. They declare no
     * allowed values.
     */
    @Retention(
        AnnotationRetention.SOURCE,
    )
    annotation class Shape

    @Retention(
        AnnotationRetention.SOURCE,
    )
    annotation class GradientType

    @Retention(
        AnnotationRetention.SOURCE,
    )
    annotation class RadiusType

    /**
     * Each name gives start to end. For example, TR_BL starts at the top-right corner in
     * applyGradient.
     */
    enum class Orientation {
        TOP_BOTTOM, TR_BL, RIGHT_LEFT, BR_TL, BOTTOM_TOP, BL_TR, LEFT_RIGHT, TL_BR
    }

    /**
     * Reached directly or through the platform's setTintMode on API 29 and later. The mode is
     * stored in the state and the filter is rebuilt.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun setTintBlendMode(blendMode: BlendMode?) {
        val state = state
        state.blendMode = blendMode
        tintFilter = createBlendFilter(tintFilter as? BlendModeColorFilter, state.tintList, blendMode)
        invalidateSelf()
    }

    /**
     * The state sets Insets.NONE at construction on API 29 and later.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun getOpticalInsets(): Insets {
        return state.opticalInsets as Insets
    }

    /**
     * Returns null unless both a tint and a mode exist. The tint is resolved against the current
     * drawable state, defaulting to transparent. An existing filter with the same color and mode
     * is returned as it is.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun createBlendFilter(
        blendFilter: BlendModeColorFilter?,
        tint: ColorStateList?,
        blendMode: BlendMode?,
    ): BlendModeColorFilter? {
        return if (tint == null || blendMode == null) {
            null
        } else {
            val color = tint.getColorForState(
                getState(),
                Color.TRANSPARENT
            )
            if (blendFilter == null ||
                blendFilter.color != color ||
                blendFilter.mode != blendMode
            ) {
                BlendModeColorFilter(color, blendMode)
            } else {
                blendFilter
            }
        }
    }

    /**
     * Decides reuse from the cached tintCurrentColor and tintMode fields rather than from the
     * passed filter. Those fields are updated whenever a new filter is built.
     */
    private fun createTintFilter(
        tintFilter: PorterDuffColorFilter?,
        tint: ColorStateList?,
        tintMode: PorterDuff.Mode?,
    ): PorterDuffColorFilter? {
        return if (tint == null || tintMode == null) {
            null
        } else {
            val color = tint.getColorForState(
                getState(),
                Color.TRANSPARENT
            )
            if (tintFilter == null ||
                tintCurrentColor != color ||
                this.tintMode != tintMode
            ) {
                tintCurrentColor = color
                this.tintMode = tintMode
                PorterDuffColorFilter(color, tintMode)
            } else {
                tintFilter
            }
        }
    }

    companion object {
        private val DEFAULT_ORIENTATION = Orientation.TOP_BOTTOM

        /**
         * True only when the alpha byte is 0xFF; for example, 0xFF00FF00 is opaque and 0xFE00FF00
         * is not.
         */
        private fun isOpaque(color: Int): Boolean {
            return (color shr 24 and 0xFF) == 0xFF
        }

        /**
         * Uses the resources' density when available. A density of 0 falls back to
         * DisplayMetrics.DENSITY_DEFAULT.
         */
        private fun getDensity(res: Resources?, parentDensity: Int): Int {
            val density =
                if (res != null) (res.displayMetrics?.densityDpi ?: parentDensity) else parentDensity
            return if (density == 0) DisplayMetrics.DENSITY_DEFAULT else density
        }

        /**
         * For example, 4.5 px from 160 to 480 dpi gives 13.5.
         */
        private fun scaleFloatByDensity(
            pixels: Float,
            sourceDensity: Int,
            targetDensity: Int,
        ): Float {
            return pixels * targetDensity / sourceDensity.toFloat()
        }

        /**
         * Returns the value unchanged for 0 or equal densities. For example, 5 px of padding from
         * 320 to 160 dpi truncates 2.5 to 2. A 1 px size from 480 to 160 dpi rounds 0.33 to 0 and
         * is raised to 1.
         */
        private fun scaleIntByDensity(
            pixels: Int,
            sourceDensity: Int,
            targetDensity: Int,
            isSize: Boolean,
        ): Int {
            if (pixels == 0 || sourceDensity == targetDensity) {
                return pixels
            }
            val result = floatArrayOf(targetDensity * pixels / sourceDensity.toFloat())
            return if (!isSize) {
                // Positions should preserve their relative offset, so we truncate.
                result[0].toInt()
            } else {
                // Sizes should be rounded (and at least be 1).
                val size = Math.round(result[0])
                if (size == 0) {
                    if (pixels > 0) 1 else -1
                } else {
                    size
                }
            }
        }
    }
}

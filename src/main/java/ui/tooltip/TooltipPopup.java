/*
 * Shows a message bubble, optionally with an arrow, in a sub-panel window placed just above or
 * below an anchor view. The constructor reads styled attributes, inflates the content layout and
 * gives the message view a shaped, elevated background. showAt attaches to the anchor and sets the
 * text and window flags. computePosition then fills contentRect, anchorLocation and
 * positionedAbove, and showAt reads positionedAbove to pad the container before adding it through
 * the WindowManager. removeFromWindow undoes a show and cancels the delayed auto-hide. Builder
 * collects options and calls the constructor and setters in that order.
 */
package ui.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.method.MovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.R;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.lang.ref.WeakReference;

import app.resources.AttrIds;
import app.resources.DialogIds;
import app.resources.ResourceIds2;
import app.resources.StyleRes2;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.TriangleEdgeTreatment;

public class TooltipPopup {

    /**
     * Used to resolve styles, inflate the layout, read dimensions and get the WindowManager.
     */
    public final Context context;

    /**
     * One instance reused for every show; showAt rewrites its flags and computePosition rewrites
     * its token, gravity, width, x and y.
     */
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Filled by computePosition with the app window's visible frame.
     */
    public final Rect windowFrame = new Rect();
    /**
     * Starts as the anchor's screen position, then becomes the top-left of contentRect relative to
     * the app window.
     */
    public final int[] anchorLocation = new int[2];
    public final int[] windowLocation = new int[2];
    /**
     * Bounds the arrow points at, in the anchor's own coordinates; written by computeArrowBounds
     * and read by computePosition.
     */
    public final Rect contentRect = new Rect();
    /**
     * Root of the inflated layout; the constructor casts it to ViewGroup, so the layout root must
     * be one.
     */
    public final View contentView;
    /**
     * Bound to the main looper so the delayed hideRunnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    // Helper objects.
    @Nullable
    public TooltipContainer container;
    @Nullable
    public WeakReference<View> anchorView;

    // Window layout values.
    public final int width;
    public boolean layoutNoLimits;
    public boolean touchable;
    public boolean touchModal = true;
    public boolean dimBehind;
    // Tooltip-specific window layout values.
    public final boolean showArrow;
    /**
     * Base width passed to the triangle edge treatment.
     */
    public final int arrowSize;
    /**
     * Falls back to arrowSize; it shifts the vertical offsets, adds to the measured height and
     * becomes container padding.
     */
    public final int arrowHeight;
    public final int arrowOffset;
    public final int edgeMarginFallback;
    public final int edgeMargin;
    public boolean showWhenLocked = true;
    public boolean watchOutsideTouch;

    // Panel behavior member variables.
    public boolean shown;
    /**
     * Guards onCreate so it runs only before the first show.
     */
    public boolean initialized;
    /**
     * View with id DialogIds.message inside contentView; the text setters act on it only when it
     * is a TextView.
     */
    public final View messageView;

    /**
     * Width cap used only when width is WRAP_CONTENT; MATCH_PARENT here means the app view's
     * width.
     */
    public final int defaultWidth;

    /**
     * Background of messageView whose top or bottom edge is rebuilt on every arrow show.
     */
    public MaterialShapeDrawable backgroundDrawable;
    /**
     * Set by computePosition; showAt uses it to choose which side of the container gets the arrow
     * padding.
     */
    public boolean positionedAbove;

    /**
     * @param style     style
     * @param showArrow showArrow > XML > default(false)
     */
    public TooltipPopup(@NonNull Context context, @StyleRes int style, Boolean showArrow) {
        this.context = context;
        // A style of 0 is resolved from the theme. If the theme has no value, resourceId stays 0
        // and the next line falls back to the default style.
        if (style == 0) {
            TypedValue val = new TypedValue();
            context.getTheme().resolveAttribute(AttrIds.tooltipPopupStyle, val, true);
            style = val.resourceId;
        }
        TypedArray a = context.obtainStyledAttributes(style == 0 ? StyleRes2.Widget_TooltipPopup : style, ResourceIds2.TooltipPopup);
        // Each boolean keeps its field initializer as the default when the style omits it.
        layoutNoLimits = a.getBoolean(ResourceIds2.TooltipPopup_layoutNoLimits, layoutNoLimits);
        touchable = a.getBoolean(ResourceIds2.TooltipPopup_touchable, touchable);
        touchModal = a.getBoolean(ResourceIds2.TooltipPopup_touchModal, touchModal);
        dimBehind = a.getBoolean(ResourceIds2.TooltipPopup_dimBehind, dimBehind);
        showWhenLocked = a.getBoolean(ResourceIds2.TooltipPopup_showWhenLocked, showWhenLocked);
        // The attribute is stored inverted. With the default of false, the attribute defaults to
        // true, so watchOutsideTouch stays false unless the style sets noOutsideTouch to false.
        watchOutsideTouch = !a.getBoolean(ResourceIds2.TooltipPopup_noOutsideTouch, !watchOutsideTouch);
        int layoutRes = a.getResourceId(ResourceIds2.TooltipPopup_layout, 0);
        width = a.getLayoutDimension(ResourceIds2.TooltipPopup_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorStateList messageTextColor = a.getColorStateList(ResourceIds2.TooltipPopup_textColor);
        // -1 is a sentinel meaning keep the text size from the layout.
        int messageTextSize = a.getDimensionPixelSize(ResourceIds2.TooltipPopup_textSize, -1);
        int cornerRadius = a.getDimensionPixelSize(ResourceIds2.TooltipPopup_cornerRadius, 0);
        ColorStateList backgroundTint = a.getColorStateList(ResourceIds2.TooltipPopup_backgroundTint);
        float elevation = a.getDimensionPixelSize(ResourceIds2.TooltipPopup_elevation, 0);

        // A non-null argument wins over the style; otherwise the style decides and the default is
        // false.
        if (showArrow != null) {
            this.showArrow = showArrow;
        } else {
            this.showArrow = a.getBoolean(ResourceIds2.TooltipPopup_showArrow, false);
        }
        arrowSize = a.getDimensionPixelSize(ResourceIds2.TooltipPopup_arrowSize, 0);
        arrowHeight = a.getDimensionPixelSize(ResourceIds2.TooltipPopup_arrowHeight, arrowSize);
        arrowOffset = a.getDimensionPixelSize(ResourceIds2.TooltipPopup_arrowOffset, 0);
        edgeMargin = a.getDimensionPixelSize(ResourceIds2.TooltipPopup_edgeMargin, 0);
        edgeMarginFallback = a.getDimensionPixelSize(ResourceIds2.TooltipPopup_edgeMargin, 0);
        defaultWidth = a.getLayoutDimension(ResourceIds2.TooltipPopup_defaultWidth, 0);
        // Every attribute has been read by now; the array must not be used after recycling.
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; createContainer supplies the layout params later.
        contentView = inflater.inflate(layoutRes, null);
        messageView =contentView.findViewById(DialogIds.message);
        // The popup cannot work without a message view, so construction fails at once if the
        // layout lacks one.
        if (null==messageView)throw new NullPointerException("not find message content view");
        if (messageTextColor != null) {
            setTextColor2(messageTextColor);
        }
        if (messageTextSize != -1) {
            setTextSize2(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
        }

        // Clipping is turned off so the shadow and the arrow can draw outside the message view's
        // bounds.
        ViewGroup viewGroup = (ViewGroup) contentView;
        viewGroup.setClipChildren(false);
        viewGroup.setClipToPadding(false);
        // The background goes on messageView, not on the root, so the arrow is drawn as part of
        // the message view's outline.
        backgroundDrawable = new MaterialShapeDrawable();
        backgroundDrawable.setCornerSize(cornerRadius);
        backgroundDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
        backgroundDrawable.setFillColor(backgroundTint);
        backgroundDrawable.setShadowColor(android.graphics.Color.GRAY);
        backgroundDrawable.initializeElevationOverlay(context);
        backgroundDrawable.setElevation(elevation);
        messageView.setElevation(elevation);
        messageView.setBackground(backgroundDrawable);

        // A sub-panel window needs a parent window token; computePosition takes it from the
        // anchor.
        layoutParams.setTitle(this.getClass().getSimpleName());
        layoutParams.packageName = context.getPackageName();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = android.graphics.PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.Animation_AppCompat_Tooltip;
    }

    /**
     * Shows the given popup, see {@link #showAt}.
     */
    public static void show(TooltipPopup tooltpPop, View anchorView, CharSequence text, int anchorX,
                           int anchorY, int arrowSide, boolean withinBounds, Rect sourceBounds, boolean autoDismiss) {
        tooltpPop.showAt(anchorView, text, anchorX, anchorY, arrowSide, withinBounds, sourceBounds, autoDismiss);
    }

    /**
     * Passes true so the content is detached and the container dropped; the next show builds a
     * fresh container.
     */
    public void hide() {
        removeFromWindow(true);
    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * Hook run once, just before the first show configures the popup.
     */
    @CallSuper
    public void onCreate() {
    }

    /**
     * Hook run each time a showing popup is removed, before its window is taken away.
     */
    @CallSuper
    public void onDismiss() {
    }


    /**
     * Finds the view whose window the popup is placed against. It tries, in order, a root view of
     * an application window, the decor view of the Activity found by unwrapping context wrappers,
     * and finally the plain root view.
     */
    public static View findWindowView(View anchorView) {
        // Candidate 1: If this view is attached to a window, or an app-level view
        // in the case of PopupWindow, then return the root view.
        final View rootView = anchorView.getRootView();
        final ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (lp instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) lp).type == WindowManager.LayoutParams.TYPE_APPLICATION) {
            return rootView;
        }
        // Candidate 2: If a context is available then try to find the activity
        // that owns this view and return its window decor view.
        Context context = anchorView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow().getDecorView();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Candidate 3: We've failed to find an associated decor view. Maybe this
        // is a PopupWindow or context-less View. Return the root view as-is.
        return rootView;
    }

    /**
     * Computes the bounds the arrow points at: the source bounds, the whole anchor,
     * or a compound drawable of a TextView anchor.
     *
     * @param arrowSide 0 for the whole anchor, 1 for the start drawable, otherwise the end drawable
     */
    public final void computeArrowBounds(@NonNull View anchorView, int arrowSide, boolean withinBounds, @Nullable Rect sourceBounds) {
        // Don't use source bounds if they are empty, instead use the full anchor
        // view bounds. This is to handle partially visible anchor views.
        if (withinBounds && sourceBounds != null && !sourceBounds.isEmpty()) {
            // sourceBounds is taken in the anchor's coordinates, because computePosition adds its
            // left and top to the anchor's screen position.
            contentRect.set(sourceBounds);
            return;
        }

        // Use the full view bounds for the arrow.
        final int width = anchorView.getWidth();
        final int height = anchorView.getHeight();
        // Default: the whole anchor in its local coordinates. It stays so when the anchor is not a
        // TextView, arrowSide is 0 or the chosen drawable is null.
        contentRect.set(0, 0, width, height);

        // Attempt to identify the bounds of the drawable.
        if (anchorView instanceof TextView && arrowSide != 0) {
            final TextView textView = (TextView) anchorView;
            final int paddingTop = textView.getCompoundPaddingTop();
            final int paddingBottom = textView.getCompoundPaddingBottom();
            final int availableHeight = height - paddingTop - paddingBottom;

            final boolean isRtl = ViewCompat.getLayoutDirection(textView) == ViewCompat.LAYOUT_DIRECTION_RTL;
            // Relative order is start, top, end, bottom, so index 0 is the start drawable and
            // index 2 the end drawable in both directions.
            final Drawable[] drawables = textView.getCompoundDrawablesRelative();

            // Try to use a drawable matching the side.
            if (arrowSide == 1) {
                final Drawable drawable = drawables[0];
                if (drawable != null) {
                    final Rect bounds = drawable.getBounds();
                    final int drawableHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(bounds);
                    // Centers the drawable in the padded height. Example: height 100, paddings 10
                    // and 10, drawable 20 gives available 80 and a top of 10 + 30 = 40, so the
                    // rect spans 40 to 60.
                    final int paddingVertical = paddingTop + (availableHeight - drawableHeight) / 2;
                    final int paddingHorizontal;
                    if (isRtl) {
                        // In RTL the start side is on the right. Example: width 200, paddingStart
                        // 16, drawable width 24 gives a left edge of 184 - 24 = 160.
                        int paddingEnd = width - textView.getPaddingStart();
                        paddingHorizontal = paddingEnd - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds);
                    } else {
                        paddingHorizontal = textView.getPaddingStart();
                    }
                    contentRect.set(paddingHorizontal, paddingVertical, paddingHorizontal + com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds), paddingVertical + drawableHeight);
                }
            } else {
                final Drawable drawable = drawables[2];

                if (drawable != null) {
                    final Rect bounds = drawable.getBounds();
                    final int drawableHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(bounds);
                    final int paddingVertical = paddingTop + (availableHeight - drawableHeight) / 2;
                    final int paddingHorizontal;
                    if (isRtl) {
                        // In RTL the end side is on the left, so the drawable starts right after
                        // the end padding.
                        paddingHorizontal = textView.getPaddingEnd();
                    } else {
                        int paddingEnd = width - textView.getPaddingEnd();
                        paddingHorizontal = paddingEnd - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds);
                    }
                    contentRect.set(paddingHorizontal, paddingVertical, paddingHorizontal + com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds), paddingVertical + drawableHeight);
                }

            }
        }
    }

    /**
     * Builds the window flags from the popup's settings.
     */
    public final int applyWindowFlags(int flags) {
        // Clear the flags managed here before setting them again.
        flags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);

        if (layoutNoLimits) {
            flags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        }
        if (!touchable) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if (!touchModal) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if (dimBehind) {
            flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
        if (showWhenLocked) {
            flags |= WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        }
        if (watchOutsideTouch) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        // showAt stores the result in layoutParams.flags before each show, so setTouchable or
        // setDimBehind take effect on the next showAt.
        return flags;
    }

    /**
     * Fills outParams with the token, gravity, width and window-relative x and y. As side effects
     * it also fills contentRect, anchorLocation and positionedAbove, and reshapes the background
     * for the arrow. It returns early without a position if no app view is found.
     */
    public final void computePosition(@NonNull View anchorView, int xOffset, int yOffset, int arrowSide, boolean withinBounds, @Nullable Rect sourceBounds, WindowManager.LayoutParams outParams) {

        // Ties the sub-panel to the anchor's application window.
        outParams.token = anchorView.getApplicationWindowToken();

        final int preciseAnchorThreshold = context.getResources().getDimensionPixelOffset(R.dimen.tooltip_precise_anchor_threshold);

        // Must run first: both offset branches below read contentRect.
        computeArrowBounds(anchorView, arrowSide, withinBounds, sourceBounds);
        final boolean noSourceBounds = sourceBounds == null || sourceBounds.isEmpty();
        // Point at the horizontal center of a narrow target.
        if ((!withinBounds || !noSourceBounds) &&
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(contentRect) < preciseAnchorThreshold) {
            xOffset = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(contentRect) / 2;
        }
        int offsetBelow, offsetAbove;
        // Example for the tall or unbounded case: yOffset 50 and an extra offset of 20 give 70
        // below and 30 above. Otherwise the popup hugs the target's top edge (0) and bottom edge
        // (its height).
        if ((withinBounds && noSourceBounds) ||
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(contentRect) >= preciseAnchorThreshold) {
            // Tall target: align to the given y position with some extra room.
            final int offset = context.getResources().getDimensionPixelOffset(R.dimen.tooltip_precise_anchor_extra_offset);
            offsetBelow = yOffset + offset;
            offsetAbove = yOffset - offset;
        } else {
            // Otherwise align to the top and bottom of the target.
            offsetBelow = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(contentRect);
            offsetAbove = 0;
        }

        // Pulls both offsets toward the target by arrowHeight minus arrowOffset. Example:
        // offsetBelow 48, arrowHeight 8 and arrowOffset 2 give 42.
        if (showArrow) {
            offsetBelow = offsetBelow - arrowHeight + arrowOffset;
            offsetAbove = offsetAbove + arrowHeight - arrowOffset;
        }

        outParams.gravity = Gravity.START | Gravity.TOP;
        final int edgeMargin = (withinBounds && noSourceBounds) ? this.edgeMargin : edgeMarginFallback;
        final View appView = findWindowView(anchorView);
        if (appView == null) {
            Log.e("TooltipPopup", "Cannot find app view");
            return;
        }
        appView.getWindowVisibleDisplayFrame(windowFrame);

        final Resources res = context.getResources();
        // Both sides negative is treated as an unusable frame. It is replaced by the display size
        // starting below the status bar, with a bar height of 0 if that dimension cannot be found.
        if (windowFrame.left < 0 && windowFrame.top < 0) {
            final int statusBarHeight;
            int statusBarHeightId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightId != 0) {
                statusBarHeight = res.getDimensionPixelSize(statusBarHeightId);
            } else {
                statusBarHeight = 0;
            }
            final DisplayMetrics metrics = res.getDisplayMetrics();
            windowFrame.set(0, statusBarHeight,
                    com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics),
                    com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics));
        }

        // Reposition the window relative to the displayFrame.
        appView.getLocationOnScreen(windowLocation);
        anchorView.getLocationOnScreen(anchorLocation);
        // Converts to window-relative coordinates. Example: anchor on screen at (100, 500), window
        // at (0, 80) and contentRect top-left (10, 0) give (110, 420).
        anchorLocation[0] += contentRect.left - windowLocation[0];
        anchorLocation[1] += contentRect.top - windowLocation[1];


        final int widthSpec;
        // MATCH_PARENT fills the app view exactly, WRAP_CONTENT measures up to the defaultWidth
        // cap, and any other value is an exact pixel width.
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(appView.getWidth(), View.MeasureSpec.EXACTLY);
        } else {
            if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                int maxWidth = defaultWidth == ViewGroup.LayoutParams.MATCH_PARENT ? appView.getWidth() : defaultWidth;
                widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            }
        }
        // The height is unspecified so the full wrapped text height is measured.
        contentView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        outParams.width = contentView.getMeasuredWidth();
        // Centers the popup on the target x, clamped to the app view. Example: target x 110,
        // xOffset 20 and width 200 give 130 - 100 = 30.
        outParams.x = Math.min(Math.max(0, anchorLocation[0] + xOffset - outParams.width / 2),
                appView.getWidth() - outParams.width);
        final int contentViewHeightTotal = contentView.getMeasuredHeight() + ((showArrow) ? arrowHeight : 0);
        // Example: target y 420, offsetAbove 0, edgeMargin 8 and content plus arrow height 60 give
        // 352.
        final int yAbove = offsetAbove + anchorLocation[1] - edgeMargin - contentViewHeightTotal;
        final int yBelow = anchorLocation[1] + offsetBelow + edgeMargin;
        positionedAbove = false;

        // Prefer showing above the anchor when there is room.
        if (yAbove >= 0) {
            positionedAbove = true;
            outParams.y = yAbove;
        } else {
            outParams.y =  yBelow;
        }

        // Move the arrow to point to the center of anchorView.
        if (showArrow && backgroundDrawable != null) {
            // Distance from the popup's center to the target's center. Example: x 30 and width 200
            // give 130, and a target at 110 + 40/2 = 130 gives 0. If clamping had moved x to 0,
            // the result would be -30.
            int arrowCenter = outParams.x + (outParams.width / 2);
            arrowCenter -= (anchorLocation[0] + (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(contentRect) / 2));
            final ShapeAppearanceModel.Builder boxModel = backgroundDrawable.getShapeAppearanceModel().toBuilder();
            // The opposite edge is reset to a plain edge so a triangle left from an earlier show
            // on the other side disappears. The offset sign is flipped for the bottom edge.
            if (positionedAbove) {
                boxModel.setTopEdge(new EdgeTreatment());
                boxModel.setBottomEdge(new OffsetEdgeTreatment(
                        new TriangleEdgeTreatment(arrowSize, false),
                        -arrowCenter));
            } else {
                boxModel.setTopEdge(new OffsetEdgeTreatment(
                        new TriangleEdgeTreatment(arrowSize, false),
                        arrowCenter));
                boxModel.setBottomEdge(new EdgeTreatment());
            }
            backgroundDrawable.setShapeAppearanceModel(boxModel.build());
        }
    }

    /**
     * Wraps the content view in the container that is added to the window manager.
     */
    public final TooltipContainer createContainer() {
        TooltipContainer container = new TooltipContainer(context);
        // With WRAP_CONTENT the content keeps its own width; otherwise it fills the container,
        // whose window width comes from the measured width.
        container.addView(contentView, width == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unclipped like contentView, so the arrow and shadow can extend into the padding.
        container.setClipChildren(false);
        container.setClipToPadding(false);
        return container;
    }

    /**
     * The text is ignored when the message view is not a TextView; the other message setters below
     * behave the same way.
     */
    @CallSuper
    public void setText2(@Nullable CharSequence text) {
        if (messageView instanceof TextView) {
            ((TextView) messageView).setText(text);
        }
    }

    /**
     * Interprets the value as scaled pixels, while the constructor's style size is applied in raw
     * pixels.
     */
    public void setTextSizeSp(int messageTextSizeSp) {
        setTextSize2(TypedValue.COMPLEX_UNIT_SP, messageTextSizeSp);
    }

    public void setMaxLines2(int maxLines) {
        if (messageView instanceof TextView) {
            ((TextView) messageView).setMaxLines(maxLines);
        }
    }

    public void setTextColorInt(@ColorInt int messageColor) {
        setTextColor2(ColorStateList.valueOf(messageColor));
    }

    public void setTextColor2(ColorStateList messageColor) {
        if (messageView instanceof TextView) {
            ((TextView) messageView).setTextColor(messageColor);
        }
    }

    public void setTextSize2(int unit, float messageTextSize) {
        if (messageView instanceof TextView) {
            ((TextView) messageView).setTextSize(unit, messageTextSize);
        }
    }

    public void setMovementMethod2(MovementMethod movementMethod) {
        if (messageView instanceof TextView) {
            ((TextView) messageView).setMovementMethod(movementMethod);
        }
    }

    /**
     * Detaching first removes the listener from any previous anchor, so only one anchor at a time
     * can hide this popup.
     */
    public void attachTo(View anchorView) {
        detachFromAnchor();
        anchorView.addOnAttachStateChangeListener(attachListener);
        this.anchorView = new WeakReference<>(anchorView);
    }

    /**
     * Hides the tooltip when the anchor view is detached from its window.
     */
    public final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            hide();
        }
    };

    /**
     * 移除掉引用
     */
    public void detachFromAnchor() {
        // The weak reference may already be cleared. The listener is removed only when the view is
        // still reachable, but the reference is dropped in both cases.
        final View anchorView = this.anchorView != null ? this.anchorView.get() : null;
        if (anchorView != null) {
            anchorView.removeOnAttachStateChangeListener(attachListener);
        }
        this.anchorView = null;
    }

    /**
     * @param anchorView   view the tooltip is attached to
     * @param text         tip 文本
     * @param xOffset      tip的起始坐标
     * @param yOffset      tip的起始坐标
     * @param arrowSide    0 for the whole anchor, 1 for the start drawable, otherwise the end drawable
     * @param withinBounds tip起始坐标box中的位置
     * @param sourceBounds tip起始坐标box中位置
     * @param autoDismiss  hide automatically after a delay
     */
    public final void showAt(@NonNull View anchorView, @Nullable CharSequence text, int xOffset, int yOffset, int arrowSide, boolean withinBounds, @Nullable Rect sourceBounds, boolean autoDismiss) {

        if (isShowing()) {
            // If already showing, remove the current tooltip immediately.
            removeFromWindow(false);
        }
        attachTo(anchorView);
        // Set before the window is added; removeFromWindow relies on it to know there is something
        // to remove.
        shown = true;
        //只被创建一次
        if (!initialized) {
            onCreate();
            initialized = true;
        }
        //setContentText
        setText2(text);
        //确定窗口标志
        layoutParams.flags = applyWindowFlags(layoutParams.flags);
        //确定位置
        computePosition(anchorView, xOffset, yOffset, arrowSide, withinBounds, sourceBounds, layoutParams);

        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //show
        if (container == null) {
            container = createContainer();
        }
        // The padding reserves arrowHeight on the side where the arrow is drawn, matching the
        // extra height counted in computePosition.
        if (positionedAbove) {
            container.setPadding(0, 0, 0, arrowHeight);
        } else {
            container.setPadding(0, arrowHeight, 0, 0);
        }
        manager.addView(container, layoutParams);
        if (autoDismiss) {
            // The auto-hide fires after 3000 ms. Any removal cancels it, so a re-show restarts the
            // timer.
            handler.postDelayed(hideRunnable, /* delayMillis= */ 3000);
        }
    }


    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * 从界面移除提示框
     *
     * @param removeContent
     */
    public final void removeFromWindow(boolean removeContent) {
        // Cancelled even when not showing, so a stale timer cannot hide a later show.
        handler.removeCallbacks(hideRunnable);
        if (!isShowing()) {
            return;
        }
        shown = false;
        onDismiss();
        if (container != null) {
            final WindowManager manager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Removal is synchronous, so showAt can add the same container again right after.
            manager.removeViewImmediate(container);
            // Detaching contentView lets a newly created container adopt it. A view that still has
            // a parent cannot be added to another one.
            if (removeContent) {
                //移除contentView
                container.removeView(contentView);
                container = null;
            }
        }
        detachFromAnchor();
    }

    /**
     * Hides the tooltip on back press or on a touch outside the content.
     */
    public class TooltipContainer extends FrameLayout {

        public TooltipContainer(Context context) {
            super(context);
        }

        /**
         * Back is consumed on its first press, which starts tracking. The popup hides on the
         * matching release unless the release was cancelled. With no dispatcher state, the key is
         * handled normally.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (null == state) {
                    return super.dispatchKeyEvent(event);
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {

                    if (state != null) {
                        state.startTracking(event, this);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP &&
                        null != state && state.isTracking(event)
                        && !event.isCanceled()) {
                    hide();
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Coordinates are relative to the container, so a press outside its width or height
            // counts as outside.
            int x = (int) event.getX();
            int y = (int) event.getY();
            /** 点击了非contentview部分，退出 */
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())) {
                hide();
                return true;  //点了弹出框外面后所以要把事件消耗掉
            }

            // ACTION_OUTSIDE arrives only when the window watches outside touches.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                hide();
                return true;
            }
            return super.onTouchEvent(event);
        }

    }

    /**
     * Collects options for one tooltip. build creates and configures the popup, and buildAndShow
     * also shows it at once.
     */
    public static class Builder {
        @NonNull
        public final View anchorView;
        public boolean allowTouch = true;
        @Nullable
        public CharSequence text;
        @Nullable
        public Integer textColor;
        @Nullable
        public Integer textSize;
        @Nullable
        public Integer maxLines;
        /**
         * Integer.MAX_VALUE is a sentinel for the anchor's center. Example: an anchor of 120 by 48
         * gives (60, 24).
         */
        public int anchorX = Integer.MAX_VALUE;
        public int anchorY = Integer.MAX_VALUE;
        public int arrowSide = 0;
        /**
         * Passed to showAt as withinBounds, together with anchorRect as the source bounds.
         */
        public boolean useRect;
        public boolean touchable;
        public boolean dimBehind;
        public boolean autoDismiss = true;

        @Nullable
        public Boolean showArrow;
        @Nullable
        public MovementMethod movementMethod;
        /**
         * 0 makes the constructor resolve the style from the theme.
         */
        public int styleRes;
        @Nullable
        public Rect anchorRect;

        public Builder(@NonNull View anchor) {
            this.anchorView = anchor;
        }

        /**
         * Setters run after construction, so they override values taken from the style. The
         * movement method is passed even when it is null.
         */
        public TooltipPopup build() {
            final TooltipPopup popup = new TooltipPopup(anchorView.getContext(), styleRes, showArrow);
            popup.setTouchable(touchable);
            popup.setDimBehind(dimBehind);
            popup.setMovementMethod2(movementMethod);
            if (textColor != null) {
                popup.setTextColorInt(textColor);
            }
            if (textSize != null) {
                popup.setTextSizeSp(textSize);
            }
            if (maxLines != null) {
                popup.setMaxLines2(maxLines);
            }
            return popup;
        }

        public TooltipPopup buildAndShow() {
            final TooltipPopup popup = build();
            int anchorX = this.anchorX == Integer.MAX_VALUE ? anchorView.getWidth() / 2 : this.anchorX;
            int anchorY = this.anchorY == Integer.MAX_VALUE ? anchorView.getHeight() / 2 : this.anchorY;
            show(popup, anchorView, text, anchorX, anchorY, arrowSide, useRect, anchorRect, autoDismiss);
            return popup;
        }

        public Builder setStyle(@StyleRes int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        public Builder setText3(@Nullable CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setDimBehind(boolean dimBehind) {
            this.dimBehind = dimBehind;
            return this;
        }

        public Builder setArrowSide(int arrowSide) {
            this.arrowSide = arrowSide;
            return this;
        }
    }

    /**
     * Read only by applyWindowFlags, so the change applies on the next showAt.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setDimBehind(boolean dimBehind) {
        this.dimBehind = dimBehind;
    }
}

/*
 * Lays out a one-row toolbar from three kinds of child: a title TextView and a more-action
 * TextView that the toolbar creates and attaches itself, and app-added children that are grouped
 * as left, right or centered by LayoutParams.childGravity. The constructor reads style attributes
 * into fields. setTitle, setMoreAction and setMoreActionIcon later create, attach or remove the
 * two built-in views from those fields. onMeasure and onLayout share the two-slot tempMargins
 * array, which carries unused margin on each side so that an inset or a neighbour's spare space
 * absorbs the next view's margin instead of adding to it. Content insets come from an InsetsState
 * that is created lazily and told the layout direction. Each toolbar method first asks
 * InstrumentAPI.support about its id and, when that succeeds, hands the call to surgeon$dispatch
 * and skips its own body.
 */
package com.bralelix.android.seller.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.GravityCompat;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import app.ui.widget.InsetsState;

import resid.AttrIds;
import resid.StyleIds;
import resid.StyleableIds;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ViewGroup directly, so measuring, layout and LayoutParams conversion all happen here.
 * ViewGroup.addView runs checkLayoutParams and, when that fails, generateLayoutParams, so every
 * child ends up carrying HomeFloorToolbar.LayoutParams, which the casts in layout code depend on.
 */
public class HomeFloorToolbar extends ViewGroup {
    /**
     * Static, so one value serves every instance. Each method copies it into a local once and
     * passes that local both to InstrumentAPI.support and to surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed as defStyleRes to obtainStyledAttributes. Per the Android rules it supplies values
     * only when the defStyleAttr theme attribute resolves to nothing.
     */
    public static final int defaultStyleRes = StyleIds.defaultHomeFloorToolbar;
    /**
     * Only the vertical bits are ever read: by getVerticalGravity as the fallback for children,
     * and by onLayout to place the title. Defaults to START | CENTER_VERTICAL unless the style
     * sets gravity.
     */
    public int gravity;
    /**
     * Scratch list reused by onLayout for each gravity group. collectViewsByGravity clears it
     * before filling it, and onLayout clears it again at the end so it holds no child references
     * between passes.
     */
    public final ArrayList<View> layoutTempViews;
    /**
     * Null until ensureContentInsets runs, and every inset getter returns 0 while it is null.
     */
    public InsetsState contentInsets;
    /**
     * Integer.MIN_VALUE means unset, because setContentInsetEndWithActions maps any negative value
     * to it. The constructor never assigns the field, so it starts at 0.
     */
    public int contentInsetEndWithActions;
    /**
     * Last text given to setMoreAction. It is kept even when the view is detached, and
     * setMoreActionIcon checks it before removing the view.
     */
    public CharSequence moreAction;
    /**
     * Read once from the style, defaulting to CENTER_VERTICAL. Only ensureMoreActionView uses it,
     * when building the view's LayoutParams and text gravity.
     */
    public final int moreActionGravity;
    /**
     * Gap in pixels between the more-action text and its end-side icon, applied as compound
     * drawable padding.
     */
    public final int moreActionPadding;
    /**
     * Last drawable given to setMoreActionIcon. Together with showMoreActionWithIcon, it decides
     * whether empty text still keeps the view attached.
     */
    public Drawable moreActionIcon;
    /**
     * Created by ensureMoreActionView and kept for reuse. It can exist without being a child of
     * this toolbar, so code checks isOwnChild or isVisibleChild before treating it as laid out.
     */
    public TextView moreActionView;
    /**
     * Resource id, where 0 means none. It is applied only when the more-action view is created, so
     * it must be set before that.
     */
    public int moreActionTextAppearance;
    /**
     * Stored so that a more-action view created later still picks up the tint. The setters also
     * apply the value straight to an existing view.
     */
    public ColorStateList moreActionIconTint;
    public ColorStateList moreActionTextColor;
    /**
     * Index 0 carries leftover left margin and index 1 leftover right margin. onMeasure seeds both
     * slots from the insets, and onLayout resets them to 0 before use, so no value survives from
     * one pass to the next.
     */
    public final int[] tempMargins;
    public CharSequence title;
    /**
     * The four title margins add to the title's own LayoutParams margins. Start and end shift it
     * horizontally in onLayout, and top and bottom take part in its vertical placement. They start
     * from the titleMargin or titleMargins attribute, and each per-side attribute overrides its
     * own side.
     */
    public int titleMarginBottom;
    public int titleMarginEnd;
    public int titleMarginStart;
    public int titleMarginTop;
    /**
     * Created by setTitle as a single-line view ellipsized at the end, so onMeasure can give it
     * whatever width remains and the text gets cut off instead of wrapping.
     */
    public TextView titleView;
    public ColorStateList titleTextColor;
    /**
     * Resource id, where 0 means none. It is read only when setTitle first creates the title view.
     */
    public int titleTextAppearance;
    /**
     * When true, an icon alone keeps the more-action view attached. When false, only non-empty
     * text attaches it, and an icon just decorates a view that text has already attached.
     */
    public final boolean showMoreActionWithIcon;

    /**
     * Attaches a view that the toolbar places itself. It reuses the view's LayoutParams object
     * when it is already our type, converts other params, and creates WRAP_CONTENT defaults when
     * there are none. It then sets layoutMode to 1 so that the onMeasure child loop and
     * collectViewsByGravity skip the view.
     */
    public void addOverflowView(View view) {
        LayoutParams generateDefaultLayoutParams;
        // When InstrumentAPI.support accepts this id for the current flag, the call goes to
        // surgeon$dispatch with this and the arguments packed in an Object array, and the body
        // below is skipped. Every toolbar method uses the same gate.
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1455988905")) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Three cases: no params gets defaults; foreign params are converted, keeping margins
            // when they are MarginLayoutParams; our own params are cast and changed in place.
            if (layoutParams == null) {
                generateDefaultLayoutParams = generateDefaultLayoutParams();
            } else if (!checkLayoutParams(layoutParams)) {
                generateDefaultLayoutParams = generateLayoutParams(layoutParams);
            } else {
                generateDefaultLayoutParams = (LayoutParams) layoutParams;
            }
            // Must be set before addView, because a layout request after the add would otherwise
            // measure the view once as an ordinary child.
            generateDefaultLayoutParams.layoutMode = 1;
            addView(view, generateDefaultLayoutParams);
            return;
        }
        $surgeon.surgeon$dispatch("-1455988905", new Object[]{this, view});
    }

    /**
     * Idempotent: it allocates only on the first call, so onRtlPropertiesChanged can call it every
     * time before dereferencing contentInsets.
     */
    public void ensureContentInsets() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "779589535")) {
            if (this.contentInsets == null) {
                this.contentInsets = new InsetsState();
                return;
            }
            return;
        }
        $surgeon.surgeon$dispatch("779589535", new Object[]{this});
    }

    /**
     * Accepts params only when ViewGroup's own check passes and they are this class's
     * LayoutParams. Anything else makes ViewGroup call
     * generateLayoutParams(ViewGroup.LayoutParams) during addView.
     */
    @Override // android.view.ViewGroup
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1601737239")) {
            return ((Boolean) $surgeon.surgeon$dispatch("-1601737239", new Object[]{this, layoutParams})).booleanValue();
        }
        return super.checkLayoutParams(layoutParams) && (layoutParams instanceof LayoutParams);
    }

    /**
     * Builds the more-action view once and applies the stored text appearance, color, tint,
     * padding and gravity. It does not attach the view; setMoreAction and setMoreActionIcon decide
     * that and call addOverflowView.
     */
    public void ensureMoreActionView() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "621864479")) {
            if (this.moreActionView == null) {
                Context context = getContext();
                MaterialTextView materialTextView = new MaterialTextView(context);
                this.moreActionView = materialTextView;
                int textAppearance = this.moreActionTextAppearance;
                if (textAppearance != 0) {
                    materialTextView.setTextAppearance(context, textAppearance);
                }
                ColorStateList textColor = this.moreActionTextColor;
                if (textColor != null) {
                    this.moreActionView.setTextColor(textColor);
                }
                ColorStateList iconTint = this.moreActionIconTint;
                if (iconTint != null) {
                    TextViewCompat.setCompoundDrawableTintList(this.moreActionView, iconTint);
                }
                // Applied even when moreActionPadding is 0, which then leaves no gap between text
                // and icon.
                this.moreActionView.setCompoundDrawablePadding(this.moreActionPadding);
                LayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
                // Keep the vertical part of the configured gravity, pin horizontally to the end.
                generateDefaultLayoutParams.childGravity = (this.moreActionGravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.END;
                // With the default moreActionGravity of CENTER_VERTICAL, childGravity becomes CENTER_VERTICAL | END:
                // centered vertically, at the end.
                this.moreActionView.setLayoutParams(generateDefaultLayoutParams);
                TextView textView = this.moreActionView;
                // Bitwise OR into the gravity the TextView already has, so bits already set stay
                // set rather than being replaced.
                textView.setGravity(this.moreActionGravity | textView.getGravity());
                return;
            }
            return;
        }
        $surgeon.surgeon$dispatch("621864479", new Object[]{this});
    }

    /**
     * WRAP_CONTENT in both directions, with childGravity START | CENTER_VERTICAL from the int
     * constructor. Used for children added without params and as the base for the more-action
     * view's params.
     */
    @Override // android.view.ViewGroup
    public LayoutParams generateDefaultLayoutParams() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1933781371")) {
            return (LayoutParams) $surgeon.surgeon$dispatch("1933781371", new Object[]{this});
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params inflated from XML read layoutGravity and default it to 0. getVerticalGravity maps 0
     * to the toolbar's vertical gravity, and getHorizontalGravity maps it to the start side, so
     * such a child joins the start group.
     */
    @Override // android.view.ViewGroup
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "187559328")) {
            return (LayoutParams) $surgeon.surgeon$dispatch("187559328", new Object[]{this, attributeSet});
        }
        return new LayoutParams(getContext(), attributeSet);
    }

    /**
     * Our own type is copied with childGravity and layoutMode. The other branches reset both
     * fields to 0.
     */
    @Override // android.view.ViewGroup
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1724430191")) {
            return (LayoutParams) $surgeon.surgeon$dispatch("1724430191", new Object[]{this, layoutParams});
        } else if (layoutParams instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) layoutParams);
        } else {
            // MarginLayoutParams keep their four margins. Plain LayoutParams keep width and height
            // but get zero margins.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
            }
            return new LayoutParams(layoutParams);
        }
    }

    /**
     * Returns contentInsets.getLeft(), or 0 while no InsetsState exists. Both
     * getCurrentContentInsetEnd and getContentInsetEndWithActions build on it.
     */
    public int getContentInsetEnd() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "987755916")) {
            InsetsState insetsState = this.contentInsets;
            return insetsState != null ? insetsState.getLeft() : 0;
        }
        return ((Integer) $surgeon.surgeon$dispatch("987755916", new Object[]{this})).intValue();
    }

    /**
     * The sentinel Integer.MIN_VALUE falls back to getContentInsetEnd. Any other stored value,
     * including the starting 0, is returned as is.
     */
    public int getContentInsetEndWithActions() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1851484627")) {
            int insetEnd = this.contentInsetEndWithActions;
            // Integer.MIN_VALUE is the only value treated as unset, because the setter turns every
            // negative input into it.
            if (insetEnd == Integer.MIN_VALUE) {
                return getContentInsetEnd();
            }
            return insetEnd;
        }
        return ((Integer) $surgeon.surgeon$dispatch("-1851484627", new Object[]{this})).intValue();
    }

    public int getContentInsetLeft() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-2075299582")) {
            InsetsState insetsState = this.contentInsets;
            return insetsState != null ? insetsState.getLeftOrigin() : 0;
        }
        return ((Integer) $surgeon.surgeon$dispatch("-2075299582", new Object[]{this})).intValue();
    }

    public int getContentInsetRight() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1232006379")) {
            InsetsState insetsState = this.contentInsets;
            return insetsState != null ? insetsState.getRightOrigin() : 0;
        }
        return ((Integer) $surgeon.surgeon$dispatch("1232006379", new Object[]{this})).intValue();
    }

    public int getContentInsetStart() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-310084379")) {
            InsetsState insetsState = this.contentInsets;
            return insetsState != null ? insetsState.getRight() : 0;
        }
        return ((Integer) $surgeon.surgeon$dispatch("-310084379", new Object[]{this})).intValue();
    }

    /**
     * The end inset that layout and measure actually use. When the more-action view is attached,
     * it is the larger of the end inset and contentInsetEndWithActions. For example, end inset 16
     * and with-actions 24 gives 24. The unset sentinel Integer.MIN_VALUE is clamped to 0 first, so
     * it gives 16.
     */
    public int getCurrentContentInsetEnd() {
        int insetEnd;
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1781483343")) {
            TextView textView = this.moreActionView;
            boolean hasMoreAction = true;
            // A created but detached more-action view counts as absent.
            if (textView == null || !isOwnChild(textView)) {
                hasMoreAction = false;
            }
            if (hasMoreAction) {
                // Reads the field directly, not getContentInsetEndWithActions, so an unset value
                // never turns into a second copy of the end inset.
                insetEnd = Math.max(getContentInsetEnd(), Math.max(this.contentInsetEndWithActions, 0));
            } else {
                insetEnd = getContentInsetEnd();
            }
            return insetEnd;
        }
        return ((Integer) $surgeon.surgeon$dispatch("1781483343", new Object[]{this})).intValue();
    }

    /**
     * When ViewCompat.getLayoutDirection(this) is LAYOUT_DIRECTION_RTL, left maps to the end inset and right to the start inset;
     * otherwise the reverse.
     */
    public int getCurrentContentInsetLeft() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1055414175")) {
            return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL ? getCurrentContentInsetEnd() : getCurrentContentInsetStart();
        }
        return ((Integer) $surgeon.surgeon$dispatch("1055414175", new Object[]{this})).intValue();
    }

    /**
     * Mirror of getCurrentContentInsetLeft: in right-to-left layout the right side is the start,
     * otherwise the end.
     */
    public int getCurrentContentInsetRight() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-500114962")) {
            return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL ? getCurrentContentInsetStart() : getCurrentContentInsetEnd();
        }
        return ((Integer) $surgeon.surgeon$dispatch("-500114962", new Object[]{this})).intValue();
    }

    /**
     * Unlike the end side, the start side has no variant for when the more action is shown.
     */
    public int getCurrentContentInsetStart() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-2042205720")) {
            return getContentInsetStart();
        }
        return ((Integer) $surgeon.surgeon$dispatch("-2042205720", new Object[]{this})).intValue();
    }

    public CharSequence getMoreAction() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "311168427")) {
            return this.moreAction;
        }
        return (CharSequence) $surgeon.surgeon$dispatch("311168427", new Object[]{this});
    }

    public Drawable getMoreActionIcon() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1812745980")) {
            return this.moreActionIcon;
        }
        return (Drawable) $surgeon.surgeon$dispatch("-1812745980", new Object[]{this});
    }

    /**
     * Null until some more-action content has been set. It may also return a view that is no
     * longer a child, after its text and icon were cleared.
     */
    @Nullable
    public final TextView getMoreActionTextView() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "191480273")) {
            return this.moreActionView;
        }
        return (TextView) $surgeon.surgeon$dispatch("191480273", new Object[]{this});
    }

    public CharSequence getTitle() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1283906882")) {
            return this.title;
        }
        return (CharSequence) $surgeon.surgeon$dispatch("1283906882", new Object[]{this});
    }

    public int getTitleMarginBottom() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-2064941390")) {
            return this.titleMarginBottom;
        }
        return ((Integer) $surgeon.surgeon$dispatch("-2064941390", new Object[]{this})).intValue();
    }

    public int getTitleMarginEnd() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-119081096")) {
            return this.titleMarginEnd;
        }
        return ((Integer) $surgeon.surgeon$dispatch("-119081096", new Object[]{this})).intValue();
    }

    public int getTitleMarginStart() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1171436497")) {
            return this.titleMarginStart;
        }
        return ((Integer) $surgeon.surgeon$dispatch("1171436497", new Object[]{this})).intValue();
    }

    public int getTitleMarginTop() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "311637182")) {
            return this.titleMarginTop;
        }
        return ((Integer) $surgeon.surgeon$dispatch("311637182", new Object[]{this})).intValue();
    }

    /**
     * Null until setTitle receives non-empty text. After the title is cleared, the view stays here
     * but is detached.
     */
    @Nullable
    public final TextView getTitleTextView() {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-461796326")) {
            return this.titleView;
        }
        return (TextView) $surgeon.surgeon$dispatch("-461796326", new Object[]{this});
    }

    /**
     * Resolves relative START/END into LEFT/RIGHT and keeps the horizontal bits. Only
     * CENTER_HORIZONTAL, LEFT or RIGHT is returned; 0 and other values fall back. Example: END in
     * left-to-right gives RIGHT.
     */
    public final int getHorizontalGravity(int gravity) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1282657162")) {
            int layoutDirection = ViewCompat.getLayoutDirection(this);
            int horizontalGravity = GravityCompat.getAbsoluteGravity(gravity, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (!(horizontalGravity == Gravity.CENTER_HORIZONTAL || horizontalGravity == Gravity.LEFT || horizontalGravity == Gravity.RIGHT)) {
                // Fall back to the start side of the current layout direction.
                return layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL ? Gravity.RIGHT : Gravity.LEFT;
            }
            return horizontalGravity;
        }
        return ((Integer) $surgeon.surgeon$dispatch("1282657162", new Object[]{this, Integer.valueOf(gravity)})).intValue();
    }

    /**
     * Returns the top edge for a child from its own or the toolbar's vertical gravity.
     * alignmentHeight > 0 adds an offset of (measuredHeight - alignmentHeight) / 2. For example, a
     * 40px child with alignmentHeight 56 gets -8, which moves a TOP or BOTTOM child 8px down. Only
     * the TOP and BOTTOM cases use that offset.
     */
    public final int getChildTop(View view, int alignmentHeight) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "2001328357")) {
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            int measuredHeight = view.getMeasuredHeight();
            int alignmentOffset;
            // Zero or negative alignmentHeight, which onLayout passes when there is no minimum
            // height, turns the alignment offset off.
            if (alignmentHeight > 0) {
                alignmentOffset = (measuredHeight - alignmentHeight) / 2;
            } else {
                alignmentOffset = 0;
            }
            int verticalGravity = getVerticalGravity(layoutParams.childGravity);
            // TOP puts the child at paddingTop less the alignment offset.
            if (verticalGravity == Gravity.TOP) {
                return getPaddingTop() - alignmentOffset;
            }
            // Any gravity other than TOP or BOTTOM is centered. The child is first centered in the
            // padded height, then pushed down to respect topMargin, or up to respect bottomMargin,
            // but never above the padding.
            if (verticalGravity != Gravity.BOTTOM) {
                int paddingTop = getPaddingTop();
                int paddingBottom = getPaddingBottom();
                int height = getHeight();
                int spaceAbove = (((height - paddingTop) - paddingBottom) - measuredHeight) / 2;
                int topMargin = layoutParams.topMargin;
                int childTop;
                // Example: height 56, no padding, child 24: spaceAbove is 16. A topMargin of 4
                // fits, but with bottomMargin 20, spaceBelow is 56 - 24 - 16 = 16, short by 4, so
                // childTop becomes max(0, 16 - 4) = 12.
                if (spaceAbove < topMargin) {
                    childTop = topMargin;
                } else {
                    int spaceBelow = (((height - paddingBottom) - measuredHeight) - spaceAbove) - paddingTop;
                    int bottomMargin = layoutParams.bottomMargin;
                    if (spaceBelow < bottomMargin) {
                        childTop = Math.max(0, spaceAbove - (bottomMargin - spaceBelow));
                    } else {
                        childTop = spaceAbove;
                    }
                }
                return childTop + paddingTop;
            }
            // BOTTOM puts the child's bottom edge bottomMargin above the bottom padding, less the
            // alignment offset.
            return (getHeight() - getPaddingBottom()) - measuredHeight - layoutParams.bottomMargin - alignmentOffset;
        }
        return ((Integer) $surgeon.surgeon$dispatch("2001328357", new Object[]{this, view, Integer.valueOf(alignmentHeight)})).intValue();
    }

    /**
     * Only CENTER_VERTICAL, TOP and BOTTOM count as an own vertical gravity. Anything else,
     * including 0, takes the toolbar's gravity, and getChildTop treats values other than TOP and
     * BOTTOM as centered.
     */
    public final int getVerticalGravity(int layoutGravity) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1701268296")) {
            int vertical = layoutGravity & Gravity.VERTICAL_GRAVITY_MASK;
            return (vertical == Gravity.CENTER_VERTICAL || vertical == Gravity.TOP || vertical == Gravity.BOTTOM) ? vertical : this.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        }
        return ((Integer) $surgeon.surgeon$dispatch("-1701268296", new Object[]{this, Integer.valueOf(layoutGravity)})).intValue();
    }

    /**
     * Sum of start and end margins resolved through MarginLayoutParamsCompat. The view's params
     * must be MarginLayoutParams or the cast throws.
     */
    public final int getHorizontalMargins(View view) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-2081130634")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return MarginLayoutParamsCompat.getMarginStart(marginLayoutParams) + MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
        }
        return ((Integer) $surgeon.surgeon$dispatch("-2081130634", new Object[]{this, view})).intValue();
    }

    /**
     * Top plus bottom margin. It is added to measured heights in onMeasure to size the toolbar.
     */
    public final int getVerticalMargins(View view) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "724206244")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        }
        return ((Integer) $surgeon.surgeon$dispatch("724206244", new Object[]{this, view})).intValue();
    }

    /**
     * Width the centered group will take, with each left or right margin counting only beyond the
     * carry left over by the previous child. Works on local copies, so the caller's
     * collapsingMargins array is not changed. Example: carry left 8, child leftMargin 5: leftDiff
     * is -3, so no left margin is added and the next carry is 3.
     */
    public final int getTotalChildWidth(List<View> list, int[] collapsingMargins) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-611768283")) {
            int collapsingLeft = collapsingMargins[0];
            int collapsingRight = collapsingMargins[1];
            int size = list.size();
            int totalWidth = 0;
            for (int i = 0; i < size; i++) {
                View view = list.get(i);
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                // A negative difference means the carry fully absorbs this margin. The unused part
                // then becomes the next carry.
                int leftDiff = layoutParams.leftMargin - collapsingLeft;
                int rightDiff = layoutParams.rightMargin - collapsingRight;
                int extraLeft = Math.max(0, leftDiff);
                int extraRight = Math.max(0, rightDiff);
                // The carry shrinks to what this child's margin did not use, and becomes 0 once a
                // margin exceeds it.
                collapsingLeft = Math.max(0, -leftDiff);
                collapsingRight = Math.max(0, -rightDiff);
                totalWidth += extraLeft + view.getMeasuredWidth() + extraRight;
            }
            return totalWidth;
        }
        return ((Integer) $surgeon.surgeon$dispatch("-611768283", new Object[]{this, list, collapsingMargins})).intValue();
    }

    /**
     * Direct parent only. A view nested deeper, or attached elsewhere, counts as not ours.
     */
    public final boolean isOwnChild(View view) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-823903112")) {
            return view.getParent() == this;
        }
        return ((Boolean) $surgeon.surgeon$dispatch("-823903112", new Object[]{this, view})).booleanValue();
    }

    /**
     * Places a view left to right from left and returns the next free left edge. Only the part of
     * leftMargin beyond collapsingMargins[0] moves the view, and the slot is rewritten to what is
     * left over. Example: left 16, carry 12, leftMargin 8: childLeft 16, carry 4. With width 40
     * and rightMargin 6 it returns 62.
     */
    public final int layoutChildOnLeft(View view, int left, int[] collapsingMargins, int alignmentHeight) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1758226528")) {
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            int leftDiff = layoutParams.leftMargin - collapsingMargins[0];
            // The collapse rule keeps an inset and a margin from stacking: the larger of the two
            // wins.
            int childLeft = left + Math.max(0, leftDiff);
            // rightMargin is added in full to the returned edge, and the leftover written here
            // only affects the next child's leftMargin.
            collapsingMargins[0] = Math.max(0, -leftDiff);
            int childTop = getChildTop(view, alignmentHeight);
            int measuredWidth = view.getMeasuredWidth();
            view.layout(childLeft, childTop, childLeft + measuredWidth, view.getMeasuredHeight() + childTop);
            // The next view starts after this view's full rightMargin.
            return childLeft + measuredWidth + layoutParams.rightMargin;
        }
        return ((Integer) $surgeon.surgeon$dispatch("-1758226528", new Object[]{this, view, Integer.valueOf(left), collapsingMargins, Integer.valueOf(alignmentHeight)})).intValue();
    }

    /**
     * Placement order: the more-action view at the end side, then the content insets narrow both
     * edges, then the title at the start side, then the left group from leftEdge inward, the right
     * group from rightEdge inward, and finally the centered group. Each step narrows leftEdge or
     * rightEdge, so a later view starts where an earlier one stopped.
     */
    @Override // android.view.ViewGroup
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1468443491")) {
            boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int contentRight = width - paddingRight;
            int[] collapsingMargins = this.tempMargins;
            // Both carry slots start at 0 here. onMeasure leaves values in the same shared array.
            collapsingMargins[1] = 0;
            collapsingMargins[0] = 0;
            int minHeight = ViewCompat.getMinimumHeight(this);
            // When ViewCompat.getMinimumHeight(this) is non-negative, it is capped at this view's height and used
            // as the alignment height; otherwise 0 turns alignment off.
            int alignmentHeight = minHeight >= 0 ? Math.min(minHeight, bottom - top) : 0;
            int leftEdge;
            int rightEdge;
            // The more-action view is placed first, so the space it takes can count toward the end
            // inset when the carries are computed below.
            if (isVisibleChild(this.moreActionView)) {
                if (!isRtl) {
                    rightEdge = layoutChildOnRight(this.moreActionView, contentRight, collapsingMargins, alignmentHeight);
                    leftEdge = paddingLeft;
                } else {
                    leftEdge = layoutChildOnLeft(this.moreActionView, paddingLeft, collapsingMargins, alignmentHeight);
                    rightEdge = contentRight;
                }
            } else {
                leftEdge = paddingLeft;
                rightEdge = contentRight;
            }
            // Both getters depend on layout direction and on whether the more action is attached.
            int currentContentInsetLeft = getCurrentContentInsetLeft();
            int currentContentInsetRight = getCurrentContentInsetRight();
            // The carry is the part of each inset not already covered. Example: left-to-right, no
            // padding, left inset 16: carry[0] = 16 and leftEdge = 16. With contentRight 360, a
            // more action using 60px (rightEdge 300) and a right inset of 16, carry[1] = max(0, 16
            // - 60) = 0, and rightEdge stays 300.
            collapsingMargins[0] = Math.max(0, currentContentInsetLeft - leftEdge);
            collapsingMargins[1] = Math.max(0, currentContentInsetRight - (contentRight - rightEdge));
            // Edges only move inward: an inset smaller than the space already used leaves the edge
            // where it is.
            leftEdge = Math.max(leftEdge, currentContentInsetLeft);
            rightEdge = Math.min(rightEdge, contentRight - currentContentInsetRight);
            boolean layoutTitle = isVisibleChild(this.titleView);
            int titleHeight;
            if (layoutTitle) {
                LayoutParams layoutParams = (LayoutParams) this.titleView.getLayoutParams();
                // Full vertical footprint of the title including its layout margins. The title
                // margins are handled separately in the placement below.
                titleHeight = layoutParams.topMargin + this.titleView.getMeasuredHeight() + layoutParams.bottomMargin + 0;
            } else {
                titleHeight = 0;
            }
            if (layoutTitle) {
                LayoutParams layoutParams = (LayoutParams) this.titleView.getLayoutParams();
                boolean titleHasWidth = this.titleView.getMeasuredWidth() > 0;
                // The title follows the toolbar's gravity, not its own childGravity.
                int verticalGravity = this.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                int titleTop;
                if (verticalGravity != Gravity.TOP) {
                    if (verticalGravity != Gravity.BOTTOM) {
                        int spaceAbove = (((height - paddingTop) - paddingBottom) - titleHeight) / 2;
                        int topMargin = layoutParams.topMargin;
                        int marginTop = this.titleMarginTop;
                        // Example: height 56, no padding, titleHeight 20, titleMarginTop 8,
                        // titleMarginBottom 8: spaceAbove is 18, which covers 8. spaceBelow is 56
                        // - 20 - 18 = 18, which also covers 8, so the title top is 18.
                        if (spaceAbove < topMargin + marginTop) {
                            spaceAbove = topMargin + marginTop;
                        } else {
                            int spaceBelow = (((height - paddingBottom) - titleHeight) - spaceAbove) - paddingTop;
                            int bottomMargin = layoutParams.bottomMargin;
                            int marginBottom = this.titleMarginBottom;
                            // When the bottom margins don't fit, the title moves up by the
                            // shortfall, but no higher than the top padding.
                            if (spaceBelow < bottomMargin + marginBottom) {
                                spaceAbove = Math.max(0, spaceAbove - ((bottomMargin + marginBottom) - spaceBelow));
                            }
                        }
                        titleTop = paddingTop + spaceAbove;
                    } else {
                        // BOTTOM subtracts layoutParams.bottomMargin and titleMarginBottom
                        // explicitly.
                        titleTop = (((height - paddingBottom) - layoutParams.bottomMargin) - this.titleMarginBottom) - titleHeight;
                    }
                } else {
                    titleTop = getPaddingTop() + layoutParams.topMargin + this.titleMarginTop;
                }
                if (isRtl) {
                    // titleMarginStart counts only when the title has width, and it collapses
                    // against the carry on its side, as child margins do. In right-to-left layout
                    // the title is right-aligned at rightEdge.
                    int rightDiff = (titleHasWidth ? this.titleMarginStart : 0) - collapsingMargins[1];
                    rightEdge -= Math.max(0, rightDiff);
                    collapsingMargins[1] = Math.max(0, -rightDiff);
                    int titleLeft = rightEdge - this.titleView.getMeasuredWidth();
                    int titleBottom = this.titleView.getMeasuredHeight() + titleTop;
                    this.titleView.layout(titleLeft, titleTop, rightEdge, titleBottom);
                    int nextRight = titleLeft - this.titleMarginEnd;
                    // A zero-width title does not move the edge, so titleMarginEnd adds no gap.
                    if (titleHasWidth) {
                        rightEdge = Math.min(nextRight, rightEdge);
                    }
                } else {
                    int leftDiff = (titleHasWidth ? this.titleMarginStart : 0) - collapsingMargins[0];
                    leftEdge += Math.max(0, leftDiff);
                    collapsingMargins[0] = Math.max(0, -leftDiff);
                    int titleRight = this.titleView.getMeasuredWidth() + leftEdge;
                    int titleBottom = this.titleView.getMeasuredHeight() + titleTop;
                    this.titleView.layout(leftEdge, titleTop, titleRight, titleBottom);
                    int nextLeft = titleRight + this.titleMarginEnd;
                    if (titleHasWidth) {
                        leftEdge = Math.max(nextLeft, leftEdge);
                    }
                }
            }
            // Gravity.LEFT is already absolute, so this collects children whose resolved gravity
            // is LEFT. In right-to-left layout, START children resolve to RIGHT and land in the
            // next group instead.
            collectViewsByGravity(this.layoutTempViews, Gravity.LEFT);
            int size = this.layoutTempViews.size();
            for (int i = 0; i < size; i++) {
                leftEdge = layoutChildOnLeft(this.layoutTempViews.get(i), leftEdge, collapsingMargins, alignmentHeight);
            }
            // Placed from rightEdge toward the middle, each call returning the next free right
            // edge.
            collectViewsByGravity(this.layoutTempViews, Gravity.RIGHT);
            int size2 = this.layoutTempViews.size();
            for (int i = 0; i < size2; i++) {
                rightEdge = layoutChildOnRight(this.layoutTempViews.get(i), rightEdge, collapsingMargins, alignmentHeight);
            }
            // Only children whose resolved horizontal gravity is CENTER_HORIZONTAL join this
            // group; childGravity 0 falls back to the start side, not here.
            collectViewsByGravity(this.layoutTempViews, Gravity.CENTER_HORIZONTAL);
            int totalChildWidth = getTotalChildWidth(this.layoutTempViews, collapsingMargins);
            // Center the views around the parent's center, shifting left if they would overlap the right side.
            int centerLeft = paddingLeft + (width - paddingLeft - paddingRight) / 2 - totalChildWidth / 2;
            int centerRight = totalChildWidth + centerLeft;
            // When the centered block would start left of leftEdge, it starts at leftEdge instead
            // and follows the left group.
            if (centerLeft >= leftEdge) {
                if (centerRight > rightEdge) {
                    leftEdge = centerLeft - (centerRight - rightEdge);
                } else {
                    leftEdge = centerLeft;
                }
            }
            int size3 = this.layoutTempViews.size();
            for (int i = 0; i < size3; i++) {
                leftEdge = layoutChildOnLeft(this.layoutTempViews.get(i), leftEdge, collapsingMargins, alignmentHeight);
            }
            // Leaves the shared list empty between layout passes.
            this.layoutTempViews.clear();
            return;
        }
        $surgeon.surgeon$dispatch("1468443491", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
    }

    /**
     * Accumulates a content width and the largest child height, then resolves both against the
     * specs. Width grows from the start inset, then the wider of the more action and the end
     * inset, then each ordinary visible child with margins collapsed through tempMargins. The
     * title is measured last, so it gets what is left.
     */
    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int startIndex;
        int childState;
        int titleHeight;
        int height;
        int moreActionWidth;
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "84103537")) {
            int titleWidth = 0;
            // startIndex is the carry slot on the start side: 1 in right-to-left layout, else 0. endIndex
            // is the other slot.
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                startIndex = 1;
            } else {
                startIndex = 0;
            }
            int[] collapsingMargins = this.tempMargins;
            int endIndex = startIndex ^ 1;
            int currentContentInsetStart = getCurrentContentInsetStart();
            // A negative start inset counts as 0.
            int insetWidth = 0 + Math.max(currentContentInsetStart, 0);
            // A start inset lets the first child's start margin collapse into it, up to the
            // inset's size.
            collapsingMargins[startIndex] = Math.max(0, currentContentInsetStart);
            if (isVisibleChild(this.moreActionView)) {
                // The start inset is already used width, and nothing has used height yet.
                measureFloorChild(this.moreActionView, widthMeasureSpec, insetWidth, heightMeasureSpec, 0);
                moreActionWidth = this.moreActionView.getMeasuredWidth() + getHorizontalMargins(this.moreActionView);
                height = Math.max(0, this.moreActionView.getMeasuredHeight() + getVerticalMargins(this.moreActionView));
                childState = View.combineMeasuredStates(0, this.moreActionView.getMeasuredState());
            } else {
                moreActionWidth = 0;
                height = 0;
                childState = 0;
            }
            int currentContentInsetEnd = getCurrentContentInsetEnd();
            // Example: start inset 16, end inset 16, more action 60 wide including margins: width
            // = 16 + max(16, 60) = 76.
            int width = insetWidth + Math.max(currentContentInsetEnd, moreActionWidth);
            // Only the part of the end inset that the more action doesn't cover carries over. In
            // that example it is max(0, 16 - 60) = 0, and with a 10px action it would be 6.
            collapsingMargins[endIndex] = Math.max(0, currentContentInsetEnd - moreActionWidth);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                // layoutMode 1 views, the title and the more action, are measured on their own,
                // outside this loop.
                if (((LayoutParams) childAt.getLayoutParams()).layoutMode == 0 && isVisibleChild(childAt)) {
                    width += measureChildAndAccumulate(childAt, widthMeasureSpec, width, heightMeasureSpec, 0, collapsingMargins);
                    height = Math.max(height, childAt.getMeasuredHeight() + getVerticalMargins(childAt));
                    childState = View.combineMeasuredStates(childState, childAt.getMeasuredState());
                }
            }
            int titleVerticalMargins = this.titleMarginTop + this.titleMarginBottom;
            int titleHorizontalMargins = this.titleMarginStart + this.titleMarginEnd;
            if (isVisibleChild(this.titleView)) {
                // Passing the width used so far, plus both title margins, as widthUsed leaves the
                // title only the remaining room. Its single-line, end-ellipsized setup then
                // truncates longer text. The return value is not used; the title's width is taken
                // from its measurement below.
                measureChildAndAccumulate(this.titleView, widthMeasureSpec, width + titleHorizontalMargins, heightMeasureSpec, titleVerticalMargins, collapsingMargins);
                titleWidth = this.titleView.getMeasuredWidth() + getHorizontalMargins(this.titleView);
                titleHeight = this.titleView.getMeasuredHeight() + getVerticalMargins(this.titleView);
                childState = View.combineMeasuredStates(childState, this.titleView.getMeasuredState());
            } else {
                titleHeight = 0;
            }
            // The title's width is added after it has been measured against everything else.
            int totalWidth = width + titleWidth;
            int totalHeight = Math.max(height, titleHeight);
            int measuredWidth = totalWidth + getPaddingLeft() + getPaddingRight();
            int measuredHeight = totalHeight + getPaddingTop() + getPaddingBottom();
            // -16777216 is 0xFF000000, the measured-state mask, so the width keeps only the
            // width-state bits of the combined child state. Shifting by 16 moves the height-state
            // bits to where resolveSizeAndState expects them. Each size is at least the suggested
            // minimum.
            setMeasuredDimension(View.resolveSizeAndState(Math.max(measuredWidth, getSuggestedMinimumWidth()), widthMeasureSpec, -16777216 & childState), View.resolveSizeAndState(Math.max(measuredHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << 16));
            return;
        }
        $surgeon.surgeon$dispatch("84103537", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
    }

    /**
     * Creates contentInsets if needed and passes it the new direction. Until this runs, or
     * ensureContentInsets is called some other way, every inset getter returns 0.
     */
    @Override // android.view.View
    public void onRtlPropertiesChanged(int layoutDirection) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1394289119")) {
            super.onRtlPropertiesChanged(layoutDirection);
            ensureContentInsets();
            // Only View.LAYOUT_DIRECTION_RTL counts as right-to-left. Any other value is passed as
            // false.
            this.contentInsets.setRtl(layoutDirection == View.LAYOUT_DIRECTION_RTL);
            return;
        }
        $surgeon.surgeon$dispatch("1394289119", new Object[]{this, Integer.valueOf(layoutDirection)});
    }

    /**
     * Mirror of layoutChildOnLeft: places a view ending at right and returns the next free right
     * edge. Example: right 300, carry 0, rightMargin 8: childRight 292, carry 0. With width 40 and
     * leftMargin 4 it returns 292 - 44 = 248.
     */
    public final int layoutChildOnRight(View view, int right, int[] collapsingMargins, int alignmentHeight) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-757329753")) {
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            int rightDiff = layoutParams.rightMargin - collapsingMargins[1];
            // Only the part of rightMargin beyond collapsingMargins[1] moves the view, and the
            // slot keeps what is left over.
            int childRight = right - Math.max(0, rightDiff);
            collapsingMargins[1] = Math.max(0, -rightDiff);
            int childTop = getChildTop(view, alignmentHeight);
            int measuredWidth = view.getMeasuredWidth();
            view.layout(childRight - measuredWidth, childTop, childRight, view.getMeasuredHeight() + childTop);
            // leftMargin is subtracted in full and is not collapsed against anything.
            return childRight - (measuredWidth + layoutParams.leftMargin);
        }
        return ((Integer) $surgeon.surgeon$dispatch("-757329753", new Object[]{this, view, Integer.valueOf(right), collapsingMargins, Integer.valueOf(alignmentHeight)})).intValue();
    }

    /**
     * Measures a child with its full margins, the toolbar's padding and the given used space,
     * without touching the collapse carries. Used for the more-action view.
     */
    public final void measureFloorChild(View view, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-592742570")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            view.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + widthUsed, marginLayoutParams.width), ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin + heightUsed, marginLayoutParams.height));
            return;
        }
        $surgeon.surgeon$dispatch("-592742570", new Object[]{this, view, Integer.valueOf(widthMeasureSpec), Integer.valueOf(widthUsed), Integer.valueOf(heightMeasureSpec), Integer.valueOf(heightUsed)});
    }

    /**
     * Measures a child with margins collapsed against the carries, updates both slots, and returns
     * the child's horizontal footprint. Example: carry left 16, leftMargin 8, carry right 0,
     * rightMargin 12, width 50: left costs 0 and leaves carry 8, right costs 12, and it returns
     * 62.
     */
    public final int measureChildAndAccumulate(View view, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed, int[] collapsingMargins) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-268103062")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int leftDiff = marginLayoutParams.leftMargin - collapsingMargins[0];
            int rightDiff = marginLayoutParams.rightMargin - collapsingMargins[1];
            // Only the parts beyond the carries count as used width, both when measuring and in
            // the returned footprint.
            int horizontalMargins = Math.max(0, leftDiff) + Math.max(0, rightDiff) + 0;
            // Once a margin exceeds its carry, that side's carry drops to 0, so later children pay
            // their margins in full.
            collapsingMargins[0] = Math.max(0, -leftDiff);
            collapsingMargins[1] = Math.max(0, -rightDiff);
            view.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + horizontalMargins + widthUsed, marginLayoutParams.width), ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin + heightUsed, marginLayoutParams.height));
            return horizontalMargins + view.getMeasuredWidth();
        }
        return ((Integer) $surgeon.surgeon$dispatch("-268103062", new Object[]{this, view, Integer.valueOf(widthMeasureSpec), Integer.valueOf(widthUsed), Integer.valueOf(heightMeasureSpec), Integer.valueOf(heightUsed), collapsingMargins})).intValue();
    }

    /**
     * A null, detached or GONE view counts as not visible. An INVISIBLE view still takes
     * space.
     */
    public final boolean isVisibleChild(View view) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1901557575")) {
            return (view == null || view.getParent() != this || view.getVisibility() == View.GONE) ? false : true;
        }
        return ((Boolean) $surgeon.surgeon$dispatch("-1901557575", new Object[]{this, view})).booleanValue();
    }

    /**
     * Negative input is stored as the Integer.MIN_VALUE sentinel. Layout is requested only when
     * the value changes and the more-action view is attached, since getCurrentContentInsetEnd
     * reads the value only then.
     */
    public void setContentInsetEndWithActions(int insetEndWithActions) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1995738091")) {
            if (insetEndWithActions < 0) {
                insetEndWithActions = Integer.MIN_VALUE;
            }
            if (insetEndWithActions != this.contentInsetEndWithActions) {
                this.contentInsetEndWithActions = insetEndWithActions;
                TextView textView = this.moreActionView;
                // A detached more-action view makes the change take effect at the next layout
                // caused by something else.
                if (textView != null && isOwnChild(textView)) {
                    requestLayout();
                    return;
                }
                return;
            }
            return;
        }
        $surgeon.surgeon$dispatch("-1995738091", new Object[]{this, Integer.valueOf(insetEndWithActions)});
    }

    /**
     * Context.getText keeps any styling in the string resource, then the CharSequence overload
     * applies the attach and remove rules.
     */
    public void setMoreAction(@StringRes int resId) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1206727744")) {
            setMoreAction(getContext().getText(resId));
        } else {
            $surgeon.surgeon$dispatch("-1206727744", new Object[]{this, Integer.valueOf(resId)});
        }
    }

    /**
     * The resource is loaded through AppCompatResources, and the Drawable overload then decides
     * whether the view is attached.
     */
    public void setMoreActionIcon(@DrawableRes int resId) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-762810663")) {
            setMoreActionIcon(AppCompatResources.getDrawable(getContext(), resId));
        } else {
            $surgeon.surgeon$dispatch("-762810663", new Object[]{this, Integer.valueOf(resId)});
        }
    }

    public void setMoreActionIconTint(@ColorInt int color) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1468457716")) {
            setMoreActionIconTint(ColorStateList.valueOf(color));
        } else {
            $surgeon.surgeon$dispatch("1468457716", new Object[]{this, Integer.valueOf(color)});
        }
    }

    /**
     * Creates the more-action view if needed but does not attach it, so the listener stays in
     * place until text or an icon makes the view visible.
     */
    public void setMoreActionOnClickListener(@Nullable View.OnClickListener onClickListener) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1122469423")) {
            ensureMoreActionView();
            this.moreActionView.setOnClickListener(onClickListener);
            return;
        }
        $surgeon.surgeon$dispatch("1122469423", new Object[]{this, onClickListener});
    }

    public void setMoreActionTextColor(@ColorInt int color) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "109590514")) {
            setMoreActionTextColor(ColorStateList.valueOf(color));
        } else {
            $surgeon.surgeon$dispatch("109590514", new Object[]{this, Integer.valueOf(color)});
        }
    }

    public void setTitle(@StringRes int resId) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "638762751")) {
            setTitle(getContext().getText(resId));
        } else {
            $surgeon.surgeon$dispatch("638762751", new Object[]{this, Integer.valueOf(resId)});
        }
    }

    /**
     * Each title margin setter stores the value and requests layout, because both onMeasure and
     * onLayout read these fields.
     */
    public void setTitleMarginBottom(int margin) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-392724840")) {
            this.titleMarginBottom = margin;
            requestLayout();
            return;
        }
        $surgeon.surgeon$dispatch("-392724840", new Object[]{this, Integer.valueOf(margin)});
    }

    public void setTitleMarginEnd(int margin) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1155273174")) {
            this.titleMarginEnd = margin;
            requestLayout();
            return;
        }
        $surgeon.surgeon$dispatch("-1155273174", new Object[]{this, Integer.valueOf(margin)});
    }

    public void setTitleMarginStart(int margin) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-287872527")) {
            this.titleMarginStart = margin;
            requestLayout();
            return;
        }
        $surgeon.surgeon$dispatch("-287872527", new Object[]{this, Integer.valueOf(margin)});
    }

    public void setTitleMarginTop(int margin) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-687908444")) {
            this.titleMarginTop = margin;
            requestLayout();
            return;
        }
        $surgeon.surgeon$dispatch("-687908444", new Object[]{this, Integer.valueOf(margin)});
    }

    public void setTitleTextColor(@ColorInt int color) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1143178349")) {
            setTitleTextColor(ColorStateList.valueOf(color));
        } else {
            $surgeon.surgeon$dispatch("-1143178349", new Object[]{this, Integer.valueOf(color)});
        }
    }

    /**
     * Uses the homeFloorToolbarStyle theme attribute as the default style, with defaultStyleRes as
     * the fallback.
     */
    public HomeFloorToolbar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, AttrIds.homeFloorToolbarStyle);
    }

    /**
     * Reads all style attributes before anything is attached. The text appearances,
     * moreActionGravity, showMoreActionWithIcon and moreActionPadding are read before setTitle,
     * setMoreAction and setMoreActionIcon run, because those calls create views from these fields.
     */
    @SuppressLint({"RestrictedApi"})
    public HomeFloorToolbar(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Kept when the style gives no gravity.
        this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Both scratch containers exist before any measure or layout can run.
        this.layoutTempViews = new ArrayList<>();
        this.tempMargins = new int[2];
        Context viewContext = getContext();
        int[] attrs = StyleableIds.homeFloorToolbar;
        // TintTypedArray wraps the attributes so that getDrawable goes through AppCompat's
        // drawable loading.
        TintTypedArray obtainStyledAttributes = TintTypedArray.obtainStyledAttributes(viewContext, attributeSet, attrs, defStyleAttr, defaultStyleRes);
        ViewCompat.saveAttributeDataForStyleable(this, context, attrs, attributeSet, obtainStyledAttributes.getWrappedTypeArray(), defStyleAttr, 0);
        // 0 means no text appearance, and the view creation code checks for it.
        this.titleTextAppearance = obtainStyledAttributes.getResourceId(StyleableIds.titleTextAppearance, 0);
        this.moreActionTextAppearance = obtainStyledAttributes.getResourceId(StyleableIds.moreActionTextAppearance, 0);
        this.gravity = obtainStyledAttributes.getInteger(StyleableIds.gravity, this.gravity);
        // moreActionGravity, showMoreActionWithIcon and moreActionPadding are final, so a style
        // can set them only here.
        this.moreActionGravity = obtainStyledAttributes.getInteger(StyleableIds.moreActionGravity, Gravity.CENTER_VERTICAL);
        this.showMoreActionWithIcon = obtainStyledAttributes.getBoolean(StyleableIds.showMoreActionWithIcon, false);
        this.moreActionPadding = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.moreActionPadding, 0);
        // titleMargin is the base for all four sides, and titleMargins replaces it when present.
        int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(StyleableIds.titleMargin, 0);
        int titleMarginsIndex = StyleableIds.titleMargins;
        if (obtainStyledAttributes.hasValue(titleMarginsIndex)) {
            dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(titleMarginsIndex, dimensionPixelOffset);
        }
        this.titleMarginBottom = dimensionPixelOffset;
        this.titleMarginTop = dimensionPixelOffset;
        this.titleMarginEnd = dimensionPixelOffset;
        this.titleMarginStart = dimensionPixelOffset;
        // -1 marks an absent attribute, so only values of 0 or more override a side. Example:
        // titleMargin 8 and titleMarginStart 16 give start 16 and 8 on the other three sides.
        int dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(StyleableIds.titleMarginStart, -1);
        if (dimensionPixelOffset2 >= 0) {
            this.titleMarginStart = dimensionPixelOffset2;
        }
        int dimensionPixelOffset3 = obtainStyledAttributes.getDimensionPixelOffset(StyleableIds.titleMarginEnd, -1);
        if (dimensionPixelOffset3 >= 0) {
            this.titleMarginEnd = dimensionPixelOffset3;
        }
        int dimensionPixelOffset4 = obtainStyledAttributes.getDimensionPixelOffset(StyleableIds.titleMarginTop, -1);
        if (dimensionPixelOffset4 >= 0) {
            this.titleMarginTop = dimensionPixelOffset4;
        }
        int dimensionPixelOffset5 = obtainStyledAttributes.getDimensionPixelOffset(StyleableIds.titleMarginBottom, -1);
        if (dimensionPixelOffset5 >= 0) {
            this.titleMarginBottom = dimensionPixelOffset5;
        }
        // Empty or missing text skips setTitle, so no title view is created.
        CharSequence text = obtainStyledAttributes.getText(StyleableIds.title);
        if (!TextUtils.isEmpty(text)) {
            setTitle(text);
        }
        CharSequence text2 = obtainStyledAttributes.getText(StyleableIds.moreAction);
        if (!TextUtils.isEmpty(text2)) {
            setMoreAction(text2);
        }
        // Applied after setMoreAction, so a style with both text and icon ends up with a single
        // view holding both.
        Drawable drawable = obtainStyledAttributes.getDrawable(StyleableIds.moreActionIcon);
        if (drawable != null) {
            setMoreActionIcon(drawable);
        }
        // The color setters store the value and also style a view created just above.
        int titleTextColorIndex = StyleableIds.titleTextColor;
        if (obtainStyledAttributes.hasValue(titleTextColorIndex)) {
            setTitleTextColor(obtainStyledAttributes.getColorStateList(titleTextColorIndex));
        }
        int moreActionTextColorIndex = StyleableIds.moreActionTextColor;
        if (obtainStyledAttributes.hasValue(moreActionTextColorIndex)) {
            setMoreActionTextColor(obtainStyledAttributes.getColorStateList(moreActionTextColorIndex));
        }
        int moreActionIconTintIndex = StyleableIds.moreActionIconTint;
        if (obtainStyledAttributes.hasValue(moreActionIconTintIndex)) {
            setMoreActionIconTint(obtainStyledAttributes.getColorStateList(moreActionIconTintIndex));
        }
        // Recycled only after the last read; every read must come before this call.
        obtainStyledAttributes.recycle();
    }

    /**
     * Non-empty text creates the more-action view and attaches it if it is not already a child.
     * Empty or null text detaches it unless showMoreActionWithIcon is on and an icon is set. The
     * text goes to the view whenever the view exists, even when detached.
     */
    public void setMoreAction(@Nullable CharSequence charSequence) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1208416441")) {
            // TextUtils.isEmpty treats null and "" alike, so either one takes the detach path.
            if (!TextUtils.isEmpty(charSequence)) {
                ensureMoreActionView();
                if (!isOwnChild(this.moreActionView)) {
                    addOverflowView(this.moreActionView);
                }
            } else if ((!this.showMoreActionWithIcon || this.moreActionIcon == null) && this.moreActionView != null && isOwnChild(this.moreActionView)) {
                // Kept when showMoreActionWithIcon is true and an icon is set, since the icon
                // alone is then enough to show the view.
                removeView(this.moreActionView);
            }
            TextView textView = this.moreActionView;
            if (textView != null) {
                textView.setText(charSequence);
            }
            // Stored last, and setMoreActionIcon reads it when an icon is cleared.
            this.moreAction = charSequence;
            return;
        }
        $surgeon.surgeon$dispatch("-1208416441", new Object[]{this, charSequence});
    }

    /**
     * A drawable creates the view, but attaches it only when showMoreActionWithIcon is true. Null
     * detaches the view only when there is no text. Example: with the flag off and no text,
     * setting an icon builds a view that stays detached, so it is neither measured nor laid out.
     */
    public void setMoreActionIcon(@Nullable Drawable drawable) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "627468174")) {
            if (drawable != null) {
                ensureMoreActionView();
                // With the flag off, an icon on an already attached view just decorates the
                // existing text.
                if (this.showMoreActionWithIcon && !isOwnChild(this.moreActionView)) {
                    addOverflowView(this.moreActionView);
                }
            } else if (TextUtils.isEmpty(this.moreAction) && this.moreActionView != null && isOwnChild(this.moreActionView)) {
                // Text keeps the view attached even when the icon goes away.
                removeView(this.moreActionView);
            }
            TextView textView = this.moreActionView;
            if (textView != null) {
                // The icon goes in the end slot at its intrinsic size, and null empties all four
                // slots.
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, drawable, (Drawable) null);
            }
            this.moreActionIcon = drawable;
            return;
        }
        $surgeon.surgeon$dispatch("627468174", new Object[]{this, drawable});
    }

    /**
     * Stored for a view created later and applied at once to an existing one.
     */
    public void setMoreActionIconTint(@NonNull ColorStateList colorStateList) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "113340653")) {
            this.moreActionIconTint = colorStateList;
            TextView textView = this.moreActionView;
            if (textView != null) {
                TextViewCompat.setCompoundDrawableTintList(textView, colorStateList);
                return;
            }
            return;
        }
        $surgeon.surgeon$dispatch("113340653", new Object[]{this, colorStateList});
    }

    public void setMoreActionTextColor(@NonNull ColorStateList colorStateList) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "1163496239")) {
            this.moreActionTextColor = colorStateList;
            TextView textView = this.moreActionView;
            if (textView != null) {
                textView.setTextColor(colorStateList);
                return;
            }
            return;
        }
        $surgeon.surgeon$dispatch("1163496239", new Object[]{this, colorStateList});
    }

    /**
     * Non-empty text creates the title view on first use and attaches it as a toolbar-placed
     * child. Empty or null text detaches it but keeps it for reuse. The text is applied whenever
     * the view exists.
     */
    public void setTitle(CharSequence charSequence) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "2048515368")) {
            if (!TextUtils.isEmpty(charSequence)) {
                if (this.titleView == null) {
                    Context context = getContext();
                    MaterialTextView materialTextView = new MaterialTextView(context);
                    this.titleView = materialTextView;
                    // Single line with an end ellipsis, so the width limit from onMeasure
                    // truncates the text instead of wrapping it.
                    materialTextView.setSingleLine();
                    this.titleView.setEllipsize(TextUtils.TruncateAt.END);
                    int textAppearance = this.titleTextAppearance;
                    if (textAppearance != 0) {
                        this.titleView.setTextAppearance(context, textAppearance);
                    }
                    ColorStateList colorStateList = this.titleTextColor;
                    if (colorStateList != null) {
                        this.titleView.setTextColor(colorStateList);
                    }
                }
                // Covers both a new view and one detached by an earlier empty title.
                if (!isOwnChild(this.titleView)) {
                    addOverflowView(this.titleView);
                }
            } else if (this.titleView != null && isOwnChild(this.titleView)) {
                // Detaching leaves the text appearance and color in place for the next time the
                // title is shown.
                removeView(this.titleView);
            }
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setText(charSequence);
            }
            this.title = charSequence;
            return;
        }
        $surgeon.surgeon$dispatch("2048515368", new Object[]{this, charSequence});
    }

    public void setTitleTextColor(@NonNull ColorStateList colorStateList) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-1761027090")) {
            this.titleTextColor = colorStateList;
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setTextColor(colorStateList);
                return;
            }
            return;
        }
        $surgeon.surgeon$dispatch("-1761027090", new Object[]{this, colorStateList});
    }

    /**
     * Fills list with visible children placed by the toolbar's layout pass whose resolved
     * horizontal gravity equals the requested one resolved for the current direction. In
     * right-to-left layout the children are scanned last to first.
     */
    public final void collectViewsByGravity(List<View> list, int gravity) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "41608430")) {
            boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
            int childCount = getChildCount();
            // Resolved here once, so a relative request such as START would match LEFT or RIGHT as
            // the direction requires.
            int absoluteGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
            // The list is cleared first, so it never mixes groups from earlier calls.
            list.clear();
            // Reverse order in right-to-left layout lets later children come first in the list.
            if (isRtl) {
                for (int i = childCount - 1; i >= 0; i--) {
                    View childAt = getChildAt(i);
                    LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                    // getHorizontalGravity maps childGravity 0 and unknown values to the start
                    // side, so those children join the left group in left-to-right layout and the
                    // right group in right-to-left layout. Example: right-to-left with START
                    // resolves to RIGHT.
                    if (layoutParams.layoutMode == 0 && isVisibleChild(childAt) && getHorizontalGravity(layoutParams.childGravity) == absoluteGravity) {
                        list.add(childAt);
                    }
                }
                return;
            }
            for (int i = 0; i < childCount; i++) {
                View childAt2 = getChildAt(i);
                LayoutParams layoutParams2 = (LayoutParams) childAt2.getLayoutParams();
                if (layoutParams2.layoutMode == 0 && isVisibleChild(childAt2) && getHorizontalGravity(layoutParams2.childGravity) == absoluteGravity) {
                    list.add(childAt2);
                }
            }
            return;
        }
        $surgeon.surgeon$dispatch("41608430", new Object[]{this, list, Integer.valueOf(gravity)});
    }

    /**
     * MarginLayoutParams plus the two fields the toolbar reads during measure and layout.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Horizontal and vertical gravity for this child. Vertical bits other than TOP, BOTTOM or
         * CENTER_VERTICAL fall back to the toolbar's gravity.
         */
        public int childGravity;
        // 1 marks views the toolbar adds itself (title, more action).
        public int layoutMode;

        /**
         * Copies the margins and then both toolbar fields.
         */
        public LayoutParams(LayoutParams layoutParams) {
            super((ViewGroup.MarginLayoutParams) layoutParams);
            this.layoutMode = 0;
            this.childGravity = 0;
            this.childGravity = layoutParams.childGravity;
            this.layoutMode = layoutParams.layoutMode;
        }

        /**
         * Conversion from plain params resets both fields to 0.
         */
        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
            this.layoutMode = 0;
            this.childGravity = 0;
        }

        /**
         * layoutGravity is read from the toolbar's layout styleable, defaulting to 0, and the
         * array is recycled straight after.
         */
        public LayoutParams(@NonNull Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            this.layoutMode = 0;
            this.childGravity = 0;
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.homeFloorToolbarLayout);
            this.childGravity = obtainStyledAttributes.getInt(StyleableIds.layoutGravity, 0);
            obtainStyledAttributes.recycle();
        }

        /**
         * Keeps the four margins, but childGravity and layoutMode start at 0.
         */
        public LayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
            super(marginLayoutParams);
            this.layoutMode = 0;
            this.childGravity = 0;
        }

        /**
         * Used by generateDefaultLayoutParams; unlike the other constructors it sets a real
         * gravity.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
            this.layoutMode = 0;
            // START | CENTER_VERTICAL puts a child with no params in the start group, centered
            // vertically.
            this.childGravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
    }
}

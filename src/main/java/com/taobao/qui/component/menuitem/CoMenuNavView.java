/*
 * Builds one settings-style menu row as a vertical LinearLayout whose children are all created in
 * code. The constructor first sets default field values, then overrides them from styled
 * attributes, then builds five stacked children from those fields: a title, a top divider, a
 * content row, a bottom divider and an annotation. The content row is a RelativeLayout holding a
 * left icon, a block with main text and sub text, a trailing nav arrow (an image and an icon-font
 * glyph), a right image, a right text and an icon-font view left of that text. Public setters
 * update the stored field and the matching view. Setters that change what is visible on the right
 * re-run adjustSettingRightTextRightMargin, which re-anchors the right side and the text block.
 * The shared needNav flag decides whether room is reserved for the arrow.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point;
import com.taobao.qui.QUI;
import com.taobao.qui.R;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeIconFontTextView;

/**
 * Sibling views get ids from R.id, so the RelativeLayout rules in the content row can anchor views
 * to each other by id.
 */
public class CoMenuNavView extends LinearLayout {

    /**
     * Defaults to true, so the row reserves room for the trailing arrow until setNeedNav(false) is
     * called. While it is true, the right-side margin math reads mNavDrawable's minimum width, so
     * a nav drawable must be supplied through the attributes or the style.
     */
    protected boolean needNav = true;

    private TextView mAnnotationTextView;

    private int mAnnotationTextSize;

    private int mAnnotationTextColor;

    private CharSequence mAnnotationText;
    private int mAnnotationTextTopMargin;
    private int mAnnotationTextBottomMargin;
    private int mAnnotationTextLeftMargin;
    private int mAnnotationTextRightMargin;

    private CeDivider mBottomLineView;
    private int mBottomLineHeight;
    private int mBottomLineColor;
    private int mBottomLineMarginLeft;
    private int mBottomLineMarginRight;

    private Drawable mIcon;

    private int mIconWidth;
    private int mIconHeight;
    private int mIconRightMargin;

    private CeIconFontTextView mIconView;
    private int mIconTextSize;
    private int mIconTextColor;

    private CharSequence mIconText;
    private TextView mSubTextView;
    private int mSubTextSize;

    private int mSubTextColor;

    private CharSequence mSubText;
    private int mRightImageWidth;
    private int mRightImageHeight;
    private ImageView mRightImageView;

    private Drawable mRightImageDrawable;
    /**
     * Gap kept to the right of the right-side views. It is added to the nav drawable's width while
     * needNav is true, and it is doubled for the text block when only the arrow sits to its right.
     */
    private int mRightViewMarginRight;
    private Drawable mNavDrawable;

    private int mNavDrawableWidth;
    private int mNavDrawableHeight;
    private ImageView mNavImage;
    private int mNavImageIconTextSize;
    private int mNavImageIconTextColor;
    private CharSequence mNavImageIconText;
    private CeIconFontTextView mNavImageIconView;

    private Drawable mItemBackgroundDrawable;

    private int mItemBackgroundColor;

    /**
     * Minimum height of the content row. initDefaultAttrs sets it to WRAP_CONTENT (-2), and
     * setupContent tests for that value to decide whether the row borrows its left padding for top
     * and bottom.
     */
    private int mItemHeight;
    private int mItemPaddingLeft;
    private int mItemPaddingRight;

    private int mItemPaddingTop;
    private int mItemPaddingBottom;

    private Drawable mRightTextBg;
    private int mRightTextColor;
    private TextView mRightTextView;

    private int mRightTextSize;
    private CharSequence mRightText;

    private Drawable mRightTextLeftIcon;

    private CeIconFontTextView mRightTextLeftIconView;

    private int mRightTextLeftIconTextSize;

    private int mRightTextLeftIconTextColor;

    private CharSequence mRightTextLeftIconText;

    /**
     * Holds the main text with the sub text stacked below it. adjustSettingTextRightMargin
     * rewrites its LEFT_OF rule and right margin whenever the right side changes.
     */
    private RelativeLayout textLayout;

    /**
     * Content row between the two dividers. Every left, center and right view of the row is a
     * child of it.
     */
    private RelativeLayout itemLayout;
    /**
     * Screen width in pixels, read only when initDefaultAttrs runs. Half of it is the starting
     * budget for the right text's maximum width.
     */
    private int screenWidth;
    /**
     * Gap in dp between the right text and its neighbouring icon or image. It is always converted
     * through dp2px before use.
     */
    private static final int TEXT_DRAWABLE_PADDING = 8;

    private int mTitleTextMarginTop;

    private int mSubTextMarginTop;

    private CharSequence mText;

    private TextView mTextView;

    private int mTextColor;

    private int mTextSize;

    private CharSequence mTitleText;

    private TextView mTitleTextView;

    private int mTitleTextSize;

    private int mTitleTextColor;
    private int mTitleTextMarginBottom;
    private int mTitleTextMarginLeft;
    private int mTitleTextMarginRight;

    private boolean mNeedBottomLine;
    private boolean mNeedBottomLineLeftMargin;
    private boolean mNeedBottomLineRightMargin;

    private boolean mNeedTopLine;
    private boolean mNeedTopLineLeftMargin;
    private boolean mNeedTopLineRightMargin;
    private CeDivider mTopLineView;

    private int mTopLineColor;

    private int mTopLineHeight;

    private int mTopLineMarginLeft;

    private int mTopLineMarginRight;

    /**
     * Code-only constructor. It passes null attributes, so every value comes from the default
     * style attribute, the fallback theme or initDefaultAttrs.
     */
    public CoMenuNavView(Context context) {
        this(context, null);
    }
    /**
     * 如果右侧的BitmapDrawable高度超过最大尺寸，则按比例缩放到最大尺寸
     */
    private void adjustRightImageSize(Drawable drawable) {
        // Height cap in pixels for the right image, read from a dimension resource on each call.
        int navSize = getResources().getDimensionPixelSize(
                R.dimen.setting_item_right_image_max_size);
        if (drawable instanceof BitmapDrawable) {
            // Only a bitmap taller than the cap is rescaled, and its aspect ratio is kept. For
            // example, a 200x100 bitmap with a cap of 48 becomes 96x48, because 200 / 100 * 48 =
            // 96. Bitmaps at or below the cap are shown unchanged.
            if (drawable.getIntrinsicHeight() > navSize) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) ((float) bitmap.getWidth()
                                / (float) bitmap.getHeight() * navSize), navSize,
                        false);
                BitmapDrawable bd = new BitmapDrawable(getResources(),
                        bitmap);

                // The scaled copy goes only to the view. mRightImageDrawable keeps the unscaled
                // drawable, so setRightTextMaxWidth still subtracts the drawable's original
                // minimum width.
                mRightImageView.setImageDrawable(bd);
            }
        } else {
            // 其他类型的drawable使用maxsize限制
            mRightImageView.setMaxHeight(navSize);
        }
        // Drops the row's top and bottom padding on every call, including the non-bitmap path, and
        // keeps the left and right padding. During construction this runs after setupContent, so a
        // configured right drawable overrides the vertical padding set there. setSubText with
        // non-empty text applies the stored vertical padding again.
        itemLayout.setPadding(mItemPaddingLeft, 0, mItemPaddingRight, 0);
    }

    /**
     * Positions the right text against either the right image or the parent's right edge, then
     * caps the text's width, then re-anchors the main text block. The setters that change
     * right-side visibility end by calling this, so the three steps always run in this order.
     */
    private void adjustSettingRightTextRightMargin() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightTextView
                .getLayoutParams();
        int rightMargin;
        // With the image visible, the image takes the right edge and the text sits left of it with
        // an 8dp gap. The image's own margin clears the arrow: for example, a margin of 16 plus a
        // 24px nav drawable gives 40, or 0 when needNav is false.
        if (mRightImageView.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams imageViewLp = (RelativeLayout.LayoutParams) mRightImageView.getLayoutParams();
            imageViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightMargin = 0;
            if (needNav) {
                rightMargin = mRightViewMarginRight + mNavDrawable.getMinimumWidth();
            }
            imageViewLp.rightMargin = rightMargin;
            // Passing 0 removes ALIGN_PARENT_RIGHT. In RelativeLayout the parent-right rule
            // overrides LEFT_OF, so leaving it in place would put the text on top of the image.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_image);
            layoutParams.rightMargin = dp2px(TEXT_DRAWABLE_PADDING);
        } else {
            // Without the image, the text itself takes the right edge. Its margin clears the arrow
            // the same way while needNav is true and is 0 otherwise.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightMargin = 0;
            if (needNav) {
                rightMargin += mRightViewMarginRight + mNavDrawable.getMinimumWidth();
            }
            layoutParams.rightMargin = rightMargin;
        }
        mRightTextView.setLayoutParams(layoutParams);
        // The width cap reads which right views are visible, so it runs after the anchors are
        // settled. The text block is re-anchored last because its anchor depends on the same
        // visibility.
        setRightTextMaxWidth();
        adjustSettingTextRightMargin();

    }

    /**
     * Anchors the main text block left of the first visible view, checked in this order:
     * right-text icon, right text, right image, then the arrow. The arrow branch tests needNav,
     * not the arrow view's visibility. When none applies, the block's right margin drops to 0.
     */
    private void adjustSettingTextRightMargin() {
        RelativeLayout.LayoutParams textLayoutLp = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
        if (mRightTextLeftIconView.getVisibility() == View.VISIBLE) {
            textLayoutLp.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_text_left_icon_font_view);
            textLayoutLp.rightMargin = mRightViewMarginRight;
        } else if (mRightTextView.getVisibility() == View.VISIBLE) {
            textLayoutLp.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_text);
            textLayoutLp.rightMargin = mRightViewMarginRight;
        } else if (mRightImageView.getVisibility() == View.VISIBLE) {
            textLayoutLp.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_image);
            textLayoutLp.rightMargin = mRightViewMarginRight;
        } else if (needNav) {
            textLayoutLp.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_nav);
            // Only the arrow lies to the right, so the gap is doubled: a margin of 16 gives a 32px
            // right margin.
            textLayoutLp.rightMargin = mRightViewMarginRight * 2;
        } else {
            textLayoutLp.rightMargin = 0;
        }
        textLayout.setLayoutParams(textLayoutLp);
    }
    /**
     * Returns the horizontal space the left icon takes, so that a divider can start under the text
     * instead of under the icon. It returns 0 when the icon view does not exist or is not visible.
     */
    private int getLineLeftMarginOffset(){
        int offset = 0;
        if(mIconView == null ||  mIconView.getVisibility() != VISIBLE){
            return offset;
        }
        // The measured width is compared with the configured width, the larger one wins, and the
        // icon's right margin is added. For example, measured 36, configured 48 and a margin of 12
        // give 60.
        mIconView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int iconWidth = mIconView.getMeasuredWidth() >= mIconWidth ? mIconView.getMeasuredWidth() : mIconWidth;
        offset = iconWidth + (mIconView.getVisibility() == VISIBLE ? mIconRightMargin : 0);
        return offset;
    }

    /**
     * 初始化自定义属性值
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Each value is looked up in the XML attributes first, then in the default style
        // attribute, then in the CoMenuItemTheme style. Each numeric fallback is the field's
        // current value, which initDefaultAttrs set or Java left at zero. String and drawable
        // attributes become null when they are absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoMenuNavView,
                defStyleAttr, R.style.CoMenuItemTheme);

        mTitleText = a.getString(R.styleable.CoMenuNavView_setting_item_title_text);
        mTitleTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_title_text_color,
                mTitleTextColor);
        mTitleTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_size,
                mTitleTextSize);
        mTitleTextMarginTop = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_margin_top,
                mTitleTextMarginTop);
        mTitleTextMarginBottom = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_margin_bottom,
                mTitleTextMarginBottom);

        mTitleTextMarginLeft = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_margin_left,
                mTitleTextMarginLeft);
        mTitleTextMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_title_text_margin_right,
                mTitleTextMarginRight);

        mNeedTopLine = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_top_line,
                mNeedTopLine);
        mNeedTopLineLeftMargin = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_top_line_left_margin,
                mNeedTopLineLeftMargin);
        mNeedTopLineRightMargin = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_top_line_right_margin,
                mNeedTopLineRightMargin);
        mTopLineColor = a.getColor(R.styleable.CoMenuNavView_setting_item_top_line_color,
                mTopLineColor);
        // The top line height falls back to the bottom line's current value. At this point
        // initDefaultAttrs has set that value to 1, because the bottom line attribute is read only
        // further down.
        mTopLineHeight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_top_line_height,
                mBottomLineHeight);
        mTopLineMarginLeft = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_top_line_left_margin,
                mTopLineMarginLeft);
        mTopLineMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_top_line_right_margin,
                mTopLineMarginRight);

        mNeedBottomLine = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_bottom_line, mNeedBottomLine);
        mNeedBottomLineLeftMargin = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_bottom_line_left_margin, mNeedBottomLineLeftMargin);
        mNeedBottomLineRightMargin = a.getBoolean(R.styleable.CoMenuNavView_setting_item_need_bottom_line_right_margin, mNeedBottomLineRightMargin);
        mBottomLineColor = a.getColor(R.styleable.CoMenuNavView_setting_item_bottom_line_color, mBottomLineColor);
        mBottomLineHeight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_bottom_line_height, mBottomLineHeight);
        mBottomLineMarginLeft = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_bottom_line_left_margin, mBottomLineMarginLeft);
        mBottomLineMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_bottom_line_right_margin, mBottomLineMarginRight);
        mItemHeight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_height, mItemHeight);
        mItemBackgroundDrawable = a.getDrawable(R.styleable.CoMenuNavView_setting_item_background);
        mItemBackgroundColor = a.getColor(R.styleable.CoMenuNavView_setting_item_background_color, getResources().getColor(R.color.setting_item_background));
        mItemPaddingLeft = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_padding_left, mItemPaddingLeft);
        mItemPaddingRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_padding_right,
                mItemPaddingRight);
        mItemPaddingTop = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_padding_top,
                mItemPaddingTop);
        mItemPaddingBottom = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_padding_bottom,
                mItemPaddingBottom);
        mIconText = a.getString(R.styleable.CoMenuNavView_setting_item_icon_text);
        mIconTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_icon_text_size, mIconTextSize);
        mIconTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_icon_text_color, mIconTextColor);
        mIcon = a.getDrawable(R.styleable.CoMenuNavView_setting_item_icon);
        mIconWidth = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_icon_width,
                mIconWidth);
        mIconHeight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_icon_height,
                mIconHeight);

        mIconRightMargin = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_icon_right_margin,
                mIconRightMargin);
        mText = a.getString(R.styleable.CoMenuNavView_setting_item_text);
        mTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_text_color, mTextColor);
        mTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_text_size, mTextSize);
        mSubText = a.getString(R.styleable.CoMenuNavView_setting_item_sub_text);
        mSubTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_sub_text_size, mSubTextSize);
        mSubTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_sub_text_color, mSubTextColor);
        mSubTextMarginTop = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_sub_text_top_margin, mSubTextMarginTop);
        mRightTextLeftIcon = a.getDrawable(R.styleable.CoMenuNavView_setting_item_right_text_icon);
        mRightTextLeftIconText = a.getString(R.styleable.CoMenuNavView_setting_item_right_text_left_icon_text);
        mRightTextLeftIconTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_right_text_left_icon_text_size, mRightTextLeftIconTextSize);
        mRightTextLeftIconTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_right_text_left_icon_text_color, mRightTextLeftIconTextColor);
        mRightText = a.getString(R.styleable.CoMenuNavView_setting_item_right_text);
        mRightTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_right_text_size, mRightTextSize);
        mRightTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_right_text_color, mRightTextColor);
        mRightTextBg = a.getDrawable(R.styleable.CoMenuNavView_setting_item_right_text_background);
        mRightImageDrawable = a.getDrawable(R.styleable.CoMenuNavView_setting_item_right_drawable);
        mRightImageWidth = a.getDimensionPixelSize(
                R.styleable.CoMenuNavView_setting_item_right_drawable_width,
                mRightImageWidth);
        mRightImageHeight = a.getDimensionPixelSize(
                R.styleable.CoMenuNavView_setting_item_right_drawable_height,
                mRightImageHeight);
        mRightViewMarginRight = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_right_margin,
                mRightViewMarginRight);
        mNavDrawable = a.getDrawable(R.styleable.CoMenuNavView_setting_item_nav_drawable);
        mNavDrawableWidth = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_nav_drawable_width,
                mNavDrawableWidth);
        mNavDrawableHeight = a.getDimensionPixelSize(
                R.styleable.CoMenuNavView_setting_item_nav_drawable_height,
                mNavDrawableHeight);
        mNavImageIconText = a.getString(R.styleable.CoMenuNavView_setting_item_nav_icon_text);
        mNavImageIconTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_nav_icon_text_size, mNavImageIconTextSize);
        mNavImageIconTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_nav_icon_text_color, mNavImageIconTextColor);

        mAnnotationText = a.getString(R.styleable.CoMenuNavView_setting_item_annotation_text);
        mAnnotationTextSize = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_annotation_text_size, mAnnotationTextSize);
        mAnnotationTextColor = a.getColor(R.styleable.CoMenuNavView_setting_item_annotation_text_color, mAnnotationTextColor);
        mAnnotationTextTopMargin = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_annotation_text_margin_top, mAnnotationTextTopMargin);
        mAnnotationTextBottomMargin = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_annotation_text_margin_bottom, mAnnotationTextBottomMargin);
        mAnnotationTextLeftMargin = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_annotation_text_margin_left, mAnnotationTextLeftMargin);
        mAnnotationTextRightMargin = a.getDimensionPixelSize(R.styleable.CoMenuNavView_setting_item_annotation_text_margin_right, mAnnotationTextRightMargin);

        // Returns the TypedArray for reuse; no attribute may be read from it after this call.
        a.recycle();

    }

    /**
     * The order of the calls is the on-screen order from top to bottom, because LinearLayout
     * stacks children in the order they are added.
     */
    private void initViews(){
        setOrientation(VERTICAL);
        setupTitle();
        setupTopLine();
        setupContent();
        setupBottomLine();
        setupAnnotation();
    }

    /**
     * Caps the right text at half the screen minus everything else on the right. For example, a
     * 1080px screen gives 540. A visible image of 40px plus a 24px gap (8dp at density 3) takes
     * 64, right padding of 30 takes 30, and a 24px nav drawable takes 24, leaving 540 - 64 - 30 -
     * 24 = 422.
     */
    private void setRightTextMaxWidth() {

        int maxWidth = screenWidth / 2;
        int rightImageViewSize = 0;

        if (mRightImageView.getVisibility() == View.VISIBLE) {
            rightImageViewSize = mRightImageDrawable == null ? 0 : mRightImageDrawable.getMinimumWidth();
            rightImageViewSize += dp2px(TEXT_DRAWABLE_PADDING);
        }
        int rightTextLeftIconSize = 0;
        if (mRightTextLeftIconView.getVisibility() == View.VISIBLE) {
            // Before the first layout pass the icon's measured width is still 0, so at that point
            // only mIconRightMargin is subtracted.
            rightTextLeftIconSize = mRightTextLeftIconView.getMeasuredWidth() + mIconRightMargin;
        }
        maxWidth -= rightImageViewSize + rightTextLeftIconSize + mItemPaddingRight;
        // The nav drawable's width is subtracted whenever a drawable exists, whether needNav is
        // true or false.
        maxWidth -= mNavDrawable != null ? mNavDrawable.getMinimumWidth() : 0;

        mRightTextView.setMaxWidth(maxWidth);
    }

    /**
     * The annotation sits below the bottom divider. Its configured margins are applied as padding,
     * so they enlarge the view's own area. Text is set only when it is non-empty; otherwise the
     * view is GONE.
     */
    private void setupAnnotation() {
        mAnnotationTextView = new TextView(getContext());
        mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        mAnnotationTextView.setTextColor(mAnnotationTextColor);
        mAnnotationTextView.setPadding(mAnnotationTextLeftMargin, mAnnotationTextTopMargin, mAnnotationTextRightMargin, mAnnotationTextBottomMargin);
        addView(mAnnotationTextView);
        if (TextUtils.isEmpty(mAnnotationText)) {
            mAnnotationTextView.setVisibility(View.GONE);
        } else {
            mAnnotationTextView.setText(mAnnotationText);
            mAnnotationTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The divider's left and right insets are passed to the divider's setMargin, and each inset
     * becomes 0 unless its need-margin flag is set. The divider's height is the line height in
     * pixels, 1 by default.
     */
    private void setupBottomLine() {
        mBottomLineView = new CeDivider(getContext());
        mBottomLineView.setBackgroundColor(mBottomLineColor);
        mBottomLineView.setMargin(mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0,
                mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBottomLineHeight);
        addView(mBottomLineView, layoutParams);
        if(mNeedBottomLine){
            mBottomLineView.setVisibility(VISIBLE);
        }else{
            mBottomLineView.setVisibility(GONE);
        }
    }

    /**
     * Builds the main text block. Both the main text and the sub text are single-line with an
     * ellipsis at the end, and the block is vertically centred to the right of the left icon's id.
     */
    private void setupCenterText() {
        mTextView = new TextView(getContext());
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setText(mText);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        mTextView.setId(R.id.setting_item_text);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.setting_item_icon);
        textLayout = new RelativeLayout(getContext());
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.addView(mTextView);

        mSubTextView = new TextView(getContext());
        mSubTextView.setSingleLine(true);
        mSubTextView.setEllipsize(TextUtils.TruncateAt.END);
        mSubTextView.setText(mSubText);
        mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTextSize);
        mSubTextView.setTextColor(mSubTextColor);

        RelativeLayout.LayoutParams subTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The sub text is stacked below the main text's id inside the block, offset by
        // mSubTextMarginTop.
        subTextLayoutParams.addRule(RelativeLayout.BELOW, R.id.setting_item_text);
        subTextLayoutParams.topMargin = mSubTextMarginTop;
        mSubTextView.setLayoutParams(subTextLayoutParams);
        textLayout.addView(mSubTextView);
        itemLayout.addView(textLayout, layoutParams);
        // Empty sub text hides its view, so the block shows only the main text.
        if (TextUtils.isEmpty(mSubText)) {
            mSubTextView.setVisibility(View.GONE);
        } else {
            mSubTextView.setVisibility(View.VISIBLE);
        }

    }

    private void setupContent(){
        itemLayout = new RelativeLayout(getContext());
        // A non-empty sub text with a positive top margin forces the row to wrap its content
        // instead of using the configured height.
        if(!TextUtils.isEmpty(mSubText) && mSubTextMarginTop > 0){
            mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayout.setBackgroundDrawable(mItemBackgroundDrawable);

        // The item height acts only as a minimum, because the row's own layout params are
        // MATCH_PARENT wide and WRAP_CONTENT high.
        itemLayout.setMinimumHeight(mItemHeight);


        // A wrapping row with no vertical padding borrows the left padding for top and bottom. For
        // example, a left padding of 24 gives 24 above and 24 below.
        if(mItemHeight == ViewGroup.LayoutParams.WRAP_CONTENT && mItemPaddingTop == 0 && mItemPaddingBottom == 0){
            mItemPaddingTop = mItemPaddingBottom = mItemPaddingLeft;
        }
        itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        addView(itemLayout, layoutParams);
        // The order matters. The text block's RIGHT_OF rule refers to the icon's id, and
        // setupRightViews runs the first right-side layout pass, which reads the text block and
        // needNav. The text block and the icon must therefore exist before that pass runs.
        setupLeftIcon();
        setupCenterText();
        setupNav();
        setupRightViews();
    }
    private void setupLeftIcon() {

        mIconView = new CeIconFontTextView(getContext());
        mIconView.setGravity(Gravity.CENTER);
        mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconTextSize);
        mIconView.setTextColor(mIconTextColor);
        mIconView.setId(R.id.setting_item_icon);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = mIconRightMargin;

        // The configured icon size is applied only when both width and height are positive;
        // otherwise the view wraps its content.
        if (mIconWidth > 0 && mIconHeight > 0) {
            layoutParams.height = mIconHeight;
            layoutParams.width = mIconWidth;
        }

        // Icon text takes priority over the drawable. The drawable is shown as the view's
        // background, with its bounds set to its minimum size. If there is neither text nor a
        // drawable, the icon is hidden.
        if (mIcon == null && TextUtils.isEmpty(mIconText)) {
            mIconView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mIconText)) {
                mIconView.setText(mIconText);

            } else {
                mIcon.setBounds(0, 0, mIcon.getMinimumWidth(),
                        mIcon.getMinimumHeight());
                mIconView.setBackgroundDrawable(mIcon);
            }
            mIconView.setVisibility(View.VISIBLE);
        }
        itemLayout.addView(mIconView, layoutParams);
    }

    /**
     * Adds two views at the same right-edge spot of the row: an ImageView for the nav drawable,
     * then an icon-font text view.
     */
    private void setupNav() {
        mNavImage = new ImageView(getContext());
        mNavImage.setId(R.id.setting_item_nav);
        mNavImage.setImageDrawable(mNavDrawable);

        RelativeLayout.LayoutParams navImageLp = new RelativeLayout.LayoutParams(mNavDrawableWidth, mNavDrawableHeight);

        navImageLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        navImageLp.addRule(RelativeLayout.CENTER_VERTICAL);
        itemLayout.addView(mNavImage, navImageLp);
        // The image is shown only when a nav drawable exists and needNav is true.
        if (mNavDrawable != null && needNav) {
            mNavImage.setVisibility(View.VISIBLE);
        } else {
            mNavImage.setVisibility(View.GONE);
        }
        mNavImageIconView = new CeIconFontTextView(getContext());
        mNavImageIconView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemLayout.addView(mNavImageIconView, layoutParams);
        // When the ic_enter string resource is non-empty and needNav is true, the arrow is drawn
        // as that icon-font glyph. The image becomes INVISIBLE rather than GONE, so it keeps its
        // measured space. The glyph is pushed 4dp past the right edge by a negative margin.
        String ICON_STRING_ENTER = getResources().getString(R.string.ic_enter);
        if (!TextUtils.isEmpty(ICON_STRING_ENTER) && needNav) {
            mNavImageIconView.setText(R.string.ic_enter);
            mNavImageIconView.setVisibility(VISIBLE);
            mNavImage.setVisibility(View.INVISIBLE);
            ((RelativeLayout.LayoutParams) mNavImageIconView.getLayoutParams()).rightMargin = -QUI.dp2px(getContext(), 4.0F);
        } else {
            // With needNav false, a custom nav icon text is shown in the same spot, unless it is
            // the same text as the ic_enter glyph.
            if (!needNav && !TextUtils.isEmpty(mNavImageIconText) && !TextUtils.equals(mNavImageIconText, getResources().getString(R.string.ic_enter))) {
                mNavImageIconView.setText(mNavImageIconText);
                mNavImageIconView.setVisibility(VISIBLE);
            }
        }

        // Size and color are applied after either branch has run, so they affect both the arrow
        // glyph and any custom text.
        mNavImageIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNavImageIconTextSize);
        mNavImageIconView.setTextColor(mNavImageIconTextColor);


    }

    private void setupRightViews() {

        mRightImageView = new ImageView(getContext());
        mRightImageView.setId(R.id.setting_item_right_image);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(mRightImageWidth, mRightImageHeight);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Reserves room for the arrow: the right margin plus the nav drawable's minimum width, or
        // 0 when needNav is false.
        imageParams.rightMargin = !needNav ? 0 : mRightViewMarginRight + mNavDrawable.getMinimumWidth();
        itemLayout.addView(mRightImageView, imageParams);
        // A configured drawable is shown and may be scaled down by adjustRightImageSize.
        if (mRightImageDrawable == null) {
            mRightImageView.setVisibility(View.GONE);
        } else {
            mRightImageView.setImageDrawable(mRightImageDrawable);
            mRightImageView.setVisibility(View.VISIBLE);
            adjustRightImageSize(mRightImageDrawable);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // This first rule places the right text left of the image.
        // adjustSettingRightTextRightMargin at the end of this method replaces it according to
        // which views are visible.
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_image);
        layoutParams.rightMargin = !needNav ? 0 : mRightViewMarginRight + mNavDrawable.getMinimumWidth();
        mRightTextView = new TextView(getContext());
        mRightTextView.setSingleLine(true);
        mRightTextView.setEllipsize(TextUtils.TruncateAt.END);
        mRightTextView.setId(R.id.setting_item_right_text);
        mRightTextView.setText(mRightText);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        mRightTextView.setTextColor(mRightTextColor);
        // A background is applied only when one was configured; otherwise the view keeps its
        // default.
        if (mRightTextBg != null) {
            mRightTextView.setBackgroundDrawable(mRightTextBg);
        }
        mRightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (TextUtils.isEmpty(mRightText)) {
            mRightTextView.setVisibility(View.GONE);
        } else {
            mRightTextView.setVisibility(View.VISIBLE);
        }
        itemLayout.addView(mRightTextView, layoutParams);

        mRightTextLeftIconView = new CeIconFontTextView(getContext());
        mRightTextLeftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextLeftIconTextSize);
        mRightTextLeftIconView.setTextColor(mRightTextLeftIconTextColor);
        mRightTextLeftIconView.setId(R.id.setting_item_right_text_left_icon_font_view);
        // Empty icon text hides the view; otherwise the view keeps its default visibility.
        if (!TextUtils.isEmpty(mRightTextLeftIconText)) {
            mRightTextLeftIconView.setText(mRightTextLeftIconText);
        } else {
            mRightTextLeftIconView.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The view sits left of the right text with an 8dp gap, so it moves with the text whenever
        // the text is re-anchored.
        iconParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_text);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.rightMargin = dp2px(TEXT_DRAWABLE_PADDING);
        itemLayout.addView(mRightTextLeftIconView, iconParams);
        // First right-side layout pass. It runs only after every right view exists, because it
        // reads each view's visibility.
        adjustSettingRightTextRightMargin();
    }

    /**
     * Topmost child of the row. The title margins are applied as padding, and an empty title hides
     * the view.
     */
    private void setupTitle() {
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setText(mTitleText);
        mTitleTextView.setTextColor(mTitleTextColor);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTitleTextView.setPadding(mTitleTextMarginLeft, mTitleTextMarginTop, mTitleTextMarginRight, mTitleTextMarginBottom);
        addView(mTitleTextView, layoutParams);
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Built the same way as the bottom divider, from the top-line fields and flags. It is hidden
     * unless mNeedTopLine is set.
     */
    private void setupTopLine() {
        mTopLineView = new CeDivider(getContext());
        mTopLineView.setBackgroundColor(mTopLineColor);
        mTopLineView.setMargin(mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0,
                mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopLineHeight);
        addView(mTopLineView, layoutParams);
        if(mNeedTopLine){
            mTopLineView.setVisibility(VISIBLE);
        }else{
            mTopLineView.setVisibility(GONE);
        }
    }

    /**
     * Sets defaults before the attributes are read, so init uses them as fallbacks: 1px divider
     * heights, WRAP_CONTENT for the row, the right image and the nav drawable, and both dividers
     * off. Calling it after construction resets these fields without touching the views that
     * already exist.
     */
    public void initDefaultAttrs() {
        mBottomLineHeight = 1;
        mTopLineHeight = 1;
        mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRightImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRightImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mNavDrawableWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mNavDrawableHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mNeedTopLine = false;
        mNeedBottomLine = false;
        // Keeps only the x part of the screen size reported by QUI.
        screenWidth = Point.getx(QUI.getScreenSize(getContext()));
    }

    /**
     * Switches the bottom divider's left inset at runtime. The stored margin fields stay unchanged
     * in both branches.
     */
    public void needBottomLineLeftMargin(boolean needBottomLineLeftMargin){
        if(needBottomLineLeftMargin){
            // The left-icon offset is added to the stored margin on the line view only, so the
            // line starts beneath the text.
            if(mBottomLineView != null) {
                mBottomLineView.setMargin(mBottomLineMarginLeft + getLineLeftMarginOffset(), mBottomLineMarginRight);
            }
        }else{
            // Removing the left inset keeps the stored right margin.
            if(mBottomLineView != null) {
                mBottomLineView.setMargin(0, mBottomLineMarginRight);
            }
        }
    }
    /**
     * True re-applies the stored right margin through setBottomLineMarginRight. False sets the
     * right inset to zero and re-applies the stored left margin, without the icon offset that
     * needBottomLineLeftMargin may have added.
     */
    public void needBottomLineRightMargin(boolean needBottomLineRightMargin){
        if(needBottomLineRightMargin){
            setBottomLineMarginRight(mBottomLineMarginRight);
        }else{
            if(mBottomLineView != null) {
                mBottomLineView.setMargin(mBottomLineMarginLeft, 0);
            }
        }
    }
    /**
     * 设置是否显示右侧图片
     */
    public void needShowRightImage(boolean needShowRightImage) {

        // Showing the image requires a right drawable; without one this throws
        // IllegalArgumentException. The right side is laid out again in either case.
        if (mRightImageView != null) {
            if (needShowRightImage) {
                if (mRightImageDrawable == null) {
                    throw new IllegalArgumentException(
                            "RightImageDrawable is Null");
                }
                mRightImageView.setVisibility(View.VISIBLE);
            } else {
                mRightImageView.setVisibility(View.GONE);
            }
        }
        adjustSettingRightTextRightMargin();
    }

    /**
     * Works like needBottomLineLeftMargin, but on the top divider.
     */
    public void needTopLineLeftMargin(boolean needTopLineLeftMargin){
        if(needTopLineLeftMargin){
            if(mTopLineView != null) {
                mTopLineView.setMargin(mTopLineMarginLeft + getLineLeftMarginOffset(), mTopLineMarginRight);
            }
        }else{
            if(mTopLineView != null) {
                mTopLineView.setMargin(0, mTopLineMarginRight);
            }
        }
    }

    /**
     * Works like needBottomLineRightMargin, but on the top divider. False also drops any icon
     * offset that was added to the left inset.
     */
    public void needTopLineRightMargin(boolean needTopLineRightMargin){
        if(needTopLineRightMargin){
            setTopLineMarginRight(mTopLineMarginRight);
        }else{
            if(mTopLineView != null) {
                mTopLineView.setMargin(mTopLineMarginLeft, 0);
            }
        }
    }
    /**
     * Resolves the resource text and passes it to the CharSequence overload, which stores it in
     * the field as well.
     */
    public void setAnnotationText(int resourceId) {
        setAnnotationText(mAnnotationText = getResources().getText(resourceId));
    }

    /**
     * Empty text hides the annotation but leaves the old text in the view; the field still takes
     * the new value.
     */
    public void setAnnotationText(CharSequence annotationText) {
        mAnnotationText = annotationText;
        if (mAnnotationTextView != null) {
            if (TextUtils.isEmpty(annotationText)) {
                mAnnotationTextView.setVisibility(View.GONE);
            } else {
                mAnnotationTextView.setText(mAnnotationText);
                mAnnotationTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setAnnotationTextColor(int annotationTextColor) {
        mAnnotationTextColor = annotationTextColor;
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextColor(annotationTextColor);
        }
    }

    /**
     * Takes a size meant as sp, stores the result of sp2px, and applies that result in pixels.
     */
    public void setAnnotationTextSize(int annotationTextSize) {
        mAnnotationTextSize = sp2px(annotationTextSize);
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        }
    }

    /**
     * Stores the color and paints the divider's background with it.
     */
    public void setBottomLineColor(int bottomLineColor) {
        mBottomLineColor = bottomLineColor;
        if (mBottomLineView != null) {
            mBottomLineView.setBackgroundColor(bottomLineColor);
        }
    }

    /**
     * Overwrites the stored left margin and applies it directly, without checking
     * mNeedBottomLineLeftMargin and without the icon offset.
     */
    public void setBottomLineMarginLeft(int bottomLineMarginLeft) {
        mBottomLineMarginLeft = bottomLineMarginLeft;
        if(mBottomLineView != null) {
            mBottomLineView.setMargin(mBottomLineMarginLeft, mBottomLineMarginRight);
        }
    }

    /**
     * Overwrites the stored right margin and applies it together with the stored left margin,
     * without checking mNeedBottomLineRightMargin.
     */
    public void setBottomLineMarginRight(int bottomLineMarginRight) {
        mBottomLineMarginRight = bottomLineMarginRight;
        if(mBottomLineView!= null) {
            mBottomLineView.setMargin(mBottomLineMarginLeft, mBottomLineMarginRight);
        }
    }

    /**
     * 设置左侧图标
     */
    public void setIconDrawable(Drawable iconDrawable) {

        // A non-null drawable gets bounds at its minimum size, becomes the icon view's background
        // and makes the view visible. A null drawable hides the icon only when there is no icon
        // text, so an icon shown as text stays. The right margin follows visibility:
        // mIconRightMargin when visible, 0 when hidden.
        mIcon = iconDrawable;
        if (mIconView != null) {
            if (iconDrawable != null) {
                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
                        iconDrawable.getMinimumHeight());
                mIconView.setBackgroundDrawable(iconDrawable);
                mIconView.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(mIconText)) {
                mIconView.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            layoutParams.rightMargin = mIconView.getVisibility() == View.VISIBLE
                    ? mIconRightMargin : 0;
        }
    }

    /**
     * 设置左侧图标的宽高，单位为px
     */
    public void setIconSize(int width, int height) {
        // Writes pixel sizes straight into the layout params. mIconWidth and mIconHeight are not
        // updated, so getLineLeftMarginOffset still compares against the old configured width.
        if (mIconView != null) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            layout.height = height;
            layout.width = width;
            mIconView.setLayoutParams(layout);
        }
    }

    /**
     * Non-empty text is shown. Empty text hides the view even when a drawable background is set.
     * The right margin then follows the new visibility.
     */
    public void setIconText(CharSequence iconText) {
        mIconText = iconText;
        if (mIconView != null) {
            if (!TextUtils.isEmpty(iconText)) {
                mIconView.setText(iconText);
                mIconView.setVisibility(View.VISIBLE);
            } else {
                mIconView.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            layout.rightMargin = mIconView.getVisibility() == View.VISIBLE
                    ? mIconRightMargin : 0;
            mIconView.setLayoutParams(layout);
        }
    }

    /**
     * Resolves the resource text and passes it to the CharSequence overload.
     */
    public void setIconText(int iconTextId) {
        mIconText = getResources().getText(iconTextId);
        setIconText(mIconText);
    }

    /**
     * Color 0 is stored but not applied, so the view keeps its previous color.
     */
    public void setIconTextColor(@ColorInt int color) {
        mIconTextColor = color;
        if (mIconView != null && mIconTextColor != 0) {
            mIconView.setTextColor(color);
        }
    }

    /**
     * The size is in pixels and is applied with COMPLEX_UNIT_PX.
     */
    public void setIconTextSize(int px) {
        mIconTextSize = px;
        if (mIconView != null) {
            mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconTextSize);
        }
    }

    /**
     * Shows or hides the nav icon-font view based only on the text, whatever needNav is. It relies
     * on the view that was created during construction.
     */
    public void setNavImageIconText(CharSequence navText) {
        mNavImageIconText = navText;
        mNavImageIconView.setText(navText);
        if (TextUtils.isEmpty(navText)) {
            mNavImageIconView.setVisibility(View.GONE);
        } else {
            mNavImageIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the color and applies it to the nav icon-font view.
     */
    public void setNavImageIconTextColor(@ColorInt int color) {
        mNavImageIconTextColor = color;
        mNavImageIconView.setTextColor(mNavImageIconTextColor);
    }

    /**
     * Stores the pixel size and applies it to the nav icon-font view with COMPLEX_UNIT_PX.
     */
    public void setNavImageIconTextSize(@Px int px) {
        mNavImageIconTextSize = px;
        mNavImageIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNavImageIconTextSize);
    }

    /**
     * Changes only visibility; margins and color stay as they are.
     */
    public void setNeedBottomLine(boolean needBottomLine) {
        mNeedBottomLine = needBottomLine;
        if (mNeedBottomLine == true) {
            mBottomLineView.setVisibility(View.VISIBLE);
        } else {
            mBottomLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否需要右侧箭头
     */
    public void setNeedNav(boolean needNav) {
        // When the ic_enter glyph exists, turning the flag on shows the icon-font arrow; otherwise
        // it shows the image, without checking mNavDrawable. Turning it off makes the image
        // INVISIBLE, so it still takes its space, and makes the glyph GONE. The right side is then
        // laid out again using the new flag.
        this.needNav = needNav;

        if (needNav) {
            String ICON_STRING_ENTER = getResources().getString(R.string.ic_enter);
            if (!TextUtils.isEmpty(ICON_STRING_ENTER)) {
                mNavImageIconView.setVisibility(View.VISIBLE);
            } else {
                mNavImage.setVisibility(View.VISIBLE);
            }
        } else {
            mNavImage.setVisibility(View.INVISIBLE);
            mNavImageIconView.setVisibility(View.GONE);
        }
        adjustSettingRightTextRightMargin();
    }

    /**
     * Changes only the top divider's visibility; margins and color stay as they are.
     */
    public void setNeedTopLine(boolean needTopLine) {
        mNeedTopLine = needTopLine;
        if (mNeedTopLine == true) {
            mTopLineView.setVisibility(View.VISIBLE);
        } else {
            mTopLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Does anything only when the image view exists; a null drawable clears and hides it. A new
     * drawable goes through adjustRightImageSize, which may scale it and always clears the row's
     * vertical padding. The right side is laid out again in every case.
     */
    public void setRightImageDrawable(Drawable imageDrawable) {
        if (mRightImageView != null) {
            mRightImageDrawable = imageDrawable;
            if (imageDrawable != null) {

                mRightImageView.setImageDrawable(mRightImageDrawable);
                mRightImageView.setVisibility(View.VISIBLE);
                adjustRightImageSize(mRightImageDrawable);
            } else {
                mRightImageView.setImageDrawable(null);
                mRightImageView.setVisibility(View.GONE);
            }

        }
        adjustSettingRightTextRightMargin();
    }

    /**
     * 设置右侧图片宽高，单位px
     */
    public void setRightImageSize(int width, int height) {
        // Bitmap drawables are rescaled to exactly width by height, so the aspect ratio is not
        // kept. For example, 100x50 to 48x48 stretches vertically and squeezes horizontally. In
        // that path the layout params stay unchanged and mRightImageDrawable keeps the original.
        // Other drawable types are sized through the view's layout params.
        mRightImageWidth = width;
        mRightImageHeight = height;
        if (mRightImageDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) mRightImageDrawable)
                    .getBitmap();
            if (bitmap.getHeight() != height || bitmap.getWidth() != width) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height,
                        false);
                BitmapDrawable bd = new BitmapDrawable(
                        getResources(), bitmap);

                mRightImageView.setImageDrawable(bd);
            }
        } else {
            ViewGroup.LayoutParams l = mRightImageView
                    .getLayoutParams();
            l.width = width;
            l.height = height;

            mRightImageView.setLayoutParams(l);
        }
    }

    /**
     * Non-empty text is shown and empty text hides the view. The right side is then laid out
     * again, because hiding the text changes the block's anchor.
     */
    public void setRightText(CharSequence rightText) {
        mRightText = rightText;
        if (mRightTextView != null) {
            if (!TextUtils.isEmpty(rightText)) {
                mRightTextView.setText(rightText);
                mRightTextView.setVisibility(View.VISIBLE);
            } else {
                mRightTextView.setVisibility(View.GONE);
            }
        }
        adjustSettingRightTextRightMargin();
    }

    /**
     * A null background clears whatever background the right text had.
     */
    public void setRightTextBackground(Drawable background) {
        mRightTextBg = background;
        if (mRightTextView != null) {
            mRightTextView.setBackgroundDrawable(background);
        }
    }

    /**
     * Stores the color and applies it to the right text.
     */
    public void setRightTextColor(int color) {
        mRightTextColor = color;
        if (mRightTextView != null) {
            mRightTextView.setTextColor(mRightTextColor);
        }
    }

    /**
     * Draws the icon as the right text's left compound drawable, with mRightImageDrawable as its
     * right compound drawable. It makes the text visible even when the text is empty. A null icon
     * is stored but leaves the view unchanged. Only the text block is re-anchored; the right
     * text's own position is not recomputed.
     */
    public void setRightTextLeftIcon(Drawable red) {
        if (mRightTextView != null) {
            mRightTextLeftIcon = red;
            if (mRightTextLeftIcon != null) {
                mRightTextLeftIcon.setBounds(0, 0, mRightTextLeftIcon.getMinimumWidth(),
                        mRightTextLeftIcon.getMinimumHeight());
                mRightTextView.setCompoundDrawables(mRightTextLeftIcon, null, mRightImageDrawable, null);
                mRightTextView.setCompoundDrawablePadding(dp2px(TEXT_DRAWABLE_PADDING));
                mRightTextView.setVisibility(View.VISIBLE);
            }
        }
        adjustSettingTextRightMargin();
    }

    /**
     * Empty text is ignored, so the previous text, field and visibility all stay. Only the text
     * block is re-anchored afterwards.
     */
    public void setRightTextLeftIconText(CharSequence iconText) {

        if (!TextUtils.isEmpty(iconText)) {
            mRightTextLeftIconText = iconText;
            mRightTextLeftIconView.setText(iconText);
            mRightTextLeftIconView.setVisibility(View.VISIBLE);
        }
        adjustSettingTextRightMargin();
    }

    /**
     * Color 0 is stored but not applied, as in setIconTextColor.
     */
    public void setRightTextLeftIconTextColor(int color) {
        mRightTextLeftIconTextColor = color;
        if (mRightTextLeftIconView != null && mRightTextLeftIconTextColor != 0) {
            mRightTextLeftIconView.setTextColor(mRightTextLeftIconTextColor);
        }
    }

    /**
     * The size is in pixels and is applied with COMPLEX_UNIT_PX.
     */
    public void setRightTextLeftIconTextSize(int px) {
        mRightTextLeftIconTextSize = px;
        if (mRightTextLeftIconView != null) {
            mRightTextLeftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextLeftIconTextSize);
        }
    }

    /**
     * The field holds the sp2px result, while the view receives the raw number through
     * TextView.setTextSize(float), which reads it as sp.
     */
    public void setRightTextSize(int rightTextSize) {
        mRightTextSize = sp2px(rightTextSize);
        if (mRightTextView != null) {
            mRightTextView.setTextSize(rightTextSize);
        }
    }

    /**
     * 设置右侧View的距离右侧的边距
     */
    public void setRightViewMarginRight(int marginRight) {
        // Stores the margin for later right-side passes and writes it straight onto the right
        // text, replacing any room reserved for the arrow. After construction the right text view
        // always exists, so the image branch runs only when it does not. The next call to
        // adjustSettingRightTextRightMargin recomputes the margins from the stored value.
        mRightViewMarginRight = marginRight;
        if (mRightTextView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mRightTextView
                    .getLayoutParams();
            layoutParams.rightMargin = marginRight;
            mRightTextView.setLayoutParams(layoutParams);
        } else if (mRightImageView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mRightImageView
                    .getLayoutParams();
            layoutParams.rightMargin = marginRight;
            mRightImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Resolves the resource text and passes it to the CharSequence overload.
     */
    public void setSubText(int resourceId) {
        setSubText(mSubText = getResources().getText(resourceId));
    }

    /**
     * Empty text changes nothing, so a sub text shown earlier stays. Non-empty text makes the row
     * wrap its content and, when no vertical padding is set, copies the left padding to top and
     * bottom as setupContent does.
     */
    public void setSubText(CharSequence subText) {
        mSubText = subText;
        if (mSubTextView != null && !TextUtils.isEmpty(subText)) {
            mSubTextView.setText(subText);
            mSubTextView.setVisibility(View.VISIBLE);
            if (mItemPaddingTop == 0 && mItemPaddingBottom == 0) {
                mItemPaddingTop = mItemPaddingBottom = mItemPaddingLeft;
            }
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemLayout.setLayoutParams(layoutParams);
            itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        }
    }

    /**
     * Stores the color and applies it to the sub text.
     */
    public void setSubTextColor(int subTextColor) {
        mSubTextColor = subTextColor;
        if (mSubTextView != null) {
            mSubTextView.setTextColor(mSubTextColor);
        }
    }

    /**
     * Applies the margin to the sub text's layout params. The wrap decision that setupContent made
     * from the old margin is not revisited.
     */
    public void setSubTextMarginTop(int subTextMarginTop) {
        mSubTextMarginTop = subTextMarginTop;
        if (mSubTextView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mSubTextView
                    .getLayoutParams();
            layoutParams.topMargin = subTextMarginTop;
            mSubTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The field holds the sp2px result, while the view receives the raw number through
     * setTextSize(float), which reads it as sp.
     */
    public void setSubTextSize(int subTextSize) {
        mSubTextSize = sp2px(subTextSize);
        if (mSubTextView != null) {
            mSubTextView.setTextSize(subTextSize);
        }
    }

    /**
     * Empty text leaves the previous main text in place.
     */
    public void setText(CharSequence text) {
        mText = text;
        if (mTextView != null && !TextUtils.isEmpty(mText)) {
            mTextView.setText(mText);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the resource text and passes it to the CharSequence overload.
     */
    public void setText(int resourceId) {
        setText(mText = getResources().getText(resourceId));
    }

    /**
     * 设置字体粗体加粗
     */
    public void setTextBold() {
        // Applies the default bold typeface to the main text only.
        if (mTextView != null)
            mTextView.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Stores the color and applies it to the main text.
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        if (mTextView != null) {
            mTextView.setTextColor(textColor);
        }
    }

    /**
     * The field holds the sp2px result, while the view receives the raw number through
     * setTextSize(float), which reads it as sp.
     */
    public void setTextSize(int textSize) {
        mTextSize = sp2px(textSize);
        if (mTextView != null) {
            mTextView.setTextSize(textSize);
        }
    }

    /**
     * Non-empty text is shown and empty text hides the title row.
     */
    public void setTitleText(CharSequence titleText) {
        mTitleText = titleText;
        if (mTitleTextView != null) {
            if (!TextUtils.isEmpty(titleText)) {
                mTitleTextView.setText(mTitleText);
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves the resource text and passes it to the CharSequence overload.
     */
    public void setTitleText(int resourceId) {
        mTitleText = getResources().getText(resourceId);
        setTitleText(mTitleText);
    }

    /**
     * Stores the color and applies it to the title.
     */
    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(mTitleTextColor);
        }
    }

    /**
     * The field holds the sp2px result, while the view receives the raw number through
     * setTextSize(float), which reads it as sp.
     */
    public void setTitleTextSize(int titleTextSize) {
        mTitleTextSize = sp2px(titleTextSize);
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(titleTextSize);
        }
    }

    /**
     * Stores the color and paints the top divider's background with it.
     */
    public void setTopLineColor(int topLineColor) {
        mTopLineColor = topLineColor;
        if (mTopLineView != null) {
            mTopLineView.setBackgroundColor(mTopLineColor);
        }
    }

    /**
     * Overwrites the stored left margin and applies it directly, without checking
     * mNeedTopLineLeftMargin.
     */
    public void setTopLineMarginLeft(int topLineMarginLeft) {
        mTopLineMarginLeft = topLineMarginLeft;
        if(mTopLineView != null) {
            mTopLineView.setMargin(mTopLineMarginLeft, mTopLineMarginRight);
        }
    }

    /**
     * Overwrites the stored right margin and applies it with the stored left margin, without
     * checking mNeedTopLineRightMargin.
     */
    public void setTopLineMarginRight(int topLineMarginRight) {
        mTopLineMarginRight = topLineMarginRight;
        if(mTopLineView != null) {
            mTopLineView.setMargin(mTopLineMarginLeft, mTopLineMarginRight);
        }
    }

    /**
     * Inflation constructor. It uses the CoMenuItemStyle theme attribute as the default style.
     */
    public CoMenuNavView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CoMenuItemStyle);
    }

    /**
     * The order is required: defaults come first so init can fall back to them, then the
     * attributes, then the views built from the finished fields.
     */
    public CoMenuNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultAttrs();
        init(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Converts dp to pixels through QUI, using this view's context.
     */
    public int dp2px(int size) {
        return QUI.dp2px(getContext(), size);
    }
    /**
     * Exposes the right image view that is created during construction.
     */
    public ImageView getRightImageView() {
        return mRightImageView;
    }

    /**
     * Converts sp to pixels through QUI, using this view's context.
     */
    public int sp2px(int size) {
        return QUI.sp2px(getContext(), size);
    }
}

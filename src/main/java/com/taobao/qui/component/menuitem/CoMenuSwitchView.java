/*
 * Builds a vertical settings row that stacks an optional title, a top divider, a row holding a
 * hidden icon, a single-line label and a check-box switch, a bottom divider, and an optional
 * annotation line. The three-argument constructor runs three steps in order: it sets a few
 * fallback values, reads the styled attributes into fields, then creates the child views from
 * those fields. The public setters update the same fields and push the new value to the matching
 * child view, so stored state and shown state stay in step. Each divider side keeps a stored
 * margin plus a flag, so a side can be switched off and back on without losing its value.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.taobao.qui.R;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeHeadImageView;

/**
 * Qui规范中的设置页面开关cell样式的一个封装
 */
public class CoMenuSwitchView extends LinearLayout {

    private TextView mTitleTextView;

    /**
     * Created hidden, and only made visible by getIconView.
     */
    private CeHeadImageView mIconView;

    private TextView mTextView;

    /**
     * Has the id R.id.setting_item_switch, which the label's layout rules use as their anchor.
     */
    private CheckBox mSwitch;

    private CeDivider mTopLineView;

    private CeDivider mBottomLineView;

    private TextView mAnnotationTextView;

    // 属性值
    private CharSequence mDescText; // 标题文本
    private int mDescTextColor; // 标题文本颜色
    private int mDescTextSize; // 标题文本大小
    private int mDescTextMarginTop; // 标题上面距离
    private int mDescTextMarginBottom; // 标题下面距离
    private int mDescTextMarginLeft; // 标题左面距离
    private int mDescTextMarginRight; // 标题右面距离

    private boolean mNeedTopLine; // 顶部线是否显示
    /**
     * The flag only decides whether mTopLineMarginLeft or 0 is applied, and the stored margin
     * stays unchanged either way; the other three flags work the same way.
     */
    private boolean mNeedTopLineLeftMargin; // 顶部线左面是否留出距边界的空隙
    private boolean mNeedTopLineRightMargin; // 顶部线右面是否留出距边界的空隙
    private int mTopLineColor; // 顶部线的颜色
    private int mTopLineHeight; // 顶部线的高度
    private int mTopLineMarginLeft; // 顶部线左面距边界的空隙
    private int mTopLineMarginRight; // 顶部线右面距边界的空隙

    private boolean mNeedBottomLine; // 底部线是否显示
    private boolean mNeedBottomLineLeftMargin; // 底部线左面是否留出距边界的空隙
    private boolean mNeedBottomLineRightMargin; // 底部线右面是否留出距边界的空隙
    private int mBottomLineColor; // 底部线的颜色
    private int mBottomLineHeight; // 底部线的高度
    private int mBottomLineMarginLeft; // 底部线左面距边界的空隙
    private int mBottomLineMarginRight; // 底部线右面距边界的空隙

    /**
     * Falls back to WRAP_CONTENT (set in initDefaultAttrs) when no attribute or style gives a
     * height.
     */
    private int mItemHeight; // 条目高度
    private Drawable mItemBackgroundDrawable; // 条目的背景drawable对象
    private int mItemBackgroundColor; // 条目背景颜色
    private int mItemPaddingLeft; // 条目左面padding的空隙
    private int mItemPaddingRight; // 条目右面padding的空隙
    private int mItemPaddingTop; // 条目上面padding的空隙
    private int mItemPaddingBottom; // 条目下面padding的空隙

    private CharSequence mText; // 文本
    private int mTextColor; // 文本颜色
    private int mTextSize; // 文本大小

    private Drawable mSwitchDrawable;// 开关图标
    /**
     * Falls back to WRAP_CONTENT unless an attribute supplies a pixel size.
     */
    private int mSwitchWidth; // 开关宽
    private int mSwitchHeight; // 开关高

    private CharSequence mAnnotationText; // 开关下的注释文本
    private int mAnnotationTextSize; // 开关下的注释文本的大小
    private int mAnnotationTextColor; // 开关下的注释文本的颜色
    private int mAnnotationTextTopMargin; // 开关下的注释文本的的top边距
    private int mAnnotationTextRightMargin; // 开关下的注释文本的的right边距
    private int mAnnotationTextBottomMargin; // 开关下的注释文本的的bottom边距
    private int mAnnotationTextLeftMargin; // 开关下的注释文本的的left边距


    /**
     * Passes null attributes, so only the theme's default style and the fallback style supply
     * values.
     */
    public CoMenuSwitchView(Context context) {
        this(context, null);
    }

    public CoMenuSwitchView(Context context, AttributeSet attrs) {
        // Resolves defaults through the theme attribute R.attr.CoMenuSwitchStyle.
        this(context, attrs, R.attr.CoMenuSwitchStyle);
    }

    public CoMenuSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order matters: init reads fallbacks that initDefaultAttrs has just set, and
        // initViews builds every child from the fields that init fills.
        initDefaultAttrs();
        init(context, attrs, defStyleAttr);
        initViews();
    }

    private void initDefaultAttrs() {
        // These values are the fallbacks passed to init; if no attribute overrides them,
        // WRAP_CONTENT reaches the LayoutParams unchanged.
        mSwitchHeight = LayoutParams.WRAP_CONTENT;
        mSwitchWidth = LayoutParams.WRAP_CONTENT;

        // Without a height attribute, both dividers are one pixel tall.
        mBottomLineHeight = 1;
        mTopLineHeight = 1;

        mItemHeight = LayoutParams.WRAP_CONTENT;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values come first from the XML attributes, then from the style that defStyleAttr points
        // to in the theme; R.style.CoMenuSwitchTheme is used only when that theme attribute is 0
        // or not found. Each fallback is the field's current value, which is 0 or false unless
        // initDefaultAttrs set it.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoMenuSwitchView, defStyleAttr, R.style.CoMenuSwitchTheme);
        // 标题文本
        mDescText = typedArray.getString(R.styleable.CoMenuSwitchView_setting_item_title_text);
        // An unset color falls back to 0, which is fully transparent, so a style must supply the
        // colors for the text to show.
        mDescTextColor = typedArray.getColor(R.styleable.CoMenuSwitchView_setting_item_title_text_color, mDescTextColor);
        mDescTextSize = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_size, mDescTextSize);
        mDescTextMarginTop = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_margin_top, mDescTextMarginTop);
        mDescTextMarginBottom = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_margin_bottom, mDescTextMarginBottom);
        mDescTextMarginLeft = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_margin_left, mDescTextMarginLeft);
        mDescTextMarginRight = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_title_text_margin_right, mDescTextMarginRight);

        // 顶部线
        mNeedTopLine = typedArray.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_top_line, mNeedTopLine);
        mNeedTopLineLeftMargin = typedArray.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_top_line_left_margin, mNeedTopLineLeftMargin);
        mNeedTopLineRightMargin = typedArray.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_top_line_right_margin, mNeedTopLineRightMargin);
        mTopLineColor = typedArray.getColor(R.styleable.CoMenuSwitchView_setting_item_top_line_color, mTopLineColor);
        mTopLineHeight = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_top_line_height, mBottomLineHeight);
        mTopLineMarginLeft = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_top_line_left_margin, mTopLineMarginLeft);
        mTopLineMarginRight = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_top_line_right_margin, mTopLineMarginRight);

        // 底部线
        mNeedBottomLine = typedArray.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_bottom_line, mNeedBottomLine);
        mNeedBottomLineLeftMargin = typedArray.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_bottom_line_left_margin, mNeedBottomLineLeftMargin);
        mNeedBottomLineRightMargin = typedArray.getBoolean(R.styleable.CoMenuSwitchView_setting_item_need_bottom_line_right_margin, mNeedBottomLineRightMargin);
        mBottomLineColor = typedArray.getColor(R.styleable.CoMenuSwitchView_setting_item_bottom_line_color, mBottomLineColor);
        mBottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_bottom_line_height, mBottomLineHeight);
        mBottomLineMarginLeft = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_bottom_line_left_margin, mBottomLineMarginLeft);
        mBottomLineMarginRight = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_bottom_line_right_margin, mBottomLineMarginRight);

        // 条目布局
        mItemHeight = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_height, mItemHeight);
        // Returns null when the attribute is unset, and the row then gets no background.
        mItemBackgroundDrawable = typedArray.getDrawable(R.styleable.CoMenuSwitchView_setting_item_background);
        mItemBackgroundColor = typedArray.getColor(R.styleable.CoMenuSwitchView_setting_item_background_color, getResources().getColor(R.color.setting_item_background));
        mItemPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_padding_left, mItemPaddingLeft);
        mItemPaddingRight = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_padding_right, mItemPaddingRight);
        // Top and bottom padding fall back to 0 rather than to a field.
        mItemPaddingTop = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_padding_top, 0);
        mItemPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_padding_bottom, 0);

        // getString returns null when unset; the label view accepts null, while the title and
        // annotation are hidden when empty.
        mText = typedArray.getString(R.styleable.CoMenuSwitchView_setting_item_text);
        mTextColor = typedArray.getColor(R.styleable.CoMenuSwitchView_setting_item_text_color, mTextColor);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_text_size, mTextSize);

        mSwitchDrawable = typedArray.getDrawable(R.styleable.CoMenuSwitchView_setting_item_switch_drawable);
        // getDimensionPixelOffset truncates the size instead of rounding it, and keeps the
        // WRAP_CONTENT fallback when the attribute is missing.
        mSwitchWidth = typedArray.getDimensionPixelOffset(R.styleable.CoMenuSwitchView_setting_item_switch_width, mSwitchWidth);
        mSwitchHeight = typedArray.getDimensionPixelOffset(R.styleable.CoMenuSwitchView_setting_item_switch_height, mSwitchHeight);

        // 开关下的注释文本
        mAnnotationText = typedArray.getString(R.styleable.CoMenuSwitchView_setting_item_annotation_text);
        mAnnotationTextSize = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_size, mAnnotationTextSize);
        mAnnotationTextColor = typedArray.getColor(R.styleable.CoMenuSwitchView_setting_item_annotation_text_color, mAnnotationTextColor);
        mAnnotationTextTopMargin = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_margin_top, mAnnotationTextTopMargin);
        mAnnotationTextBottomMargin = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_margin_bottom, mAnnotationTextBottomMargin);
        mAnnotationTextLeftMargin = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_margin_left, mAnnotationTextLeftMargin);
        mAnnotationTextRightMargin = typedArray.getDimensionPixelSize(R.styleable.CoMenuSwitchView_setting_item_annotation_text_margin_right, mAnnotationTextRightMargin);
        // Every attribute must be read before this line, because the TypedArray cannot be used
        // after recycle.
        typedArray.recycle();
    }

    private void initViews() {
        // Children stack top to bottom in the order they are added below: title, top line, row,
        // bottom line, annotation.
        setOrientation(LinearLayout.VERTICAL);

        //初始化标题
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setText(mDescText);
        mTitleTextView.setTextColor(mDescTextColor);
        // Sizes read from attributes are already in pixels, so the PX unit stops them from being
        // scaled a second time.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextSize);
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // The title margin values are applied as padding inside a full-width view, not as layout
        // margins.
        mTitleTextView.setPadding(mDescTextMarginLeft, mDescTextMarginTop, mDescTextMarginRight, mDescTextMarginBottom);
        addView(mTitleTextView, titleParams);
        // Null or empty text hides the title, but the view stays attached so setTitleText can show
        // it later.
        if (!TextUtils.isEmpty(mDescText)) {
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        // 初始化顶部分割线
        mTopLineView = new CeDivider(getContext());
        mTopLineView.setBackgroundColor(mTopLineColor);
        // With the left flag false and a stored margin of 16, this passes 0 on the left; the 16
        // stays in the field for later use.
        mTopLineView.setMargin(mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        MarginLayoutParams topParams = new MarginLayoutParams(
                LayoutParams.MATCH_PARENT,
                mTopLineHeight
        );
        addView(mTopLineView, topParams);

        if (mNeedTopLine) {
            mTopLineView.setVisibility(View.VISIBLE);
        } else {
            mTopLineView.setVisibility(View.GONE);
        }

        // 初始化条目布局
        RelativeLayout itemLayout = new RelativeLayout(getContext());
        LayoutParams containerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                mItemHeight
        );
        itemLayout.setBackgroundDrawable(mItemBackgroundDrawable);
        itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        addView(itemLayout, containerParams);
        itemLayout.setVerticalGravity(RelativeLayout.CENTER_VERTICAL);
        // 初始化图标
        mIconView = new CeHeadImageView(getContext());
        // The icon is sized now but hidden until getIconView is called.
        mIconView.setVisibility(View.GONE);
        mIconView.setId(R.id.setting_item_icon);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Icon size and spacing come from dimension resources, not from styled attributes.
        iconParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.setting_item_icon_right_margin);
        iconParams.height = getResources().getDimensionPixelOffset(R.dimen.setting_item_icon_size);
        iconParams.width = getResources().getDimensionPixelOffset(R.dimen.setting_item_icon_size);
        itemLayout.addView(mIconView, iconParams);

        // 初始化文本
        mTextView = new TextView(getContext());
        // The MATCH_PARENT width is narrowed by the LEFT_OF and RIGHT_OF rules below, so the label
        // fills the space between the icon and the switch.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        mTextView.setText(mText);
        // A long label is cut off with an end ellipsis instead of wrapping under the switch.
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The switch id is assigned further down; RelativeLayout resolves these rules by id when
        // it measures, so the switch can be added after the label.
        textParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_switch);
        textParams.addRule(RelativeLayout.RIGHT_OF, R.id.setting_item_icon);
        itemLayout.addView(mTextView, textParams);

        // 初始化开关
        mSwitch = new CheckBox(getContext());
        mSwitch.setId(R.id.setting_item_switch);
        // When the attribute is unset, the drawable is null and the check box has no button image.
        mSwitch.setButtonDrawable(mSwitchDrawable);
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
                mSwitchWidth,
                mSwitchHeight
        );
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemLayout.addView(mSwitch, switchParams);

        // 初始化底部线
        mBottomLineView = new CeDivider(getContext());
        mBottomLineView.setBackgroundColor(mBottomLineColor);
        // Applies the same flag-or-zero margin rule as the top divider.
        mBottomLineView.setMargin(mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        MarginLayoutParams bottomParams = new MarginLayoutParams(
                LayoutParams.MATCH_PARENT,
                mBottomLineHeight
        );
        addView(mBottomLineView, bottomParams);
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(View.VISIBLE);
        } else {
            mBottomLineView.setVisibility(View.GONE);
        }

        //开关下的注释文本
        mAnnotationTextView = new TextView(getContext());
        mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        mAnnotationTextView.setTextColor(mAnnotationTextColor);
        mAnnotationTextView.setPadding(mAnnotationTextLeftMargin, mAnnotationTextTopMargin, mAnnotationTextRightMargin, mAnnotationTextBottomMargin);
        // Uses the default params of a vertical LinearLayout, which give full width and wrapped
        // height.
        addView(mAnnotationTextView);
        if (TextUtils.isEmpty(mAnnotationText)) {
            mAnnotationTextView.setVisibility(View.GONE);
        } else {
            // Text is only set when it is non-empty; an empty value just hides the view.
            mAnnotationTextView.setText(mAnnotationText);
            mAnnotationTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取图标控件对象
     *
     * @return 图标控件对象
     */
    public ImageView getIconView() {
        // Getting the icon also makes it visible, so calling this is enough to show an icon slot
        // even before an image is set.
        mIconView.setVisibility(View.VISIBLE);
        return mIconView;
    }

    public boolean isChecked() {
        // Returns false when no switch has been created.
        return mSwitch != null ? mSwitch.isChecked() : false;
    }

    /**
     * 控制底部线是否保留左边距
     *
     * @param need true 使用底部线左边距 false 左边距为0
     */
    public void needBottomLineLeftMargin(boolean need) {
        // true reapplies the stored value through setBottomLineMarginLeft, which also sets the
        // flag; false clears only the flag. For example, with a stored margin of 16, calling false
        // and then true restores 16.
        if (need) {
            setBottomLineMarginLeft(mBottomLineMarginLeft);
        } else {
            mNeedBottomLineLeftMargin = false;
            if (mBottomLineView != null) {
                mBottomLineView.setMargin(0, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
            }
        }
    }

    /**
     * 控制底部线是否保留右边距
     *
     * @param need true 使用底部线右边距 false 右边距为0
     */
    public void needBottomLineRightMargin(boolean need) {
        // Mirrors needBottomLineLeftMargin for the right side, keeping the stored right margin
        // when it is turned off.
        if (need) {
            setBottomLineMarginRight(mBottomLineMarginRight);
        } else {
            mNeedBottomLineRightMargin = false;
            if (mBottomLineView != null) {
                mBottomLineView.setMargin(mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0, 0);
            }
        }
    }

    /**
     * 控制顶部线是否保留左边距
     *
     * @param need true 使用顶部线左边距 false 左边距为0
     */
    public void needTopLineLeftMargin(boolean need) {
        // Mirrors needBottomLineLeftMargin for the top divider's left side.
        if (need) {
            setTopLineMarginLeft(mTopLineMarginLeft);
        } else {
            mNeedTopLineLeftMargin = false;
            if (mTopLineView != null) {
                mTopLineView.setMargin(0, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
            }
        }
    }

    /**
     * 控制顶部线是否保留右边距
     *
     * @param need true 使用顶部线右边距 false 右边距为0
     */
    public void needTopLineRightMargin(boolean need) {
        // Mirrors needBottomLineLeftMargin for the top divider's right side.
        if (need) {
            setTopLineMarginRight(mTopLineMarginRight);
        } else {
            mNeedTopLineRightMargin = false;
            if (mTopLineView != null) {
                mTopLineView.setMargin(mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0, 0);
            }
        }
    }

    /**
     * 设置注释文本
     *
     * @param annotationText 注释文本
     */
    public void setAnnotationText(CharSequence annotationText) {
        this.mAnnotationText = annotationText;
        if (mAnnotationTextView != null) {
            // Empty text only hides the view and leaves the old text in it; the next non-empty
            // call replaces that text.
            if (TextUtils.isEmpty(mAnnotationText)) {
                mAnnotationTextView.setVisibility(View.GONE);
            } else {
                mAnnotationTextView.setText(this.mAnnotationText);
                mAnnotationTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置注释文本颜色
     *
     * @param annotationTextColor 注释文本颜色
     */
    public void setAnnotationTextColor(int annotationTextColor) {
        this.mAnnotationTextColor = annotationTextColor;
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextColor(mAnnotationTextColor);
        }
    }

    /**
     * 设置注释文本字体大小
     *
     * @param annotationTextSize 注释文本字体大小
     */
    public void setAnnotationTextSize(int annotationTextSize) {
        // The argument is in sp and is stored as pixels; at a scaled density of 2.0, 12 becomes 24
        // px.
        this.mAnnotationTextSize = sp2px(annotationTextSize);
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        }
    }

    /**
     * 底部线条颜色
     *
     * @param bottomLineColor 线条颜色值
     */
    public void setBottomLineColor(int bottomLineColor) {
        this.mBottomLineColor = bottomLineColor;
        if (mBottomLineView != null) {
            mBottomLineView.setBackgroundColor(mBottomLineColor);
        }
    }

    /**
     * 底部线条左边距离边界的距离
     *
     * @param bottomLineMarginLeft dimen 距离值
     */
    public void setBottomLineMarginLeft(int bottomLineMarginLeft) {
        // Setting a margin also turns its flag on, so the value takes effect at once even if that
        // side had been switched off.
        mBottomLineMarginLeft = bottomLineMarginLeft;
        mNeedBottomLineLeftMargin = true;
        if (mBottomLineView != null) {
            mBottomLineView.setMargin(mBottomLineMarginLeft, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        }
    }

    /**
     * 底部线条右边距离边界的距离
     *
     * @param bottomLineMarginRight dimen 距离值
     */
    public void setBottomLineMarginRight(int bottomLineMarginRight) {
        // Like setBottomLineMarginLeft, this also turns the right flag on.
        mBottomLineMarginRight = bottomLineMarginRight;
        mNeedBottomLineRightMargin = true;
        if (mBottomLineView != null) {
            mBottomLineView.setMargin(mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0, mBottomLineMarginRight);
        }
    }

    /**
     * 设置开关图标
     *
     * @param drawable 图标Drawable
     */
    public void setButtonDrawable(Drawable drawable) {
        if (mSwitch != null) {
            // Goes straight to the switch; mSwitchDrawable keeps the drawable read from
            // attributes.
            mSwitch.setButtonDrawable(drawable);
        }
    }

    /**
     * 设置开关图标
     *
     * @param resId 开关图标资源id
     */
    public void setButtonDrawable(@DrawableRes int resId) {
        if (mSwitch != null) {
            // Resolves the resource through this view's Resources.
            mSwitch.setButtonDrawable(getResources().getDrawable(resId));
        }
    }


    /**
     * 设置开关状态
     *
     * @param checked 开关状态
     */
    public void setChecked(boolean checked) {
        if (mSwitch != null) {
            // CheckBox.setChecked notifies the check box's own checked-change listener, not the
            // click listener set by setOnClickListener.
            mSwitch.setChecked(checked);
        }
    }

    /**
     * 设置本控件与开关是否可点击
     *
     * @param clickable 是否可点击
     */
    @Override
    public void setClickable(boolean clickable) {
        // Applies the same clickable state to both this view and the switch.
        super.setClickable(clickable);
        mSwitch.setClickable(clickable);
    }

    /**
     * 设置是否展示底部线
     *
     * @param needBottomLine true显示底部线 false隐藏底部线
     */
    public void setNeedBottomLine(boolean needBottomLine) {
        mNeedBottomLine = needBottomLine;
        if (mNeedBottomLine) {
            // Unlike the margin setters, this has no null check and relies on the constructor
            // having built the divider.
            mBottomLineView.setVisibility(View.VISIBLE);
        } else {
            mBottomLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否展示顶部线
     *
     * @param needTopLine true显示顶部线 false隐藏顶部线
     */
    public void setNeedTopLine(boolean needTopLine) {
        mNeedTopLine = needTopLine;
        if (mNeedTopLine) {
            mTopLineView.setVisibility(View.VISIBLE);
        } else {
            mTopLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置开关的点击事件, 回调时传入本控件
     *
     * @param listener 点击监听
     */
    @Override
    public void setOnClickListener(@Nullable final OnClickListener listener) {
        // The listener is attached only to the switch, and the row itself gets none because super
        // is not called; the callback receives this view rather than the check box.
        if (mSwitch != null) {
            // The tag is read from this view when this method runs, so R.id.cui_action_tag must be
            // set before this call to be copied.
            mSwitch.setTag(R.id.cui_action_tag, getTag(R.id.cui_action_tag));
            mSwitch.setClickable(false);
            mSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, the switch still gets a click handler that does
                    // nothing.
                    if (listener != null) {
                        listener.onClick(CoMenuSwitchView.this);
                    }
                }
            });
        }
    }

    /**
     * 开关展示的文本信息
     *
     * @param text 开关展示的文本信息
     */
    public void setText(CharSequence text) {
        mText = text;
        // Empty text leaves the label's current text in place instead of hiding it.
        if (mTextView != null && !TextUtils.isEmpty(text)) {
            mTextView.setText(mText);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开关内容加粗
     * <p>
     * 调用后开关的Text部分将被加粗 此属性不提供自定义样式
     * </p>
     */
    public void setTextBold() {
        if (mTextView != null) {
            // A null typeface with BOLD makes TextView pick the default bold typeface.
            mTextView.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * 开关内容文本颜色值
     *
     * @param textColor color值
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        if (mTextView != null) {
            mTextView.setTextColor(mTextColor);
        }
    }

    /**
     * 开关内容文本大小
     *
     * @param textSize 开关内容文本大小
     */
    public void setTextSize(int textSize) {
        // The pixel value is stored, while the raw value goes to setTextSize(float), which
        // TextView reads as sp; both describe the same size.
        mTextSize = sp2px(textSize);
        if (mTextView != null) {
            mTextView.setTextSize(textSize);
        }
    }

    /**
     * 标题文本信息
     *
     * @param titleText 标题文本信息
     */
    public void setTitleText(CharSequence titleText) {
        // Unlike setText, empty text here hides the title.
        mDescText = titleText;
        if (mTitleTextView != null) {
            if (!TextUtils.isEmpty(titleText)) {
                mTitleTextView.setText(mDescText);
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 标题文本颜色值
     *
     * @param titleTextColor 标题文本颜色值
     */
    public void setTitleTextColor(int titleTextColor) {
        mDescTextColor = titleTextColor;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(mDescTextColor);
        }
    }

    /**
     * 标题文本大小
     *
     * @param titleTextSize 标题文本大小
     */
    public void setTitleTextSize(int titleTextSize) {
        // Same as setTextSize: pixels are stored and sp is applied, so the shown size matches the
        // stored one.
        mDescTextSize = sp2px(titleTextSize);
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(titleTextSize);
        }
    }

    /**
     * 顶部线条颜色
     *
     * @param topLineColor 顶部线条颜色
     */
    public void setTopLineColor(int topLineColor) {
        mTopLineColor = topLineColor;
        if (mTopLineView != null) {
            mTopLineView.setBackgroundColor(mTopLineColor);
        }
    }

    /**
     * 顶部线条左边距离边界的距离
     *
     * @param topLineMarginLeft dimen 距离值
     */
    public void setTopLineMarginLeft(int topLineMarginLeft) {
        // Setting the value also turns the left flag on, the same as the bottom-line setter.
        mTopLineMarginLeft = topLineMarginLeft;
        mNeedTopLineLeftMargin = true;
        if (mTopLineView != null) {
            // Updates the stored left margin and applies the right side according to its need flag.
            mTopLineView.setMargin(mTopLineMarginLeft, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        }
    }

    /**
     * 顶部线条右边距离边界的距离
     *
     * @param topLineMarginRight dimen 距离值
     */
    public void setTopLineMarginRight(int topLineMarginRight) {
        // Setting the value also turns the right flag on.
        mTopLineMarginRight = topLineMarginRight;
        mNeedTopLineRightMargin = true;
        if (mTopLineView != null) {
            // Updates the stored right margin and applies the left side according to its need flag.
            mTopLineView.setMargin(mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0, mTopLineMarginRight);
        }
    }

    private int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Converts sp to pixels using the scaled density; at 1.5, 15 sp gives 22.5, which is stored as
     * 22.
     */
    private int sp2px(int value) {
        // Uses the SP unit with the display metrics and truncates the result to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}

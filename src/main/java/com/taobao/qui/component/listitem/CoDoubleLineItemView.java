/*
 * Builds a two-line list row by inflating a layout once and caching its child views in fields,
 * which the setters and getters then expose. Construction inflates and adds the row, then hides
 * the optional parts so that each setter reveals only what the caller fills in. Most setters
 * ignore a null argument and leave the current state as it was, rather than hiding their view. The
 * describe icon sits beside the describe text when that text is visible, and is centered in the
 * right area otherwise, so setDescribeText re-runs the drawable placement. The divider's left
 * indent is derived from the head image and checkbox state, and it is recalculated whenever the
 * checkbox is toggled.
 */
package com.taobao.qui.component.listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.taobao.qui.R;
import com.taobao.qui.cell.CeBubble;
import com.taobao.qui.cell.CeButton;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.cell.CeIconFontTextView;

public class CoDoubleLineItemView extends RelativeLayout {

    private Context mContext;

    private View mView;
    /**
     * Set once setViewVisibility has run, so the initial hiding happens only once per instance.
     */
    private boolean mIsViewVisibilityInited;

    /**
     * Last value passed to showDividerMargin; showCheckBox reuses it to recompute the indent.
     */
    private boolean mIsShowDividerMargin = false;
    /**
     * Tracks checkbox visibility for the divider indent, because showDividerMargin reads this flag
     * rather than the checkbox's own visibility.
     */
    private boolean mIsCheckBoxShow = false;

    private RelativeLayout mItemView;
    public CeDivider mDividerView;

    public TextView mGroupTitleView;
    public CheckBox mCheckBox;
    public CeHeadImageView mHeadImageView;

    public TextView mTitleTextView;
    public LinearLayout mCustomLayout;
    public TextView mContentNotifyTextView;
    public TextView mContentTextView;

    public TextView mRightTextView;
    public ImageView mRightImageView;
    private ImageView mCenterImageView;
    public CeIconFontTextView mRightImageTextView;
    private CeIconFontTextView mCenterImageTextView;

    public CeButton mRightButtonView;

    private CeBubble mNotRemindBubble;
    private CeBubble mUnreadBubble;

    /**
     * Holds the right-side describe text, icons and button. It is hidden at creation and made
     * visible by setDescribeIcon or setButton, and nothing in this class hides it again after
     * that.
     */
    private RelativeLayout mRightContent;

    public CoDoubleLineItemView(Context context) {
        this(context, null);
    }

    public CoDoubleLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoDoubleLineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // createItemView inflates without attaching, so the row has to be added here; every field
        // is bound before the constructor returns, and setters only work after construction.
        this.addView(createItemView(this));
    }

    /**
     * 设置背景色
     * @param color
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Colors the inflated row rather than this RelativeLayout itself.
        mItemView.setBackgroundColor(color);
    }

    public void setDividerColor(@ColorInt int color) {
        mDividerView.setBackgroundColor(color);
    }

    /**
     * 创建列表项视图
     *
     * @param parent
     * @return
     */
    private View createItemView(ViewGroup parent) {
        // Returns the cached row if it was already built, so a second call neither inflates a new
        // layout nor rebinds the fields.
        if (mView != null) {
            return mView;
        }

        LayoutInflater layoutInflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent without attaching lets the layout root's params be generated for a
        // RelativeLayout, while the constructor does the actual adding.
        mView = layoutInflater.inflate(R.layout.qui_double_line_item, parent, false);
        mItemView = mView.findViewById(R.id.item_layout);
        mGroupTitleView = mView.findViewById(R.id.group_title);
        mCheckBox = mView.findViewById(R.id.check_box);
        mHeadImageView = mView.findViewById(R.id.head_icon);
        mTitleTextView = mView.findViewById(R.id.title);
        mCustomLayout = mView.findViewById(R.id.custom_layout);
        mContentNotifyTextView = mView.findViewById(R.id.content_notify);
        mContentTextView = mView.findViewById(R.id.content);
        mRightTextView = mView.findViewById(R.id.describe);
        mRightImageView = mView.findViewById(R.id.describe_icon);
        mCenterImageView = mView.findViewById(R.id.center_describe_icon);
        mRightImageTextView = mView.findViewById(R.id.iconfont_describe_icon);
        mCenterImageTextView = mView.findViewById(R.id.iconfont_center_describe_icon);
        mRightButtonView = mView.findViewById(R.id.right_button);
        mDividerView = mView.findViewById(R.id.divider);
        mUnreadBubble = mView.findViewById(R.id.unread);
        mNotRemindBubble = mView.findViewById(R.id.not_remind);
        mRightContent = mView.findViewById(R.id.right_content);
        // Must run after the lookups above, because it dereferences the bound fields.
        setViewVisibility();
        return mView;
    }

    /**
     * 是否显示分割线边距
     *
     * @param showDividerMargin
     */
    public void showDividerMargin(boolean showDividerMargin) {
        mIsShowDividerMargin = showDividerMargin;
        // The base indent is the page side padding when the margin is enabled, and zero otherwise,
        // which lets the divider start at the left edge.
        int leftMargin = showDividerMargin ? getResources().getDimensionPixelSize(
            R.dimen.qui_padding_page_left_and_right) : 0;
        if (showDividerMargin) {
            // Head visibility is read at call time, so call this after setHeadImageView. With a
            // hypothetical padding of 16, margin of 12 and head size of 40, the indent is 16 + 12
            // + 40 = 68.
            if (mHeadImageView.getVisibility() == View.VISIBLE) {
                leftMargin = leftMargin
                    + getResources().getDimensionPixelSize(R.dimen.qui_image_text_big_margin)
                    + mHeadImageView.getHeadSize();
            }
            // A shown checkbox adds another big margin plus the icon size; with a margin of 12 and
            // an icon of 20, the 68 above grows to 100.
            if (mIsCheckBoxShow) {
                leftMargin = leftMargin
                    + getResources().getDimensionPixelSize(R.dimen.qui_image_text_big_margin)
                    + getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_icon_size);
            }
        }
        mDividerView.setMargin(leftMargin, 0);
    }

    /**
     * 设置描述图标，无描述文字时居中显示
     *
     * @param drawable
     */
    public void setDescribeIcon(Drawable drawable) {
        // A null drawable hides both image slots but leaves mRightContent as it was.
        if (checkNull(drawable)) {
            mRightImageView.setImageDrawable(drawable);
            mCenterImageView.setImageDrawable(drawable);

            // Both slots hold the same drawable and only one is shown: the centered slot when the
            // describe text is gone, the right slot otherwise. The result therefore depends on
            // whether setDescribeText ran first.
            if (mRightTextView.getVisibility() == View.GONE) {
                mRightImageView.setVisibility(View.GONE);
                mCenterImageView.setVisibility(View.VISIBLE);
            } else {
                mRightImageView.setVisibility(View.VISIBLE);
                mCenterImageView.setVisibility(View.GONE);
            }

            mRightContent.setVisibility(View.VISIBLE);
        } else {
            mRightImageView.setVisibility(View.GONE);
            mCenterImageView.setVisibility(View.GONE);
        }
    }

    /**
     * @param unicodeStr unicode形式的阿里iconfont图标
     * @param colorId     颜色值
     */
    public void setDescribeIcon(String unicodeStr, int colorId) {
        if (checkNull(unicodeStr)) {
            mRightImageTextView.setText(unicodeStr);
            // colorId is a color resource id resolved through getResources, not a packed color
            // value.
            mRightImageTextView.setTextColor(getResources().getColor(colorId));

            mCenterImageTextView.setText(unicodeStr);
            mCenterImageTextView.setTextColor(getResources().getColor(colorId));

            // Same placement rule as the drawable overload, applied to the iconfont slots.
            // setDescribeText does not re-run this overload, so set the text first for the icon to
            // land beside it.
            if (mRightTextView.getVisibility() == View.GONE) {
                mRightImageTextView.setVisibility(View.GONE);
                mCenterImageTextView.setVisibility(View.VISIBLE);
            } else {
                mRightImageTextView.setVisibility(View.VISIBLE);
                mCenterImageTextView.setVisibility(View.GONE);
            }

            mRightContent.setVisibility(View.VISIBLE);
        } else {
            mRightImageTextView.setVisibility(View.GONE);
            mCenterImageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置描述文字，并刷新描述图标位置
     *
     * @param describeText
     */
    public void setDescribeText(CharSequence describeText) {
        // A null argument leaves the text and its visibility unchanged; the text is not hidden.
        if (checkNull(describeText)) {
            mRightTextView.setText(describeText);
            mRightTextView.setVisibility(View.VISIBLE);

            // Re-runs placement using the drawable already in the right slot, which moves a
            // centered icon beside the now-visible text. If that slot holds no drawable, both
            // image slots end up hidden.
            setDescribeIcon(mRightImageView.getDrawable());
        }
    }

    /**
     * 设置分组标题
     *
     * @param title
     */
    public void setGroupTitle(String title) {
        // Shown unconditionally, even for a null or empty title.
        mGroupTitleView.setText(title);
        mGroupTitleView.setVisibility(VISIBLE);
    }

    /**
     * 设置头像
     *
     * @param drawable
     */
    public void setHeadImageView(Drawable drawable) {
        if (checkNull(drawable)) {
            mHeadImageView.setImageDrawable(drawable);
            mHeadImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置按钮
     *
     * @param text
     * @param onClickListener
     * @param isPositive
     */
    public void setButton(String text, OnClickListener onClickListener, boolean isPositive) {
        if (checkNull(text)) {
            mRightButtonView.setIsPositive(isPositive);
            mRightButtonView.setText(text);
            mRightButtonView.setOnClickListener(onClickListener);
            mRightButtonView.setVisibility(VISIBLE);
            mRightContent.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param charSequence
     */
    public void setTitleText(CharSequence charSequence) {
        if (checkNull(charSequence)) {
            mTitleTextView.setText(charSequence);
            mTitleTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * 增加自定义布局
     *
     * @param view
     */
    public void addCustomView(View view) {
        if (checkNull(view)) {
            // Replaces any previous custom view, so the layout holds at most one child added
            // through this method.
            mCustomLayout.removeAllViews();
            mCustomLayout.addView(view);
            mCustomLayout.setVisibility(VISIBLE);
        }
    }

    public void setContentNotifyText(CharSequence charSequence) {
        // Unlike the other text setters, a null or empty text hides this view.
        if (TextUtils.isEmpty(charSequence)) {
            mContentNotifyTextView.setVisibility(GONE);
        } else {
            mContentNotifyTextView.setText(charSequence);
            mContentNotifyTextView.setVisibility(VISIBLE);
        }
    }

    public void setContentNotifyTextColor(@ColorInt int color) {
        // Zero selects the default content color resource, so a fully transparent color (0) cannot
        // be set through this method.
        if (color == 0) {
            mContentNotifyTextView.setTextColor(getResources().getColor(R.color.qui_content_text_color));
        } else {
            mContentNotifyTextView.setTextColor(color);
        }
    }

    public void setContentText(CharSequence charSequence) {
        if (checkNull(charSequence)) {
            mContentTextView.setText(charSequence);
            mContentTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置是否显示 checkbox
     *
     * @param isChecked
     */
    public void showCheckBox(boolean isChecked) {
        // The flag controls visibility only; the CheckBox's checked state is untouched.
        if (isChecked) {
            mCheckBox.setVisibility(VISIBLE);
            mIsCheckBoxShow = true;
        } else {
            mCheckBox.setVisibility(GONE);
            mIsCheckBoxShow = false;
        }
        // Recomputes the divider indent with the last requested margin setting, so the indent
        // matches the new checkbox state.
        showDividerMargin(mIsShowDividerMargin);
    }

    private boolean checkNull(Object o) {
        return o != null;
    }

    private void setViewVisibility() {
        if (mIsViewVisibilityInited) {
            return;
        }
        mIsViewVisibilityInited = true;
        // Views not listed here keep the visibility set by the layout; only these optional parts
        // start out hidden.
        mCheckBox.setVisibility(GONE);
        mContentTextView.setVisibility(GONE);
        mRightTextView.setVisibility(GONE);
        mRightImageView.setVisibility(GONE);
        mCenterImageView.setVisibility(GONE);
        mRightImageTextView.setVisibility(GONE);
        mCenterImageTextView.setVisibility(GONE);
        mRightButtonView.setVisibility(GONE);
        mRightContent.setVisibility(GONE);
    }

    public CeButton getButton() {
        return mRightButtonView;
    }

    public TextView getContentNotifyTextView() {
        return mContentNotifyTextView;
    }

    public TextView getContentTextView() {
        return mContentTextView;
    }

    public CeHeadImageView getHeadImageView() {
        return mHeadImageView;
    }

    public CeBubble getNotRemindBubble() {
        return mNotRemindBubble;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public CeBubble getUnreadBubble() {
        return mUnreadBubble;
    }
}

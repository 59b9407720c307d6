/*
 * Builds a one-line list row from an inflated layout and caches its child views in fields, which
 * the setters and getters expose. Construction inflates the layout, sets the head image to its
 * first head type and hides the group title, checkbox, right icons and right button, so callers
 * reveal only the parts they set. setType switches the row between a normal height and a taller
 * height, together with the matching head type. The divider's left indent is derived from head
 * image visibility and checkbox state, and it is recomputed whenever the checkbox is toggled. A
 * checkable flag only swaps the checkbox background, and isCheckAble reports it back.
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

import androidx.annotation.UiThread;

import com.taobao.qui.R;
import com.taobao.qui.cell.CeButton;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.cell.CeIconFontTextView;

public class CoSingleLineItemView extends RelativeLayout {

    /**
     * Selects the row height and head type that setType applies.
     */
    public enum ItemType {
        /**
         * NORMAL:普通高度列表项；<br/>
         * BIG:双行高度列表项。
         */
        NORMAL(1), BIG(2);

        private int mType;

        ItemType(int type) {
            mType = type;
        }
    }

    private static final String TAG = "CoSingleLineItem";

    private Context mContext;

    /**
     * Guards initViewVisibility so the initial hiding runs once; it is set during construction, so
     * later calls from showCheckBox return immediately.
     */
    private boolean mIsViewVisibilityInited;
    /**
     * Last value given to showDividerMargin, reused when the checkbox is toggled.
     */
    private boolean mIsShowDividerMargin = false;
    private boolean mIsCheckBoxShow = false;

    public CeDivider mDividerView;
    public TextView mGroupTitleView;
    public CheckBox mCheckBox;
    public CeHeadImageView mHeadImageView;
    public TextView mTitleTextView;
    public LinearLayout mCustomLayout;
    public TextView mRightTextView;
    public ImageView mRightIconImageView;
    public CeIconFontTextView mRightIconTextView;
    public CeButton mRightButtonView;
    private LinearLayout mItemLayout;
    /**
     * Defaults to true and changes only through setCheckAble; within this class, only isCheckAble
     * reads it.
     */
    private boolean isCheckAble = true;

    public CoSingleLineItemView(Context context) {
        this(context, null);
    }

    public CoSingleLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoSingleLineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // inflate does not attach the row, so it is added to this layout here.
        this.addView(createItemView(this));
    }

    /**
     * 增加自定义布局
     * @param view
     */
    public void addCustomView(View view) {
        if (checkNull(view)) {
            // Replaces any previous custom view, so the layout keeps at most one child added
            // through this method.
            mCustomLayout.removeAllViews();
            mCustomLayout.addView(view);
            mCustomLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置按钮
     * @param text
     * @param onClickListener
     * @param isPositive
     */
    public void setButton(String text, OnClickListener onClickListener, boolean isPositive) {
        // A null text leaves the button as it was, including its visibility and listener.
        if (checkNull(text)) {
            mRightButtonView.setIsPositive(isPositive);
            mRightButtonView.setText(text);
            mRightButtonView.setOnClickListener(onClickListener);
            mRightButtonView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置 checkbox 是否可勾选
     * @param checkAble
     */
    @UiThread
    public void setCheckAble(boolean checkAble) {
        isCheckAble = checkAble;
        if (checkAble) {
            // Only the background drawable changes. Nothing here disables or unchecks the
            // CheckBox, so callers can consult isCheckAble when handling clicks.
            mCheckBox.setBackgroundResource(R.drawable.qui_check_box);
        } else {
            mCheckBox.setBackgroundResource(R.drawable.checkbox_uncheckable);

        }
    }

    /**
     * 设置 Divider 是否可见
     * @param visibility
     */
    public void setDividerVisible(boolean visibility) {
        // Returns without effect when the layout had no divider view to bind.
        if(mDividerView==null){
            return;
        }
        if (visibility) {
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置分组标题
     * @param title
     */
    public void setGroupTitle(String title) {
        // Shown even when the title is null.
        mGroupTitleView.setText(title);
        mGroupTitleView.setVisibility(VISIBLE);
    }

    /**
     * 设置头像
     * @param drawable
     */
    public void setHeadImageView(Drawable drawable) {
        if (checkNull(drawable)) {
            mHeadImageView.setImageDrawable(drawable);
            mHeadImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右侧icon
     * @param drawable
     */
    public void setRightImageIcon(Drawable drawable) {
        // A null drawable hides the image icon. The iconfont icon is handled separately, so both
        // can be visible at once.
        if (checkNull(drawable)) {
            mRightIconImageView.setImageDrawable(drawable);
            mRightIconImageView.setVisibility(VISIBLE);
        } else {
            mRightIconImageView.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧icon
     * @param unicodeStr unicode形式的阿里iconfont图标
     * @param colorId 设置颜色
     */
    public void setRightImageIcon(String unicodeStr, int colorId) {
        if (checkNull(unicodeStr)) {
            mRightIconTextView.setText(unicodeStr);
            // colorId is a color resource id, resolved through getResources.
            mRightIconTextView.setTextColor(getResources().getColor(colorId));
            mRightIconTextView.setVisibility(VISIBLE);
        } else {
            mRightIconTextView.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧副标题
     * @param text
     */
    public void setRightText(String text) {
        // Null and empty strings both hide the text.
        if (!checkNull(text) || TextUtils.isEmpty(text)) {
            mRightTextView.setVisibility(GONE);
        } else {
            mRightTextView.setText(text);
            mRightTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置是否显示 checkbox
     * @param isChecked
     */
    public void showCheckBox(boolean isChecked) {
        // A no-op after construction, since createItemView has already run it.
        initViewVisibility();
        if (isChecked) {
            mCheckBox.setVisibility(VISIBLE);
        } else {
            mCheckBox.setVisibility(GONE);
        }
        // Stored for showDividerMargin, which reads this flag rather than the checkbox visibility.
        mIsCheckBoxShow = isChecked;
        showDividerMargin(mIsShowDividerMargin);
    }

    /**
     * 是否显示分割线边距
     * @param showDividerMargin
     */
    public void showDividerMargin(boolean showDividerMargin) {
        mIsShowDividerMargin = showDividerMargin;

        int leftMargin = showDividerMargin ? getResources().getDimensionPixelSize(
            R.dimen.qui_padding_page_left_and_right) : 0;
        if (showDividerMargin) {
            // Uses the smaller image-text margin for the head, while the checkbox term below uses
            // the big margin. With a hypothetical padding of 16, margin of 8 and head size of 32,
            // the indent is 56.
            if (mHeadImageView.getVisibility() == View.VISIBLE) {
                leftMargin = leftMargin
                    + getResources().getDimensionPixelSize(R.dimen.qui_image_text_margin)
                    + mHeadImageView.getHeadSize();
            }
            // With a big margin of 12 and an icon size of 20, a shown checkbox adds 32, giving 88
            // in the example above.
            if (mIsCheckBoxShow) {
                leftMargin = leftMargin
                    + getResources().getDimensionPixelSize(R.dimen.qui_image_text_big_margin)
                    + getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_icon_size);
            }
        }
        mDividerView.setMargin(leftMargin, 0);
    }

    /**
     * 标题
     * @param title
     */
    public void setTitleText(String title) {
        if (checkNull(title)) {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置 CoSingleLineItem 行类型
     */
    public void setType(ItemType itemType) {
        // Edits the existing layout params in place, and a null itemType changes nothing. The
        // divider indent computed earlier from getHeadSize is not refreshed here, so call
        // showDividerMargin afterwards if it is in use.
        ViewGroup.LayoutParams itemParams = mItemLayout.getLayoutParams();
        if (itemType == ItemType.NORMAL) {
            itemParams.height = getResources().getDimensionPixelSize(
                R.dimen.qui_single_line_item_height);
            mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);
        } else if (itemType == ItemType.BIG) {
            itemParams.height = getResources().getDimensionPixelSize(
                R.dimen.qui_double_line_item_height);
            mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_3);
        }
    }

    private View createItemView(ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.qui_single_line_item, parent, false);
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mGroupTitleView = itemView.findViewById(R.id.group_title);
        mCheckBox = itemView.findViewById(R.id.check_box);
        mHeadImageView = itemView.findViewById(R.id.left_icon);
        // Starts with the same head type that setType(NORMAL) selects.
        CeHeadImageView.HeadType headType = CeHeadImageView.HeadType.HEAD_TYPE_1;
        mHeadImageView.setHeadType(headType);
        mTitleTextView = itemView.findViewById(R.id.title);
        mCustomLayout = itemView.findViewById(R.id.custom_layout);
        mRightIconImageView = itemView.findViewById(R.id.right_icon);
        mRightIconTextView = itemView.findViewById(R.id.iconfont_right_icon);
        mRightButtonView = itemView.findViewById(R.id.right_button);
        mRightTextView = itemView.findViewById(R.id.right_text);
        mDividerView = itemView.findViewById(R.id.divider);
        // The title, head image, custom layout, right text and divider keep their layout
        // visibility; only the views hidden in initViewVisibility start out gone.
        initViewVisibility();
        return itemView;
    }

    private boolean checkNull(Object o) {
        return o != null;
    }

    private void initViewVisibility() {
        if (mIsViewVisibilityInited) {
            return;
        }
        mIsViewVisibilityInited = true;
        mGroupTitleView.setVisibility(GONE);
        mCheckBox.setVisibility(GONE);
        mRightIconImageView.setVisibility(GONE);
        mRightIconTextView.setVisibility(GONE);
        mRightButtonView.setVisibility(GONE);
    }

    public CeButton getButton() {
        return mRightButtonView;
    }

    public CeHeadImageView getHeadImageView() {
        return mHeadImageView;
    }

    /**
     * 返回当前 CheckBox 可勾选性
     * @return
     */
    public boolean isCheckAble() {
        return isCheckAble;
    }
}

/*
 * Builds a vertical list of settings rows from a list of SettingsItem records and reports row
 * clicks to one listener. initSettingItems stores the caller's list and rebuilds every child.
 * notifyDataSetChanged rebuilds from that stored list. notifyDataItemChanged refreshes one child
 * in place, but falls back to a full rebuild when that item's title or annotation changed, because
 * those texts decide the lines drawn on neighbouring rows. Each child carries its SettingsItem as
 * a view tag, which onClick reads. initSettingItems must run before either notify method, since
 * both read the stored list.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.qui.R;
import com.taobao.qui.cell.CeDivider;

import java.util.List;

/**
 * A vertical LinearLayout whose children are rebuilt from the item list. It acts as its own click
 * listener for nav, normal and switch rows.
 */
public class CoMenuItemListView extends LinearLayout implements View.OnClickListener {
    /**
     * The caller's own list, kept by reference. Edits the caller makes to these items are what the
     * notify methods pick up, and child i always matches index i after a rebuild.
     */
    private List<SettingsItem> settingsItemList;
    private OnItemClickListener onItemClickListener;

    public CoMenuItemListView(Context context) {
        this(context, null);
    }

    public CoMenuItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoMenuItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rows stack top to bottom in insertion order, so a child index equals a list index, which
        // notifyDataItemChanged and onClick rely on.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Use after items are added, removed or reordered. Also use after any change that affects
     * neighbouring rows, since only a full rebuild recomputes every row's lines.
     */
    public void notifyDataSetChanged() {
        initItemViews(settingsItemList);
    }

    /**
     * Creates one view per item in list order and picks the view class from the item's type. It
     * binds the item's fields, then decides the top and bottom lines from the row's position and
     * its neighbours' type, title and annotation. Divider items become fixed-height transparent
     * spacers.
     */
    private void initItemViews(List<SettingsItem> settingsItemList) {
        // Clearing first keeps child indices aligned with list indices; an empty list leaves the
        // view with no rows.
        removeAllViews();
        Context context = getContext();
        int size;
        for (int i = 0; i < settingsItemList.size(); i++) {
            // The list is not modified inside the loop, so size stays the same on every pass.
            size = settingsItemList.size();
            final SettingsItem settingsItem = settingsItemList.get(i);
            View v = null;
            switch (settingsItem.getType()) {
                case SettingsItem.TYPE_NAV:v = new CoMenuNavView(context);
                    break;
                // CoMenuNormalView extends CoMenuNavView, so normal rows also take the nav branch
                // below, including its line rules and click handling.
                case SettingsItem.TYPE_NORMAL:
                    v = new CoMenuNormalView(context);
                    break;
                case SettingsItem.TYPE_SWITCH:v = new CoMenuSwitchView(context);
                    break;
                case SettingsItem.TYPE_DIVIDER:v = new CeDivider(context);
                    break;
                default:
                    break;
            }
            // This tag is how onClick maps a clicked view back to its item.
            v.setTag(R.id.tag_menu_item_info, settingsItem);
            if (v instanceof CoMenuNavView) {
                CoMenuNavView navView = (CoMenuNavView) v;
                // Line colors are set before any of the line switches below, on every rebuild.
                navView.setTopLineColor(getResources().getColor(R.color.qui_line_light));
                navView.setBottomLineColor(getResources().getColor(R.color.qui_line_light));
                navView.setIconText(settingsItem.getIconFontText());
                navView.setIconTextColor(settingsItem.getIconFontTextColor());
                navView.setIconDrawable(settingsItem.getIcon());
                navView.setTitleText(settingsItem.getTitleText());
                navView.setText(settingsItem.getSettingText());
                if (settingsItem.isSettingTextBold()) {
                    navView.setTextBold();
                }
                navView.setSubText(settingsItem.getSettingSubText());
                navView.setRightTextLeftIcon(settingsItem.getSettingRightTextLeftIcon());
                navView.setRightTextLeftIconText(settingsItem.getSettingRightTextLeftIconFontText());
                navView.setRightTextLeftIconTextColor(settingsItem.getSettingRightTextLeftIconFontTextColor());
                navView.setRightText(settingsItem.getSettingRightText());
                navView.setRightImageDrawable(settingsItem.getSettingRightDrawable());
                navView.setRightTextBackground(settingsItem.getSettingRightTextBg());
                navView.setAnnotationText(settingsItem.getAnnotationText());
                navView.needShowRightImage(settingsItem.isNeedShowRightImage());

                // First row, unless the list starts with a divider: there is no top line. A bottom
                // line is drawn only when i + 1 < size - 1 and the next item is a divider or has a
                // title. Example: with size 4 and a titled next item, 1 < 3 holds and the line
                // shows; with size 2, 1 < 1 fails and there is no bottom line.
                if (i == 0 && settingsItemList.get(0).getType() != SettingsItem.TYPE_DIVIDER) {
                    //第一项
                    navView.setNeedTopLine(false);
                    if (i + 1 < size - 1 && (settingsItemList.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText()))) {
                        navView.setNeedBottomLine(true);
                    } else {
                        navView.setNeedBottomLine(false);
                    }
                }
                // Middle rows start with a top line. The bottom line is dropped only when the next
                // row is a non-divider without a title and this row has no annotation. A divider,
                // a titled next row or an annotation under this row keeps it.
                if (i > 0 && i < settingsItemList.size() - 1) {
                    //中间项
                    navView.setNeedTopLine(true);
                    if (settingsItemList.get(i + 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText()) && TextUtils.isEmpty(settingsItemList.get(i).getAnnotationText())) {
                        navView.setNeedBottomLine(false);
                    } else {
                        navView.setNeedBottomLine(true);
                    }

                    // The top line is inset when the previous row is a non-divider without
                    // annotation and this row has no title. Otherwise it is full width. For an
                    // untitled row after a divider or an annotated row, the top line is switched
                    // off altogether.
                    if (settingsItemList.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText()) && TextUtils.isEmpty(settingsItem.getTitleText())) {
                        //无title、无annotation，分割线需要margin
                        navView.needTopLineLeftMargin(true);
                    } else {
                        if (settingsItemList.get(i - 1).getType() == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText())) {
                            //有annotation，没有title，没有分割线
                            if (TextUtils.isEmpty(settingsItemList.get(i).getTitleText())) {
                                navView.setNeedTopLine(false);
                            }
                        }
                        navView.needTopLineLeftMargin(false);
                    }

                    // These two calls run in order and the later one wins. A titled next row
                    // insets the bottom line, but a title on this row makes it full width again.
                    // When neither condition holds, the view keeps whatever margin it already had.
                    if (!TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText())) {
                        navView.needBottomLineLeftMargin(true);
                    }
                    if (!TextUtils.isEmpty(settingsItemList.get(i).getTitleText())) {
                        navView.needBottomLineLeftMargin(false);
                    }
                }
                // Last row: both lines are always on. In a one-item list, the first-row branch
                // also runs, and this later call turns its top line back on.
                if (i == settingsItemList.size() - 1) {
                    //最后项
                    navView.setNeedTopLine(true);
                    // The top line is inset after a non-divider row without annotation. After a
                    // divider or an annotated row it is full width.
                    if (i - 1 >= 0 && settingsItemList.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText())) {
                        //上一项无annotation，分割线需要margin
                        navView.needTopLineLeftMargin(true);
                    } else {
                        navView.needTopLineLeftMargin(false);
                    }
                    navView.setNeedBottomLine(true);
                }
                // setClickable runs after setOnClickListener, which itself makes the view
                // clickable. This order lets an item with clickable false end up not reacting.
                v.setOnClickListener(this);
                v.setClickable(settingsItem.isClickable());
            } else if (v instanceof CoMenuSwitchView) {
                CoMenuSwitchView switchView = (CoMenuSwitchView) v;
                switchView.setTopLineColor(getResources().getColor(R.color.qui_line_light));
                switchView.setBottomLineColor(getResources().getColor(R.color.qui_line_light));
                switchView.setTitleText(settingsItem.getTitleText());
                switchView.setText(settingsItem.getSettingText());
                if (settingsItem.isSettingTextBold()) {
                    switchView.setTextBold();
                }
                // The checked state flows from the item to the view here; onClick copies it the
                // other way.
                switchView.setChecked(settingsItem.isChecked());
                switchView.setAnnotationText(settingsItem.getAnnotationText());

                // Same position rules as nav rows, with one difference. A first switch row gets a
                // bottom line only when a divider follows, not when a titled row follows.
                if (i == 0 && settingsItemList.get(0).getType() != SettingsItem.TYPE_DIVIDER) {
                    //第一项
                    switchView.setNeedTopLine(false);
                    if (i + 1 < size - 1 && settingsItemList.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER) {
                        switchView.setNeedBottomLine(true);
                    } else {
                        switchView.setNeedBottomLine(false);
                    }
                }
                if (i > 0 && i < settingsItemList.size() - 1) {
                    //中间项
                    switchView.setNeedTopLine(true);
                    if (settingsItemList.get(i + 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText()) && TextUtils.isEmpty(settingsItemList.get(i).getAnnotationText())) {
                        switchView.setNeedBottomLine(false);
                    } else {
                        switchView.setNeedBottomLine(true);
                    }

                    if (settingsItemList.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText()) && TextUtils.isEmpty(settingsItem.getTitleText())) {
                        //无title、无annotation，分割线需要margin
                        switchView.needTopLineLeftMargin(true);
                    } else {
                        if (settingsItemList.get(i - 1).getType() == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText())) {
                            //有annotation，没有title，没有分割线
                            if (TextUtils.isEmpty(settingsItemList.get(i).getTitleText())) {
                                switchView.setNeedTopLine(false);
                            }
                        }
                        switchView.needTopLineLeftMargin(false);
                    }

                    // The later call wins. Here an annotation on this row, rather than a title,
                    // forces the bottom line back to full width.
                    if (!TextUtils.isEmpty(settingsItemList.get(i + 1).getTitleText())) {
                        switchView.needBottomLineLeftMargin(true);
                    }
                    if (!TextUtils.isEmpty(settingsItemList.get(i).getAnnotationText())) {
                        switchView.needBottomLineLeftMargin(false);
                    }
                }
                if (i == settingsItemList.size() - 1) {
                    //最后项
                    switchView.setNeedTopLine(true);
                    if (i - 1 >= 0 && (settingsItemList.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText()))) {
                        //上一项无annotation，分割线需要margin
                        switchView.needTopLineLeftMargin(true);
                    } else {
                        switchView.needTopLineLeftMargin(false);
                    }
                    switchView.setNeedBottomLine(true);
                }
                v.setOnClickListener(this);
                v.setClickable(settingsItem.isClickable());
            } else if (v instanceof CeDivider) {
                // A spacer with no listener and no lines. Its height comes from
                // setting_item_divider_height, and it spans the full width.
                v.setBackgroundColor(getResources().getColor(R.color.transparent));
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.setting_item_divider_height));
                v.setLayoutParams(params);
                v.setClickable(false);
            }

            // Added in list order, so child i always holds item i.
            addView(v);
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then builds all rows from it.
     */
    public void initSettingItems(List<SettingsItem> settingsItemList) {
        this.settingsItemList = settingsItemList;
        initItemViews(settingsItemList);
    }

    /**
     * Refreshes the row at position from its item. Position must be valid in both the list and the
     * child views. Only nav (including normal) and switch rows get their fields rebound; line
     * colors and line placement stay as the last rebuild left them.
     */
    public void notifyDataItemChanged(int position) {
        SettingsItem settingsItem = settingsItemList.get(position);
        // The title or annotation decides lines on neighbouring rows, which an in-place refresh
        // cannot update, so a full rebuild runs instead.
        if (settingsItem.titleOrAnnotationChanged) {
            notifyDataSetChanged();
            // Cleared only after the rebuild has used the new texts, so the next call for this
            // item takes the in-place path.
            settingsItem.titleOrAnnotationChanged = false;
            return;
        }
        View view = getChildAt(position);
        if (view instanceof CoMenuNavView) {
            CoMenuNavView navView = (CoMenuNavView) view;
            navView.setIconText(settingsItem.getIconFontText());
            navView.setIconTextColor(settingsItem.getIconFontTextColor());
            navView.setIconDrawable(settingsItem.getIcon());
            navView.setTitleText(settingsItem.getTitleText());
            navView.setText(settingsItem.getSettingText());
            // setTextBold is only called when the flag is set; nothing here turns bold off.
            if (settingsItem.isSettingTextBold()) {
                navView.setTextBold();
            }
            navView.setSubText(settingsItem.getSettingSubText());
            navView.setRightTextLeftIconText(settingsItem.getSettingRightTextLeftIconFontText());
            navView.setRightTextLeftIconTextColor(settingsItem.getSettingRightTextLeftIconFontTextColor());
            navView.setRightTextLeftIcon(settingsItem.getSettingRightTextLeftIcon());
            navView.setRightText(settingsItem.getSettingRightText());
            navView.setRightImageDrawable(settingsItem.getSettingRightDrawable());
            navView.setRightTextBackground(settingsItem.getSettingRightTextBg());
            navView.setAnnotationText(settingsItem.getAnnotationText());
            navView.needShowRightImage(settingsItem.isNeedShowRightImage());
        } else if (view instanceof CoMenuSwitchView) {
            CoMenuSwitchView switchView = (CoMenuSwitchView) view;
            switchView.setTitleText(settingsItem.getTitleText());
            switchView.setText(settingsItem.getSettingText());
            if (settingsItem.isSettingTextBold()) {
                switchView.setTextBold();
            }
            switchView.setChecked(settingsItem.isChecked());
            switchView.setAnnotationText(settingsItem.getAnnotationText());
        }
        // Unlike a rebuild, the listener is not set again; only clickability follows the item.
        view.setClickable(settingsItem.isClickable());
    }

    @Override
    public void onClick(View v) {
        // With no listener set, nothing happens, including the copy of the switch state back into
        // the item.
        if (onItemClickListener != null) {
            SettingsItem settingsItem = (SettingsItem) v.getTag(R.id.tag_menu_item_info);
            if (v instanceof CoMenuSwitchView) {
                // Keeps the item in step with the switch, so a later rebuild or refresh shows the
                // switch's current state rather than the old one.
                settingsItem.isChecked = ((CoMenuSwitchView) v).isChecked();
            }
            onItemClickListener.onItemClick(v, settingsItem, settingsItemList.indexOf(settingsItem));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * position is the item's index in the stored list at click time, or -1 when not found.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, SettingsItem item, int position);
    }

    //SettingsItem对应的类型有switch、nav、normal、divider
    public static class SettingsItem {
        //开关项
        public static final int TYPE_SWITCH = 0;
        //设置导航项
        public static final int TYPE_NAV = 1;
        //设置普通项
        public static final int TYPE_NORMAL = 2;
        //分割线项
        public static final int TYPE_DIVIDER = 3;

        //此项的类型
        private int type;
        /**
         * Free caller identifier; CoMenuItemListView never reads it.
         */
        private int id;
        //左边的Icon
        private Drawable icon;
        //左边的IconFont文本
        private CharSequence iconFontText;
        //左边的IconFont文本颜色
        private int iconFontTextColor;
        //标题文本
        private CharSequence titleText;
        //设置项名称
        private CharSequence settingText;
        //是否加粗显示
        private boolean isSettingTextBold = false;
        //设置项副文本
        private CharSequence settingSubText;
        //设置项右侧文本前的Icon
        private Drawable settingRightTextLeftIcon;
        //设置项右侧文本前的IconFont文本
        private CharSequence settingRightTextLeftIconFontText;
        //设置项右侧文本前的IconFont文本颜色
        private int settingRightTextLeftIconFontTextColor;
        //设置项右侧文本
        private CharSequence settingRightText;
        //设置右图Drawable
        private Drawable settingRightDrawable;
        //设置右图文字背景
        private Drawable settingRightTextBg;
        //是否选中
        private boolean isChecked;
        /**
         * Single untyped caller tag, kept apart from the keyed tags in keyTags.
         */
        private Object tag;

        /**
         * Created lazily by the first keyed setTag, so getTag(key) returns null until then.
         */
        private SparseArray<Object> keyTags;
        private CharSequence annotationText;
        /**
         * Set together with the drawable by setSettingRightDrawable. A later needShowRightImage
         * call can override it, and a later drawable call overwrites it again.
         */
        private boolean needShowRightImage;
        /**
         * Defaults to true, so rows react to clicks unless the caller turns this off.
         */
        private boolean clickable = true;
        /**
         * Raised by setTitleText or setAnnotationText when the text actually changes.
         * notifyDataItemChanged reads it to choose a full rebuild and then clears it.
         */
        private boolean titleOrAnnotationChanged;

        public SettingsItem() {

        }

        public Object getTag() {
            return tag;
        }

        public SettingsItem setAnnotationText(CharSequence annotationText) {
            // Sticky OR: once raised, the flag stays true until notifyDataItemChanged clears it,
            // even if the text is later set back. TextUtils.equals compares content, so setting
            // equal text does not raise it.
            titleOrAnnotationChanged = titleOrAnnotationChanged || !TextUtils.equals(annotationText, this.annotationText);
            this.annotationText = annotationText;
            return this;
        }

        public SettingsItem setSettingRightDrawable(Drawable settingRightDrawable) {
            this.settingRightDrawable = settingRightDrawable;
            // A non-null drawable shows the right image and null hides it.
            if (settingRightDrawable != null) {
                needShowRightImage = true;
            } else {
                needShowRightImage = false;
            }
            return this;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public SettingsItem setTitleText(CharSequence titleText) {
            titleOrAnnotationChanged = titleOrAnnotationChanged || !TextUtils.equals(titleText, this.titleText);
            this.titleText = titleText;
            return this;
        }

        @Nullable
        public Object getTag(int key) {
            // Returns null both when no keyed tag was ever set and when the key is absent.
            return keyTags == null ? null : keyTags.get(key);
        }

        public void setTag(int key, @Nullable Object tag) {
            if (keyTags == null) {
                // Small initial capacity; SparseArray grows as keys are added.
                keyTags = new SparseArray<>(2);
            }
            keyTags.put(key, tag);
        }

        public CharSequence getAnnotationText() {
            return annotationText;
        }

        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getIconFontText() {
            return iconFontText;
        }

        public int getIconFontTextColor() {
            return iconFontTextColor;
        }

        public int getId() {
            return id;
        }


        public Drawable getSettingRightDrawable() {
            return settingRightDrawable;
        }

        public CharSequence getSettingRightText() {
            return settingRightText;
        }

        public Drawable getSettingRightTextBg() {
            return settingRightTextBg;
        }

        public Drawable getSettingRightTextLeftIcon() {
            return settingRightTextLeftIcon;
        }

        public CharSequence getSettingRightTextLeftIconFontText() {
            return settingRightTextLeftIconFontText;
        }

        public int getSettingRightTextLeftIconFontTextColor() {
            return settingRightTextLeftIconFontTextColor;
        }

        public CharSequence getSettingSubText() {
            return settingSubText;
        }

        public CharSequence getSettingText() {
            return settingText;
        }

        public CharSequence getTitleText() {
            return titleText;
        }

        public int getType() {
            return type;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public boolean isClickable() {
            return clickable;
        }

        public boolean isNeedShowRightImage() {
            return needShowRightImage;
        }

        public boolean isSettingTextBold() {
            return isSettingTextBold;
        }

        public SettingsItem needShowRightImage(boolean needShowRightImage) {
            this.needShowRightImage = needShowRightImage;
            return this;
        }

        public SettingsItem setChecked(boolean checked) {
            isChecked = checked;
            return this;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public SettingsItem setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public SettingsItem setIconFontText(CharSequence iconFontText) {
            this.iconFontText = iconFontText;
            return this;
        }

        public SettingsItem setIconFontTextColor(int iconFontTextColor) {
            this.iconFontTextColor = iconFontTextColor;
            return this;
        }

        public SettingsItem setId(int id) {
            this.id = id;
            return this;
        }

        public SettingsItem setSettingRightText(CharSequence settingRightText) {
            this.settingRightText = settingRightText;
            return this;
        }

        public SettingsItem setSettingRightTextBg(Drawable settingRightTextBg) {
            this.settingRightTextBg = settingRightTextBg;
            return this;
        }

        public SettingsItem setSettingRightTextLeftIcon(Drawable settingRightTextLeftIcon) {
            this.settingRightTextLeftIcon = settingRightTextLeftIcon;
            return this;
        }

        public SettingsItem setSettingRightTextLeftIconFontText(CharSequence settingRightTextLeftIconFontText) {
            this.settingRightTextLeftIconFontText = settingRightTextLeftIconFontText;
            return this;
        }

        public SettingsItem setSettingRightTextLeftIconFontTextColor(int settingRightTextLeftIconFontTextColor) {
            this.settingRightTextLeftIconFontTextColor = settingRightTextLeftIconFontTextColor;
            return this;
        }

        public SettingsItem setSettingSubText(CharSequence settingSubText) {
            this.settingSubText = settingSubText;
            return this;
        }

        public SettingsItem setSettingText(CharSequence settingText) {
            this.settingText = settingText;
            return this;
        }

        /**
         * One-way: no setter in this class turns bold off again.
         */
        public SettingsItem setSettingsTextBold() {
            isSettingTextBold = true;
            return this;
        }

        public SettingsItem setType(int type) {
            this.type = type;
            return this;
        }
    }
}

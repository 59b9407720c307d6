/*
 * Builds and shows a drop-down menu anchored to a view. Callers register items with addItem, and
 * show lazily calls createPopup, which inflates the layout and adds one row per key and label pair
 * into container. keys, labels and itemClickListeners are filled together by addItem and read by
 * index when the rows are built. selectedKey decides which row title gets the selected colour;
 * clicking a row sets it, dismisses the popup and then runs that item's listener. Each dismissal
 * nulls popupWindow, so the next show rebuilds the whole view from the current lists.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.qui.cell.CeDivider;

import app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util3.DisplayUtils;
import app.util3.StringUtils;

import res.DialogIds;
import res.DialogLayouts;
import res.DialogRes;
import res.StateDrawableIds;

import androidx.collection.ArrayMap;

/**
 * 对话框的弹出菜单
 */
public class ActionPopupMenu {

    public View anchorView;

    public Context context;

    // popup相关配置
    public int alignment = Gravity.LEFT;
    // 弹出位置的偏移
    public int offsetX = -DisplayUtils.dpToPx(10);
    public int offsetY = 0;

    // 面板颜色

    public int panelColor = StateDrawableIds.panel;

    /**
     * Every row gets this fixed size in pixels, converted from dp when the menu object is
     * constructed.
     */
    public int itemWidth = DisplayUtils.dpToPx(200);
    public int itemHeight = DisplayUtils.dpToPx(60);

    /**
     * item的左右边距
     */
    public int itemPadding = DisplayUtils.dpToPx(14);

    // item的文字大小
    public float textSize = 14;

    // 说明文字大小
    public float subTextSize = 10;

    public int normalTextColor = DialogRes.textNormal;
    public int selectedTextColor = DialogRes.textSelected;
    public int dividerColor = DialogRes.divider;

    /**
     * 每个item独立的背景颜色
     */
    public int itemBackgroundColor = DialogRes.background;

    // 弹出框内容视图容器
    public LinearLayout container;

    // 内部的popsdialog
    public PopupWindow popupWindow;

    // 选中的item
    public String selectedKey;

    /**
     * Listeners are keyed by item key, so adding a key a second time replaces its listener while
     * keys and labels each gain a second entry, and both rows then run the latest listener.
     */
    public Map<String, View.OnClickListener> itemClickListeners = new ArrayMap<>();

    // item的key
    public List<String> keys = new ArrayList<String>();

    // item的标签
    public List<String> labels = new ArrayList<String>();

    // popwindow消失的监听器
    public PopupWindow.OnDismissListener dismissListener;

    // 遮罩
    public Drawable maskDrawable = null;


    /**
     * Nothing is built here; the window and its rows are created on the first show.
     */
    public ActionPopupMenu(Context context, View v) {
        this.anchorView = v;
        this.context = context;
    }

    /**
     * An item whose key or label is null or empty is dropped. The first accepted item becomes
     * selectedKey, judged by the listener map being empty.
     */
    public void addItem(String key, String label, View.OnClickListener onClickListener) {

        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(label)) {
            // 第一个添加进来的默认被选中
            if (itemClickListeners.size() == 0) {
                // 默认选中排在第一的
                selectedKey = key;
            }
            keys.add(key);
            itemClickListeners.put(key, onClickListener);
            labels.add(label);
        }
    }

    /**
     * container must already exist, which createPopup ensures by setting it before it calls this.
     * isArrow only adds a 1px divider above the row, and createPopup always passes false. The row
     * is tagged with its key so setSelectedKey can find it later.
     */
    public final void addItemView(final String key, String labelText, boolean isArrow) {

        // 需要时添加分割线
        if (isArrow) {
            CeDivider divider = new CeDivider(context);
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            divider.setBackgroundColor(context.getResources().getColor(dividerColor));
            container.addView(divider);
        }

        LinearLayout.LayoutParams rlRightLp = new LinearLayout.LayoutParams(itemWidth, itemHeight);

        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(itemPadding, 0, itemPadding, 0);
        linearLayout.setLayoutParams(rlRightLp);

        // 写入item自己的背景颜色
        if (itemBackgroundColor > 0) {
            linearLayout.setBackgroundColor(context.getResources().getColor(itemBackgroundColor));
        }

        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setTag(key);

        // title
        LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView txtViewDialog = new TextView(context);
        txtViewDialog.setTextSize(textSize);
        if (key.equals(selectedKey)) {
            txtViewDialog.setTextColor(context.getResources().getColor(selectedTextColor));
        } else {
            txtViewDialog.setTextColor(context.getResources().getColor(normalTextColor));
        }
        txtViewDialog.setText(labelText);
        txtViewDialog.setLayoutParams(txtLp);
        linearLayout.addView(txtViewDialog);


        // 底下的说明文字,暂时采用key
        LinearLayout.LayoutParams subTxtLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView subTxtViewDialog = new TextView(context);
        subTxtViewDialog.setTextSize(subTextSize);
        // The second line shows the key itself and always uses the selected colour, whether or not
        // this row is selected.
        subTxtViewDialog.setTextColor(context.getResources().getColor(selectedTextColor));
        subTxtViewDialog.setText(key);
        subTxtViewDialog.setLayoutParams(subTxtLp);
        linearLayout.addView(subTxtViewDialog);


        // selectedKey is set before dismissPopup, so a reopened menu highlights this row, and the
        // listener runs after the window is gone. A null listener passed to addItem throws
        // NullPointerException at this call.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里处理谁被选中了
                selectedKey = key;
                dismissPopup();
                itemClickListeners.get(key).onClick(v);
            }
        });

        container.addView(linearLayout);
    }

    /**
     * Only keys and labels are emptied; itemClickListeners and selectedKey stay, so items added
     * afterwards do not change the selection. A window that is already built keeps its rows until
     * it is dismissed and rebuilt.
     */
    public void clear() {

        if (keys != null) {
            keys.clear();
            labels.clear();
        }
    }

    /**
     * dismiss() fires the OnDismissListener set in createPopup, which calls back into this method.
     * popupWindow ends up null either way, so the next show rebuilds the window.
     */
    public final void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        } catch (Exception e) {
            LogUtils.logError("", e.getMessage());
        }
    }

    /**
     * Rows are added only when keys and labels are both non-empty and the same length; otherwise
     * the popup shows an empty container.
     */
    public final void createPopup() {
        // 获取弹出菜单布局的视图
        View popupView = LayoutInflater.from(context).inflate(DialogLayouts.popupMenu, null, false);

        container = (LinearLayout) popupView.findViewById(DialogIds.container);
        container.setBackgroundColor(context.getResources().getColor(DialogRes.background));

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // A value of -1 selects the platform's default popup animation.
        popupWindow.setAnimationStyle(-1);

        // The caller's listener runs first and the internal cleanup second, so a dismissal by
        // outside touch or by the back key also clears popupWindow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissPopup();
            }
        });

        if (!keys.isEmpty() && !labels.isEmpty() && labels.size() == keys.size()) {
            for (int i = 0; i < keys.size(); i++) {
                addItemView(keys.get(i), labels.get(i), false);
            }

            // The mask goes in as the last child of container, below the rows, and a tap on it
            // only dismisses the popup.
            if (maskDrawable != null) {
                View mask = new View(context);
                mask.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mask.setBackgroundDrawable(maskDrawable);
                mask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopup();
                    }
                });
                container.addView(mask);
            }

        }
        // For example, an anchor 300px wide and content 200px wide give offsetX = (300 - 6 - 200)
        // / 2 = 47. The value stays in offsetX for later shows as well.
        if (alignment == Gravity.CENTER_HORIZONTAL) {

            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);


            int contentWidth = popupWindow.getContentView().getMeasuredWidth();
            offsetX = (anchorView.getWidth() - 6 - contentWidth) / 2;
        }

    }

    /**
     * Recolours the rows already built without rebuilding them, matching each child's tag against
     * the key. The mask is a plain View, so it fails the LinearLayout check and is skipped.
     */
    public void setSelectedKey(String selectedKey) {

        this.selectedKey = selectedKey;

        if (container != null) {
            final int c = container.getChildCount();
            for (int i = 0; i < c; i++) {
                final View v = container.getChildAt(i);

                if (v instanceof LinearLayout && v.getTag() instanceof String
                        && ((LinearLayout) v).getChildAt(0) instanceof TextView) {
                    final TextView title = (TextView) ((LinearLayout) v).getChildAt(0);
                    if (v.getTag().equals(selectedKey)) {
                        title.setTextColor(context.getResources().getColor(selectedTextColor));
                    } else {
                        title.setTextColor(context.getResources().getColor(normalTextColor));
                    }
                }
            }
        }
    }

    /**
     * Works as a toggle: if the popup is showing it is dismissed and false is returned. Otherwise
     * the popup is built if needed and shown below the anchor at the offsets, and true is returned
     * even when an exception was caught and logged.
     */
    public boolean show() {

        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopup();
                return false;
            }
            if (popupWindow == null) {
                createPopup();
            }

            // 在指定anchor控件的左下角弹出悬浮对话框。
            popupWindow.showAsDropDown(anchorView, offsetX, offsetY);

            popupWindow.update();


        } catch (Exception e) {
            LogUtils.logException("WWOnlineStatus", e.getMessage(), e);
        }


        return true;

    }

}

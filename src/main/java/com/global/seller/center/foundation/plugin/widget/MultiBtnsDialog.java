/*
 * Shows a full-screen popup with a vertical column of text buttons built from string resource ids,
 * then animates them in and out. show() fades the background in and then slides each item up from
 * below, one after another. An outside touch, the back key or a button click sets isShowing false
 * and runs one shared exit animation. That animation slides the items down, fades the background,
 * dismisses the popup, and then calls the click listener and the dismiss listener once each. Fill
 * the buttons with showButtons or showButtonIds before calling show().
 */
package com.global.seller.center.foundation.plugin.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shared.seller.center.base.plugin.resources.R;
import shared.seller.center.base.utils.ui.screen.ScreenUtils;
import shared.seller.center.base.utils.log.LogUtil;

import java.lang.reflect.Field;
import java.util.List;

public class MultiBtnsDialog {
    private Activity activity;
    private PopupWindow popupWindow;
    /**
     * Set true by show() and cleared by the first dismissal path, so a later touch, key or click
     * during the exit animation does nothing.
     */
    private boolean isShowing;
    private LinearLayout container;
    private View backView;

    // 差值动画默认时长
    private static final int ANIM_BASE_DURATION = 300;
    // item显示出来的时间差
    private static final int ITEM_STAGGER_DELAY = 40;

    /**
     * The tag is the item's list index, set in addItemView, so the position passed on is that
     * index.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            dismissFromItem(v, tag);
        }
    };

    private MultiBtnsDialog.OnClickListener clickListener;
    private MultiBtnsDialog.OnDismissListener dismissListener;

    /**
     * position is the zero-based index of the clicked button in the list given to showButtons or
     * showButtonIds.
     */
    public interface OnClickListener {
        void onClick(View dialog, int position);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Builds the popup once with its touch, key and layout setup; buttons are added later and the
     * same instance can be shown again.
     */
    public MultiBtnsDialog(final Activity activity) {
        this.activity = activity;
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View rootView = inflater.inflate(R.layout.widget_multi_btns_dialog, null);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Attach the popup to the decor of its parent window (API 22+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            popupWindow.setAttachedInDecor(true);
        }
        View outSideView = rootView.findViewById(R.id.outside);
        backView = rootView.findViewById(R.id.back);
        container = (LinearLayout) rootView.findViewById(R.id.container_linear);
        outSideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts dismissal, but returning true consumes every touch on
                // the outside area so nothing reaches views beneath.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss2();
                }
                return true;
            }
        });

        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and up events of the back key reach here; the isShowing guard in
                // dismiss2 makes the second call a no-op. Returning true consumes every other key
                // too.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss2();
                }
                return true;
            }
        });

        // Adds a 52dp bottom margin to the button column only on one device brand and model
        // matched by name.
        if (Build.BRAND != null && Build.BRAND.equalsIgnoreCase("oppo") &&
                Build.DEVICE != null && Build.DEVICE.equalsIgnoreCase("r7plus")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();

            params.bottomMargin = ScreenUtils.dpToPx(52);

            container.setLayoutParams(params);
        }

        // Must run before show(), because the popup adds its window through this manager when
        // showAtLocation is called.
        replaceWindowManager(popupWindow);
    }

    /**
     * Builds one full-width button of fixed item height; tag becomes the click position and bottom
     * marks the last entry.
     */
    private void addItemView(int stringID, int tag, boolean bottom) {
        float v_spacing = activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_v_spacing);
        float height = activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_item_height);
        TextView btn = new TextView(activity);
        btn.setBackgroundColor(Color.WHITE);
        btn.setText(stringID);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_content));
        btn.setSingleLine();
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(Color.BLACK);
        btn.setOnClickListener(buttonClickListener);
        btn.setBackgroundResource(R.drawable.multi_btns_selector);
        btn.setTag(tag);

        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) height);
        // The first child gets no top gap, the last entry gets twice the spacing and every other
        // item gets one spacing; e.g. with spacing 8px the items get margins 0, 8, 16 for three
        // buttons.
        int spacing = container.getChildCount() == 0 ? 0 : (int) (bottom ? v_spacing * 2 : v_spacing);
        LayoutParams.topMargin = spacing;
        container.addView(btn, LayoutParams);

    }

    /**
     * Total column height used as the off-screen start and end position; e.g. count 3 with item
     * height 48 and spacing 8 gives 3*48 + 2*8 = 160.
     */
    private int computeItemsHeight(int count) {
        // 每一项的高度应该是等高的
        return (count * activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_item_height)) + ((count - 1) * activity.getResources().getDimensionPixelSize(R.dimen.multi_btn_dialog_v_spacing));
    }

    /**
     * position is -1 only when called through dismiss2; a real click passes the tapped view and
     * its index.
     */
    private void dismissFromItem(final View item, final int position) {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        animateDismiss(item, position);
    }

    /*
     * 关闭动画逻辑
     * 1、将所有的Item滑动至底部背景之下
     * 2、Item依次滑动，每一项间隔40ms；点击的Item不参与滑动
     * 3、滑动结束后将其隐藏
     * 4、背景淡出结束后关闭弹窗并回调
     */
    private void animateDismiss(final View item, final int position) {
        container.setVisibility(View.VISIBLE);
        final int childCount = container.getChildCount();
        backView.clearAnimation();
        ObjectAnimator backAnim = ObjectAnimator.ofFloat(backView, "alpha", 1f, 0f);
        // The fade waits for the slide-out to finish; with 3 items the delay is 3*40 + 300 =
        // 420ms.
        backAnim.setDuration(150);

        // The background fades out after all items have slid out.
        backAnim.setStartDelay(childCount * ITEM_STAGGER_DELAY + ANIM_BASE_DURATION);
        backAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The popup is dismissed before the click callback runs, then the dismiss callback
                // follows, and both listeners are cleared, so a dismiss listener must be set again
                // for each show.
                if (popupWindow != null)
                    popupWindow.dismiss();
                if (item != null && clickListener != null) {
                    clickListener.onClick(item, position);
                }
                clickListener = null;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissListener = null;
            }
        });
        backAnim.start();
        // 最大可移动距离：所有item的总高度
        int moveDistance = computeItemsHeight(childCount);
        // 没有点击任何Item时，所有Item都参与滑动
        boolean
                isClickLast =
                (-1 == position ? true : false);
        // Delays run in reverse, so the first item leaves last and every moving item ends at the
        // same time; with 3 items and no click, delays 120/80/40 and durations 300/340/380 all end
        // at 420ms, matching the background delay.
        int firstDelay = childCount * ITEM_STAGGER_DELAY;
        if (!isClickLast) {
            // A clicked item stays in place, so one fewer item moves and the first delay drops by
            // one step; clicking item 1 of 3 gives delay 80 and 40 with durations 300 and 340,
            // both ending at 380ms.
            firstDelay -= ITEM_STAGGER_DELAY;
        }
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = container.getChildAt(i);
            child.clearAnimation();
            if (position == i && -1 != position) {
                continue;
            }
            // Each item slides from its laid-out top down to the column height, below the visible
            // area, and is hidden when it arrives.
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "y", child.getTop(), moveDistance);
            int delay = ITEM_STAGGER_DELAY * count;
            animator.setStartDelay(firstDelay - delay);
            animator.setDuration(ANIM_BASE_DURATION + delay);
            count += 1;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    child.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * The column is hidden while the background fades in over 150ms; only then does each item
     * start below the column and slide up to its laid-out top.
     */
    private void animateShow() {
        backView.clearAnimation();
        ObjectAnimator backAnim = ObjectAnimator.ofFloat(backView, "alpha", 0f, 1f);
        backAnim.setDuration(150);
        backAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setVisibility(View.VISIBLE);
                int childCount = container.getChildCount();
                // 最大可移动距离：所有item的总高度
                int moveDistance = computeItemsHeight(childCount);
                for (int i = 0; i < childCount; i++) {
                    final View child = container.getChildAt(i);
                    // Items are placed at the off-screen start before being made visible so they
                    // do not flash at their final position.
                    child.setY(moveDistance);
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(child, "y", moveDistance, child.getTop());
                    // Item i waits 40*i ms, so the top item appears first.
                    animator.setStartDelay(ITEM_STAGGER_DELAY * i);
                    animator.setDuration(ANIM_BASE_DURATION);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clears the translation left by animating y so the item rests at its
                            // plain layout position for later animations.
                            child.setTranslationY(0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animator.start();
                }
            }
        });
        container.setVisibility(View.INVISIBLE);
        backAnim.start();

    }

    /**
     * Replaces the WindowManager of the given PopupWindow with a wrapper
     * that adds FLAG_HARDWARE_ACCELERATED to the popup's window.
     */
    private void replaceWindowManager(PopupWindow popupWindow) {
        try {
            // Replace its windowManager
            Field managerField = PopupWindow.class.getDeclaredField("mWindowManager");
            managerField.setAccessible(true);
            WindowManager manager = (WindowManager) managerField.get(popupWindow);
            if (manager == null) {
                return;
            }
            WindowManagerWrapper wrapper = new WindowManagerWrapper();
            WindowManagerWrapper.setDelegate(wrapper, manager);
            managerField.set(popupWindow, wrapper);
        } catch (Exception e) {
            // 反射失败
        }
    }

    /*
     * Fills the dialog with one button per string resource id.
     */
    public void showButtons(List<Integer> buttonList, MultiBtnsDialog.OnClickListener listener) {
        // Nothing changes when the list is empty or null or the activity is finishing; the old
        // buttons and listener stay in place.
        if (buttonList == null || buttonList.size() == 0 || activity == null || activity.isFinishing()) {
            return;
        }
        clickListener = listener;
        container.removeAllViewsInLayout();
        int index = 0;
        for (Integer i : buttonList) {
            // The last-entry check compares resource ids, so any earlier entry with the same id as
            // the final one also gets the double top spacing.
            addItemView(i, index, i.intValue() == buttonList.get(buttonList.size()-1).intValue());
            index++;
        }
    }

    public void showButtonIds(int[] buttonIDs, OnClickListener listener) {
        if (buttonIDs == null || buttonIDs.length == 0 || activity == null || activity.isFinishing()) {
            return;
        }
        clickListener = listener;
        container.removeAllViewsInLayout();
        int index = 0;
        for (int i : buttonIDs) {
            // Same filling as showButtons, but for a plain int array; an equal id earlier in the
            // array is also treated as the bottom entry.
            addItemView(i, index, i == buttonIDs[buttonIDs.length-1]);
            index++;
        }
    }

    /**
     * Dismisses the dialog without reporting a button click.
     */
    public void dismiss2() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        // The listener is cleared first, so a dismissal through this path never reports a click.
        clickListener = null;
        animateDismiss(null, -1);
    }

    /**
     * Cleared after each dismissal callback, so set it again before every show if it is needed
     * each time.
     */
    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The popup is centred on the activity's content view; any exception from showing is
        // logged rather than thrown.
        isShowing = true;
        try {
            View mRootView = activity.findViewById(android.R.id.content);
            popupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
            animateShow();
        } catch (Exception e) {
            LogUtil.logError("MultiBtnsDialog", "show failed." + e.getMessage());
        }
    }

    /**
     * Forwards every call to the popup's original window manager, changing only addView.
     */
    public static class WindowManagerWrapper implements WindowManager {

        private WindowManager delegate;

        private WindowManagerWrapper() {
        }

        /**
         * Must be called before the wrapper is used, since every method dereferences the delegate;
         * returns the delegate that was passed in.
         */
        public static WindowManager setDelegate(WindowManagerWrapper wrapper, WindowManager delegate) {
            wrapper.delegate = delegate;
            return delegate;
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams layoutParams) {
            // The flag bit is added only when the params are window layout params; other params
            // are passed on untouched.
            if (layoutParams instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) layoutParams;
                params.flags |= 0x01000000; // FLAG_HARDWARE_ACCELERATED
            }
            delegate.addView(view, layoutParams);

        }

        @Override
        public Display getDefaultDisplay() {
            return delegate.getDefaultDisplay();
        }

        @Override
        public void removeView(View view) {
            delegate.removeView(view);
        }

        @Override
        public void removeViewImmediate(View view) {
            delegate.removeViewImmediate(view);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
            delegate.updateViewLayout(view, layoutParams);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public android.graphics.Region getCurrentImeTouchRegion() {
            return delegate.getCurrentImeTouchRegion();
        }

    }

}

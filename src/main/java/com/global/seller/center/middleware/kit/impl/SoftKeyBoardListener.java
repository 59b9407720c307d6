/*
 * Infers soft keyboard show and hide from changes in the height of the window's visible area. A
 * global layout listener on the activity's decor view compares each new visible height with the
 * last recorded one and reports changes larger than 200 pixels through
 * OnSoftKeyBoardChangeListener. attach builds one and sets its listener in a single call.
 */
package com.global.seller.center.middleware.kit.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    private View decorView;
    private OnSoftKeyBoardChangeListener listener;

    /**
     * Despite the name, holds the last recorded visible-frame height; 0 means none recorded yet,
     * so the first layout pass only records it.
     */
    public int keyboardHeight = 0;

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);//获取View可见区域

                int currentHeight = rect.height();

                if(keyboardHeight != 0){
                    if(keyboardHeight == currentHeight){
                        return;
                    }
                    // Example: recorded 1800, now 1100, difference 700 > 200, so keyBoardShow(700)
                    // fires and 1100 is recorded. Changes of 200 or less are ignored and leave the
                    // record as it was.
                    if ((keyboardHeight - currentHeight) > 200) {
                        if(listener != null){
                            listener.keyBoardShow(keyboardHeight-currentHeight);
                        }
                        keyboardHeight = currentHeight;
                    } else if(((currentHeight - keyboardHeight) > 200)){
                        if(listener !=null){
                            listener.keyBoardHide(currentHeight-keyboardHeight);
                        }
                        keyboardHeight = currentHeight;
                    }
                }else {
                    keyboardHeight = currentHeight;
                }
            }
        });
    }

    public static void attach(Activity activity,OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setListener(listener);
    }

    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }


    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }
}

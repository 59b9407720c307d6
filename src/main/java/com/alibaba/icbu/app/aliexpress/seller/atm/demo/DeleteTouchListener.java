package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * The talking bar's delete button: lit while pressed. It returns false, so that the button's own
 * click handling (its long click) still runs.
 */
class DeleteTouchListener implements View.OnTouchListener {
    /** The bar itself keeps nothing of a touch. */
    DeleteTouchListener(TalkingBarActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(Color.parseColor("#FF8CD6D7"));
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            v.setBackgroundDrawable(null);
        }
        return false;
    }
}

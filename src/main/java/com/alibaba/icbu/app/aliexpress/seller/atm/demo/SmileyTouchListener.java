package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.EmotionManager;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;

/**
 * A smiley of the talking bar: lit while pressed; lifting the finger picks it (the bar has no
 * input, so the pick is logged). The cell's id is the smiley's index.
 */
class SmileyTouchListener implements View.OnTouchListener {
    /** The bar itself keeps nothing of a touch. */
    SmileyTouchListener(TalkingBarActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.parseColor("#FF8CD6D7"));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                v.setBackgroundDrawable(null);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    Logger.info("talkingBarActivity", "smiley " + EmotionManager.getInstance().getSmileyCodes()[v.getId()]);
                break;
        }
        return true;
    }
}

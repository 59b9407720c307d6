package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.util.Logger;

/** A long press on the talking bar's delete button: logged (the bar has no input to delete from). */
class DeleteLongClickListener implements View.OnLongClickListener {
    /** The bar itself keeps nothing of a touch. */
    DeleteLongClickListener(TalkingBarActivity activity) {
    }

    @Override
    public boolean onLongClick(View v) {
        Logger.info("talkingBarActivity", "delete");
        return false;
    }
}

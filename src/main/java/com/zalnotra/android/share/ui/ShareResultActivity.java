/*
 * Provides a short-lived Activity for one platform share. onCreate hands itself to the platform
 * held by ShareAdapterUtility, or finishes when there is none. When the launched screen returns,
 * the result is wrapped in a ShareActivityResult and passed to the event bus object, and the
 * activity finishes. It hides the keyboard before finishing and releases the shared adapter on
 * destroy.
 */
package com.zalnotra.android.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.core.ShareAdapterUtility;
import com.zalnotra.android.share.evenbus.LazadaEventBus;
import com.zalnotra.android.share.utils.LLog;

public class ShareResultActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareAdapterUtility adapter = ShareAdapterUtility.getAdapter();
        if(adapter != null && adapter.sPlatform!=null){
            // The platform receives this activity, so it can start its own screens and get results
            // back in onActivityResult.
            adapter.sPlatform.share(this);
        }else {
            LLog.w("SHARE_SDK", "ShareResultActivity.onCreate: adapter is null");
            finish();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Runs on every destroy, including the early finish when no adapter was present.
        ShareAdapterUtility.release();
    }

    /**
     * hide the soft input method if it is active
     */
    public void closeInputMethod(){
        try{
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            // When nothing has focus, getCurrentFocus returns null; the exception this raises is
            // caught below, and the keyboard is left as it is.
            if (isOpen && getCurrentFocus().getWindowToken()!= null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void finish(){
        closeInputMethod();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishing right after passing on the result means the activity lasts for a single share
        // round trip.
        LazadaEventBus.obtain().c(new ShareActivityResult(requestCode, resultCode, data));
        finish();
    }
}

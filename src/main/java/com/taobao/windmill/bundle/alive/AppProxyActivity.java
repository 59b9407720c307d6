/*
 * Stands in for a mini app as a blank Activity in its own task. onCreate parses the app code from
 * the launching intent and has AppManager open the app, and later resumes reopen it. The id saved
 * across recreation lets a new instance take over its old entry in AppManager's proxy stack.
 * mFromCreate carries state from onCreate to the next onResume, so the app is not opened twice in
 * a row. A back press or a touch on the blank view finishes the proxy and removes it from its app,
 * and "close" or "clearTop" intents can end or forward it.
 */
package com.taobao.windmill.bundle.alive;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.launcher.AppCodeInitializer;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;

public class AppProxyActivity extends Activity {

    private AppCodeModel mAppCode;
    /**
     * Index returned by openApp and passed back to removeProxyFromApp; a restored instance that is
     * not the top proxy leaves it at 0.
     */
    private int mCurrentIndex;
    /**
     * Hash code used to find this proxy in AppManager's proxy stack; it is written to the saved
     * state so a recreated instance can be matched to it.
     */
    private int mOriId;
    private boolean mFromCreate;

    public AppCodeModel getAppCode() {
        return mAppCode;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists only from API 17, so older devices always report false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            return super.isDestroyed();
        }else{
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so AppManager drops this proxy
        // at the index openApp returned.
        AppManager.getInstance().removeProxyFromApp(this, mAppCode, mCurrentIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WMLUTUtils.skipActivityTracker(this);

        Intent intent = getIntent();
        // Without an intent or an initialised WML runtime nothing is opened, and mAppCode stays
        // null.
        if (intent == null || !WML.isInited()) {
            finish();
            return;
        }
        mAppCode = AppCodeInitializer.parseAppCode(intent);

        if (savedInstanceState != null) {
            // Reads the previous instance's id, has AppManager swap that entry for this instance,
            // then records this instance's hash so the next save passes the new id.
            mOriId = savedInstanceState.getInt("oriId");
            AppManager.getInstance().updateProxyStack(mOriId, this);
            mOriId = this.hashCode();
            // Only the top proxy reopens its app here. Otherwise mCurrentIndex stays 0, and the
            // proxy's first onResume reopens it.
            if (AppManager.getInstance().isTopProxy(this)) {
                mCurrentIndex = AppManager.getInstance().openApp(this, mAppCode, true);
                mFromCreate = true;
            }
        } else {
            mOriId = this.hashCode();
            mCurrentIndex = AppManager.getInstance().openApp(this, mAppCode, false);
            // Set wherever onCreate has called openApp, so the first onResume after it does not
            // call openApp a second time.
            mFromCreate = true;
        }

        // A blank full-screen view; any touch ends the proxy the same way a back press does, and
        // returning true consumes the event.
        View view = new View(this);
        setContentView(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                finish();
                AppManager.getInstance().removeProxyFromApp(AppProxyActivity.this, mAppCode, mCurrentIndex);
                return true;
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getStringExtra("action");
        AppCodeModel newAppCode = (AppCodeModel) intent.getSerializableExtra("appCode");
        // Same app code: finish with an exit animation chosen by frame type. Different app code:
        // this proxy finishes and relaunches the intent so another activity handles it. newAppCode
        // is dereferenced, so callers must supply an "appCode" extra.
        if ("close".equals(action)) { //close
            if (newAppCode.appCode.equals(mAppCode.appCode)) {
                finish();
                if(FrameType.isPri(getAppCode().getFrameTempType())){
                    overridePendingTransition(R.anim.wml_pri_exit_scale, R.anim.wml_pri_exit_down_out);
                }else {
                    overridePendingTransition(R.anim.wml_push_right_in, R.anim.wml_push_right_out);
                }
            } else {
                finish();
                startActivity(intent);
            }

        } else if ("clearTop".equals(action)) { //clearTop
            // For the same app the proxy stays open and only its stored start path is dropped; a
            // different app code is forwarded like "close".
            if (newAppCode.appCode.equals(mAppCode.appCode)) {
                mAppCode.startPath = null;
            } else {
                finish();
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the app unless onCreate has just opened it.
        if (!mFromCreate) {
            AppManager.getInstance().openApp(this, mAppCode, true);
        } else {
            mFromCreate = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the recreated instance can call updateProxyStack with the id of the instance it
        // replaces.
        outState.putInt("oriId", mOriId);
    }

}

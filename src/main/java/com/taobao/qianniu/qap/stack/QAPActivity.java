/*
 * Activity that forwards its lifecycle, touch, key, back, result, new-intent and memory callbacks
 * to a QAPStackInstance it creates in onCreate.
 */
package com.taobao.qianniu.qap.stack;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.qianniu.qap.utils.QAPLogUtils;

public class QAPActivity extends AppCompatActivity {

    private QAPStackInstance mStackInstance;
    private String mTAG = QAPActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every other callback uses this instance, so it must be created in onCreate. The stack is
        // told about creation, resume, results, new intents and memory trimming after super runs,
        // and about pause, stop and destroy before super runs.
        mStackInstance = new QAPStackInstance(this, 0);
        mStackInstance.onActivityCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The stack instance sees each touch first; when it returns true, the event is consumed
        // and the activity's views never receive it.
        if (mStackInstance.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mStackInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when the stack does not handle back itself; an exception
        // from it is logged as a warning and not rethrown.
        if (!mStackInstance.onActivityBack()) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                QAPLogUtils.w(mTAG, e);
            }
        }
    }

    @Override
    public void onDestroy() {
        mStackInstance.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // As with touches, a key-up the stack reports as handled never reaches the default
        // handling.
        if (mStackInstance.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mStackInstance.onActivityNewIntent(intent);
    }

    @Override
    public void onPause() {
        mStackInstance.onActivityPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mStackInstance.onActivityResume();
    }

    @Override
    public void onStop() {
        mStackInstance.onActivityStop();
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mStackInstance.onActivityTrimMemory(level);
    }

}

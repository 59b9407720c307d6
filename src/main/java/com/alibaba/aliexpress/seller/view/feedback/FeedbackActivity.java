/*
 * Hosts FeedbackFragment in a container layout and forwards activity results and the Back key to
 * it. onCreate has to set the content view before showFeedbackFragment, because the fragment
 * replaces the content_frame inside that layout. The fragment is kept in a field so that
 * photo-picker results reaching onActivityResult go to handlePhotoResult, and Back goes to the
 * fragment's close.
 */
package com.alibaba.aliexpress.seller.view.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import common.seller.order.module.core.util.OrderDialogHelper;
import lib.seller.biz.module.main.app.res.AppResources;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseActivity;

public class FeedbackActivity extends AeBaseActivity {
    private FragmentManager fragmentManager;
    private FeedbackFragment feedbackFragment;

    /**
     * Without a fragment manager nothing is shown; commitAllowingStateLoss lets the transaction go
     * through even after the activity has saved its state.
     */
    private void showFeedbackFragment() {
        if (fragmentManager == null) {
            return;
        }
        feedbackFragment = new FeedbackFragment();
        fragmentManager.beginTransaction()
                .replace(AppResources.IdResources.content_frame, feedbackFragment, FeedbackFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (feedbackFragment != null) {
            feedbackFragment.handlePhotoResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.LayoutResources.sellerbiz_activity_container);
        fragmentManager = getSupportFragmentManager();
        showFeedbackFragment();
    }

    @Override
    public void onDestroy() {
        OrderDialogHelper.restoreWindowState(this, true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        event.getRepeatCount();
        // Only the first Back press is consumed, so the fragment can ask for confirmation before
        // finishing; other keys and repeated Back presses return false without calling the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && feedbackFragment != null) {
            feedbackFragment.close();
            return true;
        }
        return false;
    }
}

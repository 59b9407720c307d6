/*
 * Base fragment that registers each instance with PageTrackStack from onCreate until onDestroy. It
 * also offers helpers for drawing content under a translucent status bar and for measuring that
 * bar. Every method except onDestroy first offers the call to $surgeonFlag and skips its own body
 * when the hook supports the key.
 */
package com.bralelix.android.seller.message.msg.bases;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.common.base.BaseFragment;

import app.msgcenter.ui.PageTrackStack;

public class IMBaseFragment extends BaseFragment {
    private static transient ISurgeon $surgeonFlag;

    public void setTransparentStatusBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1209354130")) {
            surgeon.surgeon$dispatch("1209354130", new Object[]{this});
            return;
        }
        // Needs the fragment attached to an activity; otherwise getActivity() returns null and
        // this line throws.
        Window window = getActivity().getWindow();

        View decorView = window.getDecorView();
        // Without this flag the window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Translucent black (25% alpha) status bar
        window.setStatusBarColor(0x40000000);

        // Lets the layout extend under the status bar while keeping insets stable, so content must
        // leave room, for example getStatusBarHeight() pixels at the top.
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(ui);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1111792399")) {
            surgeon.surgeon$dispatch("-1111792399", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Paired with removeTrack in onDestroy.
        PageTrackStack.INSTANCE.pushTrack(this);
    }

    @Override
    public void onDestroyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-500586100")) {
            surgeon.surgeon$dispatch("-500586100", new Object[]{this});
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Has no hook check; the page track is removed after the parent's teardown.
        super.onDestroy();
        PageTrackStack.INSTANCE.removeTrack(this);
    }


    public int getStatusBarHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-5977712")) {
            return (Integer) surgeon.surgeon$dispatch("-5977712", new Object[]{this});
        }
        int result = 0;
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the result at
        // 0 pixels.
        if (resourceId > 0) {
            result = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}

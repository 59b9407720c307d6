package com.taobao.android.minivideo.fullscreenvideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * The mini app's video player with its control: a play/pause button, shown on a tap while the
 * page lets the controls show ("1" or "true" in shouldShowControls). Playing over mobile data asks
 * first, once.
 */
public class MyTBMiniAppVideoStd extends TBMiniAppVideo {
    public String shouldShowControls = "1";
    public TextView startButton;

    public MyTBMiniAppVideoStd(Context context) {
        super(context);
        initControls(context);
    }

    public MyTBMiniAppVideoStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControls(context);
    }

    private void initControls(Context context) {
        startButton = new TextView(context);
        startButton.setBackgroundResource(R.drawable.mini_video_control_background);
        startButton.setTextColor(0xFFFFFFFF);
        startButton.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        startButton.setPadding(padding, padding / 2, padding, padding / 2);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClicked();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsAllowed()) {
                    startButton.setVisibility(startButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });
        onStateChanged();
    }

    private void onStartClicked() {
        if (TBMiniAppDataSource == null) {
            return;
        }
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PREPARING) {
            onStatePause();
            TBMiniAppMediaManager.pause();
            return;
        }
        if (currentState == CURRENT_STATE_PAUSE) {
            onEvent(4);
        } else {
            String url = String.valueOf(TBMiniAppDataSource.getCurrentUrl());
            if (!url.startsWith("file") && !url.startsWith("/") && !TBMiniAppUtils.isWifiConnected(getContext())
                    && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            onEvent(0);
        }
        startVideo();
        onStatePlaying();
    }

    /** Asks whether to play over mobile data; yes plays, and the question is not asked again. */
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.mini_video_wifi_tip)
                .setPositiveButton(R.string.mini_video_wifi_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WIFI_TIP_DIALOG_SHOWED = true;
                        onEvent(0);
                        startVideo();
                        onStatePlaying();
                    }
                })
                .setNegativeButton(R.string.mini_video_wifi_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void dissmissControlView() {
        startButton.setVisibility(GONE);
    }

    private boolean controlsAllowed() {
        return "1".equals(shouldShowControls) || "true".equals(shouldShowControls);
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        if (startButton == null) {
            return;
        }
        boolean playing = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PREPARING;
        startButton.setText(playing ? R.string.mini_video_pause : R.string.mini_video_play);
        startButton.setVisibility(playing || !controlsAllowed() ? GONE : VISIBLE);
    }
}

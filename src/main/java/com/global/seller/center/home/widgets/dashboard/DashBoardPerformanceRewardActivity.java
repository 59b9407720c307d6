/*
 * Shows a performance reward screen with a close button and a button that shares a screenshot of
 * the reward area. Pressing that button asks for storage read and write permission. If granted,
 * the reward layout is captured, saved to the cache and offered to other apps through a send
 * chooser; if denied, a share-failed toast appears.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import lib.app.core.modules.home.R;
import lib.app.core.modules.middleware.permission.request.PermissionHelper;
import lib.app.core.modules.middleware.ui.utils.ScreenshotHelper;
import lib.app.core.modules.middleware.ui.utils.ToastUtil;
import lib.system.ui.StatusBarUtil;

import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import java.io.File;

public class DashBoardPerformanceRewardActivity extends AbsBaseActivity {

    private LinearLayout rewardRoot;

    private TextView setTargetButton;

    private TextView closeButton;

    private LinearLayout titleBarRoot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dashboard_performance_reward);
        setTransparentStatusBar();
        initTitleBar();
        setTargetButton = findViewById(R.id.btn_dashboard_campaign_detail_set_target);
        rewardRoot = findViewById(R.id.ll_performance_reward_root);
        closeButton = findViewById(R.id.btn_titlebar_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The rationale string explains the request; exactly one of the granted or denied
                // callbacks then runs.
                PermissionHelper.request(DashBoardPerformanceRewardActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                        .setRationale(DashBoardPerformanceRewardActivity.this.getResources().getString(R.string.lazada_plugin_uploadfile_permission_request_hint))
                        .onGranted(new Runnable() {

                            @Override
                            public void run() {
                                Bitmap bitmap = ScreenshotHelper.captureView(rewardRoot);
                                // The fixed name means each share overwrites the previous cached
                                // image; if saving fails, nothing is shown to the user.
                                File file = FileTools.saveImageToCache("examplemart_share.jpg", bitmap);
                                if (file != null && file.exists() && file.isFile()) {
                                    // Shared through the app's file provider, which serves the
                                    // cache folder; the receiver is granted read access.
                                    Uri uri = FileProvider.getUriForFile(DashBoardPerformanceRewardActivity.this,
                                            getPackageName() + ".fileprovider", file);
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // Any image type is declared, and the read grant lets the
                                    // chosen app open the content URI without storage access of
                                    // its own.
                                    intent.setType("image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(intent, "Image Share"));
                                }
                            }
                        })
                        .onDenied(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(DashBoardPerformanceRewardActivity.this, DashBoardPerformanceRewardActivity.this.getResources().getString(R.string.lazada_share_failed));
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * 全面屏时，为titlebar添加状态栏高度
     */
    private void initTitleBar(){
        // Any exception here, for example if the root is not a LinearLayout, is swallowed, leaving
        // the title bar without status-bar padding instead of failing onCreate.
        try {
            titleBarRoot = (LinearLayout) findViewById(R.id.dashboard_titlebar_root);
            // On KitKat and later the top padding equals the status bar height, keeping the title
            // below the transparent status bar.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
                titleBarRoot.setPadding(0, statusBarHeight, 0, 0);
            }
        }catch (Exception e){

        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

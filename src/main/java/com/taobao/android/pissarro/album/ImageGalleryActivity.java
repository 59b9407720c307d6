/*
 * Hosts the gallery picker once storage read permission is granted. It picks one gallery fragment:
 * a restored one if present, otherwise the multiple or single variant chosen from the config. That
 * fragment receives the launch extras and is added to the content area only after the grant.
 * Denial shows a toast and closes the screen. Back is handed to the fragment, and page properties
 * and visibility are reported to the Pissarro statistic service.
 */
package com.taobao.android.pissarro.album;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.fragment.BasicGalleryFragment;
import com.taobao.android.pissarro.album.fragment.ImageGalleryFragment;
import com.taobao.android.pissarro.album.fragment.UnityGalleryFragment;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.permission.PermissionGainer;
import com.taobao.android.pissarro.util.ToastUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

public class ImageGalleryActivity extends AppCompatActivity {
    private BasicGalleryFragment mFragment;
    private String[] mPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public void finish() {
        // Every finish, including the one after permission denial, ends with a fade-in and
        // slide-down animation.
        super.finish();

        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);

        Config config = Pissarro.instance().getConfig();

        final Bundle bundle;
        // Falls back to an empty Bundle so the fragment always receives non-null arguments.
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = new Bundle();
        }

        // After recreation the fragment manager already holds the fragment in the content area;
        // reusing it avoids creating a second copy.
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (restored instanceof BasicGalleryFragment) {
            mFragment = (BasicGalleryFragment) restored;
        } else if (config.isMultiple()) {
            mFragment = new ImageGalleryFragment();
        } else {
            mFragment = new UnityGalleryFragment();
        }

        mFragment.setArguments(bundle);

        PermissionGainer.buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.pissarro_album_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment restored into the container is already added and must not be
                        // added again.
                        if (mFragment.isAdded()) {
                            return;
                        }
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(android.R.id.content, mFragment);
                        // commitAllowingStateLoss does not throw if the activity state has already
                        // been saved when the grant arrives.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ImageGalleryActivity.this, getString(R.string.pissarro_album_rational_str));
                        finish();
                    }
                })
                .execute();

        // Page tracking properties; bizid comes from the current config's biz code.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("spm-cnt", "a2116i.11566232");
        paramsMap.put("bizid", Pissarro.instance().getConfig().getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(this, paramsMap);
        Pissarro.instance().getStatistic().updatePageName(this, "Page_TaoAlbumAlbum");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed, so the default back handling never runs; any closing is
            // left to the fragment's onKeyDown.
            mFragment.onKeyDown(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with pageAppear in onResume so that each visible stretch of the page is reported.
        Pissarro.instance().getStatistic().pageDisAppear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Pissarro.instance().getStatistic().pageAppear(this);
    }
}

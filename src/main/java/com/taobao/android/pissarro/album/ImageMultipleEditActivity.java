/*
 * Full-screen host for the multiple-image edit fragment, which is built from the launch extras. On
 * recreation the existing fragment is found by its tag instead of a new one being created. The
 * page is registered with the Pissarro statistic service for its properties and its appear and
 * disappear events.
 */
package com.taobao.android.pissarro.album;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.fragment.ImageMultipleEditFragment;

import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

public class ImageMultipleEditActivity extends AppCompatActivity {
    private static final String EDIT_TAG = "multiple_edit";
    private ImageMultipleEditFragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come before super.onCreate so the window is configured before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Looked up by tag: a crop panel may have been added over it in the same container.
            mFragment = (ImageMultipleEditFragment) getSupportFragmentManager().findFragmentByTag(EDIT_TAG);
        }
        // Also covers a saved state that lacks the tagged fragment, so a fragment is always
        // present.
        if (mFragment == null) {
            mFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(android.R.id.content, mFragment, EDIT_TAG);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }


        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("spm-cnt", "a2116i.11566228");
        paramsMap.put("bizid", Pissarro.instance().getConfig().getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(this, paramsMap);
        Pissarro.instance().getStatistic().updatePageName(this, "Page_TaoAlbumEdit");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the default activity behaviour.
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

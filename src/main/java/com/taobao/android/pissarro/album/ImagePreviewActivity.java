/*
 * Hosts the image preview fragment, which is built from the launch extras, and reports page
 * properties and visibility to the Pissarro statistic service. The back key is handed to the
 * fragment rather than closing the activity directly.
 */
package com.taobao.android.pissarro.album;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.fragment.ImagePreviewFragment;

import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

public class ImagePreviewActivity extends AppCompatActivity {
    private ImagePreviewFragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Looked up by container id, which relies on this fragment being the one in
            // android.R.id.content.
            mFragment = (ImagePreviewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        // Covers both a first start and a restored state that lacks the fragment.
        if (mFragment == null) {
            mFragment = ImagePreviewFragment.newInstance(getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(android.R.id.content, mFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("spm-cnt", "a2116i.11566225");
        paramsMap.put("bizid", Pissarro.instance().getConfig().getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(this, paramsMap);
        Pissarro.instance().getStatistic().updatePageName(this, "Page_TaoAlbumPreview");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here; any closing is left to the fragment's onBackPressed.
            mFragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with pageAppear so the statistic service sees each visible stretch of the page.
        Pissarro.instance().getStatistic().pageDisAppear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Pissarro.instance().getStatistic().pageAppear(this);
    }

}

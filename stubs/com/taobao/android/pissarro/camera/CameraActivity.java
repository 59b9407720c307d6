/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.camera;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.album.fragment.CameraFragment;

/**
 * The camera page of a pick that starts with the camera: the picker's camera part, full screen,
 * with its bar and close button shown.
 */
public class CameraActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.camera_fragment);
        setContentView(container);
        CameraFragment fragment = new CameraFragment();
        fragment.showToolbar();
        fragment.showCloseButton();
        getSupportFragmentManager().beginTransaction().add(R.id.camera_fragment, fragment).commit();
    }
}

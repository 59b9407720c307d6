/*
 * Shows a full-width sheet at the bottom of the screen with camera, gallery and cancel buttons.
 * The content view slides up when the activity is created and slides down before it closes.
 * onCreate wires all three buttons to onClick and stores contentView, which finish() needs in
 * order to run the exit slide. The camera and gallery branches call super.finish() directly, so
 * the sheet closes without sliding out once the chosen screen is launched.
 */
package com.taobao.android.pissarro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.external.ServiceImpl;

public class ImageChoiceActivity extends FragmentActivity implements View.OnClickListener {
    private static final int TRANSLATE_DURATION = 250;
    private View contentView;
    /**
     * Moves the view from one full view height below its place (Y delta 1, relative to itself) up
     * to its laid-out position over 250 ms.
     */
    private Animation createTranslationInAnimation() {
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(TRANSLATE_DURATION);
        return animation;
    }

    /**
     * Reverse slide; fill-after keeps the view below the screen after it ends, so it does not jump
     * back into place while the activity closes.
     */
    private Animation createTranslationOutAnimation() {
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        animation.setDuration(TRANSLATE_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Waits for the slide-out to end before really finishing; if contentView is still null (finish
     * before onCreate set it), it closes at once.
     */
    @Override
    public void finish() {
        Animation animation = createTranslationOutAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Must call the superclass method, since calling finish() here would start the
                // slide again and never close.
                ImageChoiceActivity.super.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (contentView != null) {
            contentView.startAnimation(animation);
        }else{
            super.finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel goes through the overridden finish so the sheet slides out.
        if (id == R.id.button_cancel){
            finish();
        }else if (id == R.id.button_camera){
            ServiceImpl.openCameraActivity(this);
            super.finish();
        }else if (id == R.id.button_gallery){
            ServiceImpl.openAlbumActivity(this);
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with the floating style.
        setTheme(R.style.Pissarro_Float_Activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_choice_dialog);
        contentView = findViewById(R.id.content);
        contentView.startAnimation(createTranslationInAnimation());
        findViewById(R.id.button_camera).setOnClickListener(this);
        findViewById(R.id.button_gallery).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity plus a MATCH_PARENT width turns the window into a full-width sheet along
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}

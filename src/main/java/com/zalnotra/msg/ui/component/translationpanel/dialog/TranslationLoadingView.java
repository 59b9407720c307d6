/*
 * Loading indicator that moves a red and a blue image around two squares, each side lasting 400
 * ms. One listener serves all eight animations: when one ends, onAnimationEnd identifies it by
 * reference and starts the next side on the same image, so each image loops until stopAnimation
 * clears the flag. The images move in opposite directions, so at the end of each side the blue
 * offset is the negative of the red one.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnotra.msg.ui.R;

public class TranslationLoadingView extends LinearLayout implements Animation.AnimationListener{

    /**
     * Length of one side in milliseconds; a full loop of four sides takes 1600 ms.
     */
    private final int ANIMATION_DURATION = 400;
    /**
     * Side length as a fraction of the parent's size: in a 100 px wide parent a side spans 30 px
     * horizontally.
     */
    private final float Animation_PADDING = 0.3f;
    private Context mContext;
    private ImageView mLoadingBlue, mLoadingRed;
    /**
     * Checked in onAnimationEnd so that an end callback arriving after stopAnimation does not
     * start the next side.
     */
    private boolean isStartNext = true;

    private TranslateAnimation up2DowmRed, right2LeftRed, down2UpRed, left2RightRed;
    private TranslateAnimation up2DowmBlue, right2LeftBlue, down2UpBlue, left2RightBlue;

    public TranslationLoadingView(Context context) {
        super(context);
        initWholeView(context);
    }

    public TranslationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWholeView(context);
    }

    public TranslationLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWholeView(context);
    }

    /**
     * Blue loop, chained as down2Up, left2Right, up2Down, right2Left: offsets go (0,0) to (0,-0.3)
     * to (0.3,-0.3) to (0.3,0) and back to (0,0), moving up, right, down, left. Each side starts
     * where the previous one ended, and fill-after holds the image at the end point until the next
     * side begins.
     */
    private void initBlueAnimation(){

        //从上往下
        up2DowmBlue = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, Animation_PADDING, Animation.RELATIVE_TO_PARENT,
                Animation_PADDING, Animation.RELATIVE_TO_PARENT, -Animation_PADDING, Animation.RELATIVE_TO_PARENT, 0.0f);
        up2DowmBlue.setDuration(ANIMATION_DURATION);
        up2DowmBlue.setFillAfter(true);
        up2DowmBlue.setAnimationListener(this);

        //从右到左
        right2LeftBlue = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, Animation_PADDING, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        right2LeftBlue.setDuration(ANIMATION_DURATION);
        right2LeftBlue.setFillAfter(true);
        right2LeftBlue.setAnimationListener(this);

        //从下到上
        down2UpBlue = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -Animation_PADDING);
        down2UpBlue.setDuration(ANIMATION_DURATION);
        down2UpBlue.setFillAfter(true);
        down2UpBlue.setAnimationListener(this);

        //从左到右
        left2RightBlue = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                Animation_PADDING, Animation.RELATIVE_TO_PARENT, -Animation_PADDING, Animation.RELATIVE_TO_PARENT, -Animation_PADDING);
        left2RightBlue.setDuration(ANIMATION_DURATION);
        left2RightBlue.setFillAfter(true);
        left2RightBlue.setAnimationListener(this);
    }

    private void initFindView(){
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_im_chatting_translation_loading_view, this);
        mLoadingBlue = rootView.findViewById(R.id.translation_loading_blue);
        mLoadingRed = rootView.findViewById(R.id.translation_loading_red);
    }


    /**
     * Red loop, chained as up2Down, right2Left, down2Up, left2Right: offsets go (0,0) to (0,0.3)
     * to (-0.3,0.3) to (-0.3,0) and back to (0,0), moving down, left, up, right, mirroring the
     * blue path.
     */
    private void initRedAnimation(){

        //从上往下
        up2DowmRed = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, Animation_PADDING);
        up2DowmRed.setDuration(ANIMATION_DURATION);
        up2DowmRed.setFillAfter(true);
        up2DowmRed.setAnimationListener(this);

        //从右到左
        right2LeftRed = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                -Animation_PADDING, Animation.RELATIVE_TO_PARENT, Animation_PADDING, Animation.RELATIVE_TO_PARENT, Animation_PADDING);
        right2LeftRed.setDuration(ANIMATION_DURATION);
        right2LeftRed.setFillAfter(true);
        right2LeftRed.setAnimationListener(this);

        //从下到上
        down2UpRed = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -Animation_PADDING, Animation.RELATIVE_TO_PARENT,
                -Animation_PADDING, Animation.RELATIVE_TO_PARENT, Animation_PADDING, Animation.RELATIVE_TO_PARENT, 0.0f);
        down2UpRed.setDuration(ANIMATION_DURATION);
        down2UpRed.setFillAfter(true);
        down2UpRed.setAnimationListener(this);

        //从左到右
        left2RightRed = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -Animation_PADDING, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        left2RightRed.setDuration(ANIMATION_DURATION);
        left2RightRed.setFillAfter(true);
        left2RightRed.setAnimationListener(this);
    }

    /**
     * Inflates the two images, then builds both sets of animations; nothing moves until
     * startAnimation is called.
     */
    private void initWholeView(Context context){
        mContext = context;
        initFindView();
        initRedAnimation();
        initBlueAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The red and blue checks are separate chains because one listener receives ends from both
        // images; each animation object belongs to only one image.
        if (!isStartNext) return;

        // 开始红色部分
        if (animation == left2RightRed) {
            // Clearing first drops the finished, filled animation before the next one is attached.
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(up2DowmRed);
        } else if (animation == up2DowmRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(right2LeftRed);
        } else if (animation == right2LeftRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(down2UpRed);
        } else if (animation == down2UpRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(left2RightRed);
        }

        // 开始蓝色部分
        if (animation == left2RightBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(up2DowmBlue);
        } else if (animation == up2DowmBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(right2LeftBlue);
        } else if (animation == right2LeftBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(down2UpBlue);
        } else if (animation == down2UpBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(left2RightBlue);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Starts red on its first side and blue on its opposite side; the flag is set first so the end
     * callbacks keep chaining.
     */
    public void startAnimation(){
        isStartNext = true;

        mLoadingRed.startAnimation(up2DowmRed);
        mLoadingBlue.startAnimation(down2UpBlue);
    }

    /**
     * The flag is cleared before the animations so that any end callback does not restart a loop;
     * the images then lose their animated offsets.
     */
    public void stopAnimation(){
        isStartNext = false;

        mLoadingRed.clearAnimation();
        mLoadingBlue.clearAnimation();
    }

}

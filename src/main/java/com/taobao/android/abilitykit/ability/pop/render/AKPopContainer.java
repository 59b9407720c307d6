/*
 * onCreateView reads the config once, builds the frame, background and panel, inserts the render's
 * content and starts the show transition. The frame's onMeasure recomputes the panel's size from
 * widthRate, heightRate and matchContent on each pass, so changeSize only has to update those
 * fields and request a layout. Dismissal ends in the callback's onDismissAnimationEnd, either
 * after the transition or at once when there is none.
 */
package com.taobao.android.abilitykit.ability.pop.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

/**
 * A pop-up's frame: a dimmed background over the page and, at its bottom, a panel with rounded top
 * corners that holds the rendered content. The panel takes the config's share of the frame's height
 * (its content's own height when the config matches content); a tap on the background, where the
 * config allows it, dismisses the pop-up with the config's transition.
 */
public class AKPopContainer<PARAMS extends AKPopParams, CONTEXT extends AKUIAbilityRuntimeContext>
        implements IAKPopContainer<PARAMS, CONTEXT> {

    private final Context context;
    private Callback callback;
    private IAKPopAnimation animation;
    private FrameLayout panel;
    private float widthRate = 1f;
    private float heightRate = 1f;
    /**
     * While true the panel wraps its content's height; changeSize clears it.
     */
    private boolean matchContent;

    public AKPopContainer(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(CONTEXT akContext, PARAMS params, View viewAttachTo, Callback callback,
                             IAKPopRender<PARAMS, CONTEXT> render) {
        this.callback = callback;
        AKPopConfig config = params.getPopConfig();
        animation = config.getPopAnimation();
        // A fraction of the frame's height: 0.6 on a 2000 px frame gives a 1200 px panel.
        heightRate = config.getOriginHeight();
        matchContent = config.isMatchContent();

        FrameLayout frame = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Sets the panel's size before super measures it, so each pass follows the frame's
                // current size; a 1080 px wide frame at widthRate 1 gives a 1080 px panel.
                ViewGroup.LayoutParams lp = panel.getLayoutParams();
                lp.width = (int) (MeasureSpec.getSize(widthMeasureSpec) * widthRate);
                lp.height = matchContent ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (MeasureSpec.getSize(heightMeasureSpec) * heightRate);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        View background = new View(context);
        background.setBackgroundColor(0x99000000);
        // With taps disabled or closeBlock set, the background gets no listener and a tap on it
        // does not dismiss.
        if (config.isEnableTap() && !config.getCloseBlock()) {
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doDismissAnimation();
                }
            });
        }
        frame.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        panel = new FrameLayout(context);
        GradientDrawable shape = new GradientDrawable();
        // A colour of 0 counts as unset and gives white.
        shape.setColor(config.getContentBgColor() != 0 ? config.getContentBgColor() : Color.WHITE);
        float radius = config.getCornerRadius();
        // Radii run top-left, top-right, bottom-right, bottom-left as x,y pairs, so only the two
        // top corners are rounded.
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        panel.setBackground(shape);
        // A clickable panel consumes its own taps, so a tap on the content area never reaches the
        // dismissing background underneath.
        panel.setClickable(true);
        View content = render.onCreateView(akContext, params);
        if (content != null) {
            panel.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, matchContent ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The WRAP_CONTENT height here is only a start; the frame's onMeasure overwrites width and
        // height.
        frame.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        if (animation != null) {
            animation.show(panel, background, null);
        }
        return frame;
    }

    @Override
    public void doDismissAnimation() {
        // With no transition, or before onCreateView has made the panel, the callback fires at
        // once so dismissal still completes.
        if (animation == null || panel == null) {
            callback.onDismissAnimationEnd();
            return;
        }
        animation.dismiss(panel, new IAKPopAnimationCallback() {
            @Override
            public void onAnimationFinished() {
                callback.onDismissAnimationEnd();
            }
        });
    }

    @Override
    public void changeSize(float widthRate, float heightRate) {
        this.widthRate = widthRate;
        this.heightRate = heightRate;
        // Clearing matchContent makes the new heightRate take effect; requestLayout on the panel
        // reaches the frame, whose onMeasure applies both rates.
        matchContent = false;
        if (panel != null) {
            panel.requestLayout();
        }
    }
}

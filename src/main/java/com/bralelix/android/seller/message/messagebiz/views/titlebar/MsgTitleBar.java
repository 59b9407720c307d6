/*
 * Title bar on TitleBar and TitleBar2 that sets the title bar background drawable at construction.
 * Otherwise it forwards title, color, listener, back-action, text-action and immersive-padding
 * calls to TitleBar. Every override first asks $surgeonFlag whether it supports that method's key.
 * If it does, the hook gets the receiver and arguments and the parent call is skipped. Text
 * actions are wrapped as TextAction and added on the right side.
 */
package com.bralelix.android.seller.message.messagebiz.views.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import app.ui3.TitleBar2;

import app.res.DrawableResources;

public class MsgTitleBar extends TitleBar implements TitleBar2 {
    /**
     * Per-class hook checked at the top of every override; when it reports no support, the
     * override is a plain pass-through.
     */
    private static transient ISurgeon $surgeonFlag;

    public MsgTitleBar(Context context) {
        this(context, null);
    }

    public MsgTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super so it overrides any background the parent chose; the shorter
        // constructors chain here with null attributes and style 0.
        this.setBackgroundResource(DrawableResources.titleBarBackground);
    }

    @Override
    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        // Same pattern in each override below: a supported key hands off to the hook and returns
        // before super runs, so TitleBar never sees the call.
        if (InstrumentAPI.support(surgeon, "-1636931435")) {
            surgeon.surgeon$dispatch("-1636931435", new Object[]{this, title});
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleTextColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "200099290")) {
            surgeon.surgeon$dispatch("200099290", new Object[]{this, color});
            return;
        }
        super.setTitleTextColor(color);
    }

    @Override
    public void setTitleActionListener(View.OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1312468216")) {
            surgeon.surgeon$dispatch("1312468216", new Object[]{this, listener});
            return;
        }
        super.setTitleActionListener(listener);
    }

    @Override
    public void setBackActionVisible(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1809879174")) {
            surgeon.surgeon$dispatch("1809879174", new Object[]{this, visible});
            return;
        }
        super.setBackActionVisible(visible);
    }

    @Override
    public void addTextAction(String text, View.OnClickListener clickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2029860680")) {
            surgeon.surgeon$dispatch("-2029860680", new Object[]{this, text, clickListener});
            return;
        }
        // The label and listener are wrapped in one TextAction and placed among the right-side
        // actions.
        super.addRightAction(new TextAction(text, clickListener));
    }

    @Override
    public void setBackActionListener(View.OnClickListener onClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1145881379")) {
            surgeon.surgeon$dispatch("1145881379", new Object[]{this, onClickListener});
            return;
        }
        super.setBackActionListener(onClickListener);
    }

    @Override
    public void setBackActionDrawable(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "909872720")) {
            surgeon.surgeon$dispatch("909872720", new Object[]{this, drawable});
            return;
        }
        super.setBackActionDrawable(drawable);
    }


    @Override
    public void useImmersivePadding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "265896812")) {
            surgeon.surgeon$dispatch("265896812", new Object[]{this});
            return;
        }
        // Delegates entirely to TitleBar; this class adds no padding of its own.
        super.useImmersivePadding();
    }
}

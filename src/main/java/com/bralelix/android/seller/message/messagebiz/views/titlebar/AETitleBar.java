/*
 * Title bar built on TitleBar and TitleBar2 that applies the title bar background drawable when
 * created and adds text buttons as right-side TextActions. The one- and two-argument constructors
 * chain down to the three-argument one, passing null attributes and a default style of 0.
 */
package com.bralelix.android.seller.message.messagebiz.views.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import app.ui3.TitleBar2;

import app.res.DrawableResources;

public class AETitleBar extends TitleBar implements TitleBar2 {
    private static transient ISurgeon $surgeonFlag;

    public AETitleBar(Context context) {
        this(context, null);
    }

    public AETitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AETitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applied after super, so it replaces any background the parent set, and all three
        // constructors reach this line.
        this.setBackgroundResource(DrawableResources.titleBarBackground);
    }

    @Override
    public void addTextAction(String text, View.OnClickListener clickListener) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports this key, it receives the receiver and arguments, and no
        // TextAction is added.
        if (InstrumentAPI.support(surgeon, "1280701837")) {
            surgeon.surgeon$dispatch("1280701837", new Object[]{this, text, clickListener});
            return;
        }
        super.addRightAction(new TextAction(text, clickListener));
    }
}

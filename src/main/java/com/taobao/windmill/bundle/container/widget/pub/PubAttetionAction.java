package com.taobao.windmill.bundle.container.widget.pub;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.widget.pri.PriAttentionAction;
import com.taobao.windmill.bundle.network.request.bonus.BonusInfo;

/**
 * The public frame's follow button, which follows and unfollows as the private frame's does. The
 * bonus action tells it the app's tasks, or null; like the more action, it shows none of them.
 */
public class PubAttetionAction extends PriAttentionAction {

    public PubAttetionAction(INavBarFrame navBarFrame, IWMLContext wmlContext) {
        super(wmlContext);
    }

    public void setBonus(BonusInfo bonusInfo) {
    }
}

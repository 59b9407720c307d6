package lib.social.share.module.account.callback;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.share.facebook.FacebookMgr;

/** Ends the account page's unlinking: the progress goes, and the page closes once unlinked. */
public class FacebookUnbindCallback implements FacebookMgr.Callback {
    private final AbsBaseActivity activity;

    public FacebookUnbindCallback(AbsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        activity.hideProgress();
    }

    @Override
    public void onSuccess() {
        activity.hideProgress();
        activity.finish();
    }
}

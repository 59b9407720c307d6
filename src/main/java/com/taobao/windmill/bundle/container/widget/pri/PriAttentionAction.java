/*
 * Follow button for a mini-app's navigation bar. getView inflates the button once, wires its click
 * to switchAttention and starts a follow-state check for logged-in users. Each favor request
 * reports back through a FavMtopListener tagged with its API name. onSuccess keys on that name to
 * update the attentioned flag, show toasts, broadcast a favorChange event and refresh the button.
 * The shared flag decides whether the next click sends a follow or an unfollow.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.taobao.windmill.bundle.AliWML;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.WMLToast;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IAttentionAction;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.favor.AddFavorClient;
import com.taobao.windmill.bundle.network.request.favor.CheckFavorClient;
import com.taobao.windmill.bundle.network.request.favor.FavorOptParam;
import com.taobao.windmill.bundle.network.request.favor.GetServiceAccountInfoClient;
import com.taobao.windmill.bundle.network.request.favor.GetServiceAccountInfoParam;
import com.taobao.windmill.bundle.network.request.favor.RemoveFavorClient;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.service.IWMLUserService;

import java.lang.ref.SoftReference;

import mtopsdk.mtop.domain.MtopResponse;

public class PriAttentionAction extends Action implements IAttentionAction {
    private Context mContext;
    private LinearLayout mAttentionView;
    private View mView;
    /**
     * Starts false and stays false until a check, follow or unfollow succeeds, so the first click
     * before the check returns always sends a follow.
     */
    private boolean attentioned = false;
    private CheckFavorClient mFavorClient = null;
    private AddFavorClient mAddFavClient = null;
    private RemoveFavorClient mRemoveFavorClient = null;
    /**
     * Stays null when the app id is unavailable; every favor client is built with it regardless.
     */
    private FavorOptParam mOptParam = null;
    private IWMLContext mWMLContext;
    private ImageView mAttentionLogo;
    private TextView mAttentionText;

    public PriAttentionAction(IWMLContext wmlContext) {
        mWMLContext = wmlContext;
    }

    /**
     * 发送关注、取消关注事件
     */
    private void sendAttentionEvent(boolean isFav) {
        if (mWMLContext != null) {
            // Pages receive the new state as the "result" extra of a global "favorChange" event.
            mWMLContext.sendGlobalEvent(WMLEventObject.create().withName("favorChange").withExtra("result", isFav));
        }
    }

    private void setAttention(boolean isAttention) {
        // Reads the attentioned field: the logo is shown only while not followed, and the label
        // switches between the followed and follow texts.
        mAttentionLogo.setVisibility(attentioned ? View.GONE : View.VISIBLE);
        mAttentionText.setText(attentioned ? "已关注" : "关注");
    }

    private void switchAttention() {
        // The request is chosen by the current flag, and the flag changes only when the response
        // arrives, so rapid repeated clicks can send the same request more than once.
        if (!attentioned) {
            WMLUTUtils.commitViewHit(mWMLContext, "Attention", new Pair<String, String>("miniapp_object_type", "index"));
            mAddFavClient = new AddFavorClient(mOptParam, new FavMtopListener(this, AddFavorClient.API()));
            mAddFavClient.request();
        } else {
            WMLUTUtils.commitViewHit(mWMLContext, "UnAttention", new Pair<String, String>("miniapp_object_type", "index"));
            mRemoveFavorClient = new RemoveFavorClient(mOptParam, new FavMtopListener(this, RemoveFavorClient.API()));
            mRemoveFavorClient.request();
        }
    }

    private void toastCenter(String msg) {
        WMLToast toast = WMLToast.makeText(mContext, msg);
        Point outSize = new Point();
        Display.getSize(toast.getWindowManager().getDefaultDisplay(), outSize);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastCenterLarge(String msg) {
        WMLToast toast = WMLToast.makeText(mContext, msg);
        // Allows up to four lines for the longer message that names the service account.
        toast.getTextView().setMaxWidth(1000);
        toast.getTextView().setMaxLines(4);
        Point outSize = new Point();
        Display.getSize(toast.getWindowManager().getDefaultDisplay(), outSize);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public View getView(Context context) {
        // Stored on every call, so toasts use the most recent context even though the view is
        // built only once.
        this.mContext = context;
        if (mView == null) {
            mView = View.inflate(context, R.layout.wml_attention_pri, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);

            mAttentionView = (LinearLayout) mView.findViewById(R.id.attentionBnt);
            mAttentionLogo = (ImageView) mAttentionView.findViewById(R.id.attentionLogo);
            mAttentionText = (TextView) mAttentionView.findViewById(R.id.attentionTxt);

            mAttentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAttention();
                }
            });
            // Runs only when the view is first created, so the follow state is fetched once per
            // instance.
            initFavMtopRequest();
        }
        return mView;
    }

    /**
     * 初始化关注需要的参数
     */
    public void initFavMtopRequest() {
        String key = "";
        if (mWMLContext.getAppInfo() != null && mWMLContext.getAppInfo().appInfo != null && mWMLContext.getAppInfo().appInfo.appId != null) {
            key = mWMLContext.getAppInfo().appInfo.appId;
            mOptParam = new FavorOptParam(key);
        }
        mFavorClient = new CheckFavorClient(mOptParam, new FavMtopListener(this, CheckFavorClient.API()));
        IWMLUserService wmlUserService = AliWML.getInstance().getService(IWMLUserService.class);
        // The check request is skipped for logged-out users, leaving the button in its default
        // not-followed state.
        if (wmlUserService != null && wmlUserService.isLogin()) {
            mFavorClient.request();
        }
    }

    public void onFailure(MtopResponse response) {
        if (response == null) {
            return;
        }
        // Only follow and unfollow failures show a toast; a failed state check is silent.
        if (AddFavorClient.API().equals(response.getApi())) {
            toastCenter("关注异常，请稍后再试");
        } else if (RemoveFavorClient.API().equals(response.getApi())) {
            toastCenter("取消关注异常，请稍后再试");
        }
    }

    public void onSuccess(Boolean result, String api) {
        // A null result is ignored, leaving the flag and the button unchanged.
        if (result == null) {
            return;
        }
        if (CheckFavorClient.API().equals(api)) {
            attentioned = result.booleanValue();
        }
        if (AddFavorClient.API().equals(api)) {
            attentioned = true;
            sendAttentionEvent(true);
            // After a follow, the app's service account name is fetched asynchronously; a name
            // gives the large toast naming it, while a null name or a failure gives the standard
            // follow toast.
            GetServiceAccountInfoParam param = new GetServiceAccountInfoParam(mWMLContext.getAppInfo().appInfo.appId);
            GetServiceAccountInfoClient getAccountClient = new GetServiceAccountInfoClient(param, new MtopRequestListener<String>() {
                @Override
                public void onFailure(MtopResponse response) {
                    toastCenter("关注成功，您可以在【我的淘宝】-【关注店铺】查看");
                }

                @Override
                public void onSuccess(String accountName) {
                    if (accountName != null){
                        toastCenterLarge("关注成功，您可以在消息中接收"+accountName + "的推送");
                    }else{
                        toastCenter("关注成功，您可以在【我的淘宝】-【关注店铺】查看");
                    }
                }
            });
            getAccountClient.executeAysnc();
        } else if (RemoveFavorClient.API().equals(api)) {
            attentioned = false;
            toastCenter("取消关注成功");
            sendAttentionEvent(false);
        }
        // Reached for every non-null result, including a check result, so the button reflects the
        // server state once it is known.
        setAttention(attentioned);
    }

    @Override
    public void setStyle(String style) {
        if (mAttentionView != null) {
            // The dark style swaps the border and logo drawables and uses black text; any other
            // style uses white text.
            mAttentionView.setBackgroundResource(isDark(style) ? R.drawable.wml_round_horizon_border_more_drak : R.drawable.wml_round_horizon_border_more);
            mAttentionLogo.setImageResource(isDark(style) ? R.drawable.wml_shop_weit_dark : R.drawable.wml_shop_weit);
            mAttentionText.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Holds the action only softly, so a pending request does not keep it alive; if it has been
     * collected, the response is dropped.
     */
    public static class FavMtopListener implements MtopRequestListener<Boolean> {
        private SoftReference<PriAttentionAction> mHomeFrameLink = null;
        private String mApi = "";

        public FavMtopListener(PriAttentionAction homeFrame, String api) {
            this.mHomeFrameLink = new SoftReference<PriAttentionAction>(homeFrame);
            // The API name fixed here is what onSuccess uses to tell check, follow and unfollow
            // results apart, since the Boolean alone does not say which call it answers.
            this.mApi = api;
        }

        @Override
        public void onFailure(MtopResponse response) {
            if (this.mHomeFrameLink != null && this.mHomeFrameLink.get() != null) {
                this.mHomeFrameLink.get().onFailure(response);
            }
        }

        @Override
        public void onSuccess(Boolean data) {
            if (this.mHomeFrameLink != null && this.mHomeFrameLink.get() != null) {
                this.mHomeFrameLink.get().onSuccess(data, mApi);
            }
        }
    }

}

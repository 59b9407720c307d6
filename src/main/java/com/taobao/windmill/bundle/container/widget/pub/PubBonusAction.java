/*
 * Builds the nav-bar bonus-task button and drives it from a BonusInfo fetched in the background.
 * getView inflates the layout once and, when the remote switch is on and app info exists, calls
 * startCheckBonus. That callback stores the result in mBonusInfo, lets setUpBonusView show or hide
 * the button, passes the result to the attention and more actions, and may auto-click the button
 * from a URL flag. mBonusInfo and mTextStyle are shared state read by onResume, setStyle and
 * setUpBonusView to choose between a bundled white or black icon and a remote icon URL. Clicking
 * the button fetches again with isNeedShow true and redraws the badge.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.SwitchUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.bonus.BonusInfo;
import com.taobao.windmill.bundle.network.request.bonus.SyncGetBonusInfoClient;
import com.taobao.windmill.bundle.network.request.bonus.SyncGetBonusInfoParam;
import com.taobao.windmill.bundle.network.request.bonus.TaskItem;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.service.IWMLRemoteConfigService;
import com.taobao.windmill.service.IWMLUserService;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class PubBonusAction extends Action {

    private static final String TAG = "PubBonusAction";

    @Override
    public void onPause() {

    }

    /**
     * Reapplies the entry icon on resume. With no mBonusInfo nothing changes. With an empty icon
     * URL the bundled white drawable (light style) or black drawable is used; otherwise the remote
     * URL is loaded through the image service, whatever the style.
     */
    @Override
    public void onResume() {
        if ("light".equals(mTextStyle)) {
            if (mBonusInfo != null && TextUtils.isEmpty(mBonusInfo.getTaskEntryIcon())) {
                mBtnBonus.setImageResource(R.drawable.wml_pub_task_white);
            } else if (mBonusInfo != null){
                WMLServiceManager.getService(IWMLImageService.class).setImageUrl(mBtnBonus,mBonusInfo.getTaskEntryIcon(),null);
            }
        } else {
            if (mBonusInfo != null && TextUtils.isEmpty(mBonusInfo.getTaskEntryIcon())) {
                mBtnBonus.setImageResource(R.drawable.wml_pub_task_black);
            } else  if (mBonusInfo != null) {
                WMLServiceManager.getService(IWMLImageService.class).setImageUrl(mBtnBonus,mBonusInfo.getTaskEntryIcon(),null);
            }
        }
    }

    /**
     * Last style passed to setStyle; only "light" selects the white icon, and any other value or
     * null selects black.
     */
    private String mTextStyle;
    /**
     * Latest successful fetch result; stays null until a request succeeds and is replaced by each
     * successful click refresh. A failed request never resets it.
     */
    private BonusInfo mBonusInfo;
    public Context mContext;
    private IWMLContext mWMLContext;
    public INavBarFrame mNavBarFrame;
    /**
     * The three image views are bound in getView and stay null until it runs; setBonusRedIcon
     * shows at most one of the two badge views at a time.
     */
    public ImageView mBtnBonus;
    public ImageView mBtnBonusRed;
    public ImageView mBtnBonusGiftIcon;

    public View mBonusView;

    /**
     * Only stores the frame and context; no views exist and mContext stays unset until getView is
     * called.
     */
    public PubBonusAction(INavBarFrame navBarFrame, IWMLContext wmlContext) {

        mWMLContext = wmlContext;
        mNavBarFrame = navBarFrame;
    }

    /**
     * Reads the enablePubBonusV1 key from the group_windmill_common remote config group. A null or
     * empty group, a missing key, or any value that Boolean.parseBoolean does not read as "true"
     * (case-insensitive) gives false.
     */
    private boolean isEnableBonusTask() {
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        Map<String, String> configs = configService.getConfigsByGroup("group_windmill_common");
        boolean isEnablePubBonus = false;
        if (configs != null && configs.isEmpty() == false) {
            String enablePubBonusV1 = configs.get("enablePubBonusV1");
            isEnablePubBonus = (null != enablePubBonusV1 ? Boolean.parseBoolean(enablePubBonusV1) : false);
        }
        return isEnablePubBonus;
    }

    /**
     * Hides the button only when the task list holds exactly one item and it is a "follow" task
     * with status 0; longer lists are left as they are. It returns false on every path, so the
     * result never tells whether the button was hidden.
     */
    public boolean tryToChangeBtnBonus() {
        if (mBtnBonus != null) {
            if (mBonusInfo != null
                && null != mBonusInfo.getTaskList()
                && !mBonusInfo.getTaskList().isEmpty()) {

                if (mBonusInfo.getTaskList()
                              .size() == 1) {

                    TaskItem firstTaskItem = mBonusInfo.getTaskList()
                                                       .get(0);
                    if (TextUtils.equals(firstTaskItem.getTaskType(), "follow") && firstTaskItem.getStatus() == 0) {
                        mBtnBonus.setVisibility(View.GONE);
                    }

                }
            }
        }
        return false;
    }

    /**
     * A task counts as needed when any item's status is not 2, or, when all are 2, when the list
     * is non-empty and the user is not logged in; any non-empty downgrade text cancels that.
     * Example: [follow status 0, share status 2] gives need=true and follow=true, so the red view
     * shows and the gift is hidden. Needed tasks without a follow task animate the gift in
     * instead; otherwise, including a null mBonusInfo, both are hidden.
     */
    private void setBonusRedIcon() {
        boolean isNeedTask = false;
        boolean isHasFollowTask = false;
        if (mBonusInfo != null && null != mBonusInfo.getTaskList()) {
            for (TaskItem item : mBonusInfo.getTaskList()) {
                if (item.getStatus() != 2) {
                    isNeedTask = true;
                }
                if (TextUtils.equals(item.getTaskType(), "follow")) {
                    isHasFollowTask = true;
                }
            }
            if (!isNeedTask) {
                IWMLUserService userService = WML.getInstance().getService(IWMLUserService.class);
                if (!mBonusInfo.getTaskList().isEmpty() && !userService.isLogin()) {
                    isNeedTask = true;
                }
            }
            if (!TextUtils.isEmpty(mBonusInfo.getDowngradeText())) {
                isNeedTask = false;
            }
        }
        if (isNeedTask && isHasFollowTask) {
            mBtnBonusRed.setVisibility(View.VISIBLE);
            mBtnBonusGiftIcon.setVisibility(View.GONE);
        } else if (isNeedTask && !isHasFollowTask) {
            mBtnBonusRed.setVisibility(View.GONE);
            // Alpha starts at 0 so the icon does not flash at full opacity before the fade begins.
            mBtnBonusGiftIcon.setAlpha(0);
            mBtnBonusGiftIcon.setVisibility(View.VISIBLE);
            // The fade runs 250 ms while both scales go 0.6→1.2→0.8→1.0 over 700 ms. All three
            // start together, and the end listener pins alpha at 1 so the icon stays fully
            // visible.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator giftAnimX = ObjectAnimator.ofFloat(mBtnBonusGiftIcon, "scaleX", 0.6f, 1.2f, 0.8f, 1.0f).setDuration(700);
            ObjectAnimator giftAnimY = ObjectAnimator.ofFloat(mBtnBonusGiftIcon, "scaleY", 0.6f, 1.2f, 0.8f, 1.0f).setDuration(700);
            ObjectAnimator showAlpha = ObjectAnimator.ofFloat(mBtnBonusGiftIcon, "alpha", 0f, 1.0f);
            showAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mBtnBonusGiftIcon.setAlpha(1);
                }
            });
            showAlpha.setDuration(250);
            animatorSet.play(showAlpha).with(giftAnimX).with(giftAnimY);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        } else {
            mBtnBonusGiftIcon.setVisibility(View.GONE);
            mBtnBonusRed.setVisibility(View.GONE);
        }
    }

    /**
     * Reads mBonusInfo rather than the bonusInfo argument, so callers must store the result first.
     * The button is shown when there is a non-empty task list or downgrade text, and set GONE
     * otherwise, which includes the case where no fetch has yet succeeded.
     */
    private void setUpBonusView(final AppInfoModel appInfoModel, BonusInfo bonusInfo) {
        if (mBonusInfo != null && (null != mBonusInfo.getTaskList() && !mBonusInfo.getTaskList().isEmpty()
            || !TextUtils.isEmpty(mBonusInfo.getDowngradeText()))) {
            // The exposure tag records "index" when the frame is the PubArea and "subpage" for any
            // other frame type.
            WMLUTUtils.setExposureTag(mWMLContext, mBtnBonus, "Page_MiniApp_Button-TaskNavButton", "" + mBtnBonus.getId(), new Pair<String, String>("miniapp_object_type", mNavBarFrame.getFrameType() == FrameType.Type.PubArea ? "index" : "subpage"));
            mBtnBonus.setVisibility(View.VISIBLE);
            if ("light".equals(mTextStyle)) {
                if (mBonusInfo != null && TextUtils.isEmpty(mBonusInfo.getTaskEntryIcon())) {
                    mBtnBonus.setImageResource(R.drawable.wml_pub_task_white);
                }
            } else {
                if (mBonusInfo != null && TextUtils.isEmpty(mBonusInfo.getTaskEntryIcon())) {
                    mBtnBonus.setImageResource(R.drawable.wml_pub_task_black);
                }
            }

            // The badge is set before the click listener is attached, so it already reflects the
            // first fetch.
            setBonusRedIcon();

            // A non-empty entry icon URL replaces the bundled drawable with the remote image.
            if (!TextUtils.isEmpty(mBonusInfo.getTaskEntryIcon())) {
                WMLServiceManager.getService(IWMLImageService.class).setImageUrl(mBtnBonus,mBonusInfo.getTaskEntryIcon(),null);
            }

            mBtnBonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button for 1000 ms drops repeated taps, so one press starts at
                    // most one request in that window.
                    mBtnBonus.setEnabled(false);
                    mBtnBonus.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBtnBonus.setEnabled(true);
                        }
                    }, 1000);
                    WMLUTUtils.commitViewHit(mWMLContext, "TaskNavButton", new Pair<String, String>("miniapp_object_type", mNavBarFrame.getFrameType() == FrameType.Type.PubArea ? "index" : "subpage"));
                    // isShowing returns false in this class, so here the request always runs.
                    if (isShowing()) {
                        return;
                    }
                    // Refetches with isNeedShow true. On success it stores the new info, calls
                    // checkBonusSuccess, updates the more action and redraws the badge. It does
                    // not rerun setUpBonusView, so button visibility and icon stay as they were.
                    startCheckBonus(appInfoModel.appInfo.appId, true, new MtopRequestListener<BonusInfo>() {
                        @Override
                        public void onSuccess(final BonusInfo bonusInfo) {
                            mBonusInfo = bonusInfo;
                            checkBonusSuccess(appInfoModel, bonusInfo);
                            final PubMoreAction moreAction = mNavBarFrame.getAction(PubMoreAction.class);
                            if (null != moreAction) {
                                moreAction.setBonus(bonusInfo);
                            }
                            setBonusRedIcon();
                        }

                        @Override
                        public void onFailure(MtopResponse mtopResponse) {

                            // A failure leaves mBonusInfo unchanged and only shows a short toast.
                            Toast.makeText(mContext, "数据先生开小差了，请稍后再试", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            });
        } else {
            mBtnBonus.setVisibility(View.GONE);
        }
    }

    /**
     * isShowing, dismiss, startCheckBonusSuccessEnd and checkBonusSuccess do nothing in this
     * class; the click and fetch flows call into them at fixed points.
     */
    public boolean isShowing() {
        return false;
    }

    public void dismiss() {

    }

    public void startCheckBonusSuccessEnd(final AppInfoModel appInfo, final BonusInfo bonusInfo) {

    }

    public void checkBonusSuccess(final AppInfoModel appInfo, BonusInfo bonusInfo) {

    }

    /**
     * Stores the style even before the views exist. It swaps the bundled drawable only when
     * mBonusInfo is present and its icon URL is empty, so a remote icon is left alone.
     */
    @Override
    public void setStyle(String style) {
        mTextStyle = style;
        if ("light".equals(style)) {
            if (mBonusInfo != null && TextUtils.isEmpty(mBonusInfo.getTaskEntryIcon())) {
                mBtnBonus.setImageResource(R.drawable.wml_pub_task_white);
            }
        } else {
            if (mBonusInfo != null && TextUtils.isEmpty(mBonusInfo.getTaskEntryIcon())) {
                mBtnBonus.setImageResource(R.drawable.wml_pub_task_black);
            }
        }

    }

    /**
     * Opens the task center automatically when the switch is on, the button is visible and the app
     * URL carries popUpTaskCenter=true. Example: ...?a=1&popUpTaskCenter=true is rewritten to
     * ...?a=1&popUpTaskCenter=false, the query map is rebuilt from the new URL, and performClick
     * then runs the click listener.
     */
    private void setupPopUpTaskCenter() {

        boolean enableShowBonusTaskDirectly = SwitchUtils.enableShowBonusTaskDirectly();
        if (null != mBtnBonus && mBtnBonus.getVisibility() == View.VISIBLE && enableShowBonusTaskDirectly) {
            try {
                boolean hasPopUpTaskParam = false;
                final Uri uri = Uri.parse(mWMLContext.getAppCode().orgUrl);
                if (uri.getQueryParameter("popUpTaskCenter") != null) {
                    final String popUpTaskCenter = uri.getQueryParameter("popUpTaskCenter");
                    if (TextUtils.equals(popUpTaskCenter, "true")) {
                        hasPopUpTaskParam = true;
                        // flip the flag in the url so the task center pops up only once
                        String newOrgUrl = mWMLContext.getAppCode().orgUrl;
                        if (newOrgUrl.contains("&popUpTaskCenter=true")) {
                            newOrgUrl = newOrgUrl.replace("&popUpTaskCenter=true", "&popUpTaskCenter=false");
                        } else if (newOrgUrl.contains("?popUpTaskCenter=true")) {
                            newOrgUrl = newOrgUrl.replace("?popUpTaskCenter=true", "?popUpTaskCenter=false");
                        } else {
                            // If the parameter is present but follows neither & nor ?, the URL
                            // stays unchanged, yet the click below still happens.
                            Log.e(TAG, "onSuccess: wrong params popUpTaskCenter");
                        }
                        mWMLContext.getAppCode().orgUrl = newOrgUrl;
                        mWMLContext.getAppCode().query = CommonUtils.getQueryFromOrgUrl(Uri.parse(newOrgUrl));
                    }
                }
                if (hasPopUpTaskParam) {
                    mBtnBonus.performClick();
                }
            } catch (Exception e) {
                Log.e(TAG, "onSuccess: ", e);
            }

        }
    }

    /**
     * Runs the synchronous SyncGetBonusInfoClient off the main thread and reports back on the main
     * thread in onPostExecute. A null response, an unsuccessful response or any exception yields
     * null, which becomes onFailure(null), so listeners never get an MtopResponse on failure.
     */
    @SuppressLint("StaticFieldLeak")
    private void startCheckBonus(final String appId, final boolean isNeedShow, final MtopRequestListener<BonusInfo> requestListener) {
        new AsyncTask<Void, Void, BonusInfo>() {
            @Override
            public BonusInfo doInBackground(Void... params) {
                try {
                    SyncGetBonusInfoParam request = new SyncGetBonusInfoParam(appId, isNeedShow);
                    IWMLAppService.CommonResponse response = new SyncGetBonusInfoClient(request).execute();
                    if (response != null && response.success) {
                        // The response data is cast to BonusInfo; a mismatched type throws
                        // ClassCastException, which the catch below turns into a failure.
                        return (BonusInfo)response.data;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: ", e);
                }
                return null;
            }

            @Override
            public void onPostExecute(BonusInfo bonusInfo) {
                if (requestListener != null && bonusInfo != null) {
                    requestListener.onSuccess(bonusInfo);
                } else if (requestListener != null) {
                    requestListener.onFailure(null);
                }
                super.onPostExecute(bonusInfo);
            }
        }.execute();
    }

    /**
     * Inflates once and caches mBonusView, so the fetch starts only on the first call. Later calls
     * just update mContext and return the same view.
     */
    @Override
    public View getView(Context context) {
        mContext = context;
        if (mBonusView == null) {
            mBonusView = View.inflate(context, R.layout.wml_bonus_pub, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            mBonusView.setLayoutParams(layoutParams);

            mBtnBonus = (ImageView)mBonusView.findViewById(R.id.btnBonus);
            mBtnBonusRed = (ImageView)mBonusView.findViewById(R.id.btnBonusRed);
            mBtnBonusGiftIcon = (ImageView)mBonusView.findViewById(R.id.btnBonusGiftIcon);

            // When the switch is off or there is no app info, no request is made and the button
            // keeps its visibility as inflated; only the attention action is told there is no
            // bonus.
            if (isEnableBonusTask() && mWMLContext.getAppInfo() != null) {

                // The order matters: mBonusInfo is stored first because setUpBonusView reads it.
                // Sibling actions get the result next, then setupPopUpTaskCenter runs, since it
                // needs the button already visible, and the end hook comes last.
                startCheckBonus(mWMLContext.getAppInfo().appInfo.appId, false, new MtopRequestListener<BonusInfo>() {
                    @Override
                    public void onSuccess(BonusInfo bonusInfo) {
                        mBonusInfo = bonusInfo;
                        setUpBonusView(mWMLContext.getAppInfo(), bonusInfo);
                        final PubAttetionAction attetionAction = mNavBarFrame.getAction(PubAttetionAction.class);
                        if (null != attetionAction) {
                            attetionAction.setBonus(bonusInfo);
                        }
                        final PubMoreAction moreAction = mNavBarFrame.getAction(PubMoreAction.class);
                        if (null != moreAction) {
                            moreAction.setBonus(bonusInfo);
                        }
                        setupPopUpTaskCenter();
                        startCheckBonusSuccessEnd(mWMLContext.getAppInfo(), bonusInfo);
                    }

                    @Override
                    public void onFailure(MtopResponse mtopResponse) {
                        // mBonusInfo is still null here, so setUpBonusView hides the button; both
                        // sibling actions receive null.
                        setUpBonusView(mWMLContext.getAppInfo(), null);
                        final PubAttetionAction attetionAction = mNavBarFrame.getAction(PubAttetionAction.class);
                        if (null != attetionAction) {
                            attetionAction.setBonus(null);
                        }
                        final PubMoreAction moreAction = mNavBarFrame.getAction(PubMoreAction.class);
                        if (null != moreAction) {
                            moreAction.setBonus(null);
                        }
                    }
                });
            } else {
                final PubAttetionAction attetionAction = mNavBarFrame.getAction(PubAttetionAction.class);
                if (null != attetionAction) {
                    attetionAction.setBonus(null);
                }
            }

        }
        return mBonusView;
    }
}

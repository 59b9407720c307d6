/*
 * Shows share targets in a bottom dialog, with one horizontal scrolling row per platform group.
 * initView must run first: it inflates the layout, styles the window, looks up the views and
 * computes the item width. bindSharePlatformList then adds the rows, and show wires the cancel
 * handlers and displays the dialog. Picking Instagram swaps the platform rows for a sub-panel,
 * where a story or feed choice sets the platform's sub-channel before it is reported. The
 * isUserClickCancel flag is set by the click handlers in show and is read and reset by the cancel
 * listener from initView.
 */
package com.zalnotra.android.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.ui.adapter.SharePlatformAdapter;
import com.zalnotra.android.share.utils.DisplayUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.SharePlatformUtils;
import com.zalnotra.android.share.utils.StringUtil;
import com.zalnotra.android.uikit.features.RatioFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

import java.util.List;

public class CommonSharePanel extends AppCompatDialog implements ISharePanel {

    /**
     * Holds the platform rows, in the order addPlatformGroup is called.
     */
    public LinearLayout mShareGroupContainer;

    public View mCancelView;
    public View mContentView;
    public TUrlImageView mBannerView;

    /**
     * True only between a tap on the cancel button and the cancel callback that reports it.
     */
    public boolean isUserClickCancel = false;
    /**
     * Set by calculatePlatformWidth in initView; each adapter receives it at construction, so rows
     * added before initView would get zero.
     */
    public int mPlatformItemWidth;

    public ShareInfo mShareInfo;
    public TUrlImageView mPreviewImage;
    public View mSharePlatformPanel;
    public View mInstagramPanel;

    public CommonSharePanel(@NonNull Context context) {
        super(context, R.style.ShareBottomDialog);
        LLog.w("SHARE_DIALOG", "ShareDialog.ShareDialog");
    }

    /**
     * Builds one horizontal RecyclerView for a group and appends it to mShareGroupContainer; the
     * click handler maps adapter positions straight onto platformList, so the adapter must keep
     * list order.
     */
    private void addPlatformGroup(final List<ISharePlatform> platformList, final ShareUIListener listener) {
        // Returns without adding a row when StringUtil.isNull flags the list.
        if (StringUtil.isNull(platformList)) {
            return;
        }

        //create a panel to put in all platforms of one group
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent; the row gets its layout params when addView attaches it to the
        // container.
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.share_panel_gridview_container, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SharePlatformAdapter adapter = new SharePlatformAdapter(getContext(), platformList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ISharePlatform platform = platformList.get(position);
                // Instagram does not report right away: the platform rows are hidden and the
                // sub-panel shown, with a preview only when the share info has a non-empty image
                // URL.
                if (platform.getPlatformType() == ShareRequest.SHARE_PLATFORM.INSTAGRAM) {
                    mSharePlatformPanel.setVisibility(View.GONE);
                    mInstagramPanel.setVisibility(View.VISIBLE);
                    if (mShareInfo != null && mShareInfo.getImage() != null && !TextUtils.isEmpty(mShareInfo.getImage().getImageUrl())){
                        mPreviewImage.setVisibility(View.VISIBLE);
                        mPreviewImage.setImageUrl(mShareInfo.getImage().getImageUrl());
                    }

                    // These listeners are set again on every Instagram tap and replace the earlier
                    // ones; each one sets the sub-channel on the same platform object before
                    // reporting it.
                    mInstagramPanel.findViewById(R.id.instagram_story_icon_image_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            platform.setSubChannel(PlatformSubChannel.INS_DIRECT);
                            listener.onPlatformSelected(platform);
                        }
                    });
                    mInstagramPanel.findViewById(R.id.instagram_feed_icon_image_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            platform.setSubChannel(PlatformSubChannel.INS_FEED);
                            listener.onPlatformSelected(platform);
                        }
                    });
                } else {
                    // Other platforms are reported at once; the dialog stays open until the caller
                    // closes it.
                    listener.onPlatformSelected(platform);
                }
            }
        }, mPlatformItemWidth);
        recyclerView.setAdapter(adapter);

        mShareGroupContainer.addView(recyclerView);
    }


    /**
     * The dialog takes the full screen height; the bottom panel sits in its content, and taps on
     * the content root cancel the dialog.
     */
    private int calculateDialogHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    /**
     * calculating the width of each platform should consider the ratio, because landscape ratio can display more items.
     *
     * @param isLandspace whether the screen is in landscape orientation
     */
    private void calculatePlatformWidth(boolean isLandspace) {
        // The divisor sets how many items fit across, half items included. For example, a 1080 px
        // wide portrait screen gives 1080 / 4.5 = 240 px per item, and a 2340 px landscape screen
        // gives 2340 / 8.5 = 275 px.
        float ratio = isLandspace ? 8.5f : 4.5f;
        int windowWidth = DisplayUtils.getScreenWidth(getContext());
        mPlatformItemWidth = (int) (windowWidth / ratio);
    }

    /**
     * Called from initView before setContentView. Each try block catches its own exceptions and
     * logs them, so a styling failure still lets the dialog be built.
     */
    private void initDialogStyle(Context context) {
        setCancelable(true);
        Window window = getWindow();
        try {
            setCanceledOnTouchOutside(true);
            //get window's params
            //set window's params
            WindowManager.LayoutParams params = window.getAttributes();
            int gravity = Gravity.BOTTOM;
            window.setGravity(gravity);
            // -1 is the value of MATCH_PARENT.
            int width = -1;     // MATCH_PARENT
            int height = calculateDialogHeight(context);
            // adjust the params of 'width' and 'height'
            window.setLayout(width, height);
            //make the window background transparent
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //set animation when enter/exit
            window.setWindowAnimations(R.style.SharePanelAnimation);
            //set immersive mode
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            // The flags assignment above replaces all earlier flags in params with just
            // full-screen and layout-in-screen.
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
            LLog.e("SHARE_SDK", "setWindowAnimations error");
        }

        try {
            // A context that is not an Activity has no activity window to attach to, so the window
            // is given the overlay type instead.
            if (!(context instanceof Activity)) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                LLog.e("SHARE_SDK", "setType TYPE_APPLICATION_OVERLAY");
            }
        }catch (Exception ex){
            ex.printStackTrace();
            LLog.e("SHARE_SDK", "setWindow type error");
        }
    }

    @Override
    public void bindBannerInfo(Context context, final String bannerUrl, Bitmap image, @NonNull final ShareUIListener listener) {
        RatioFeature ratioFeature = new RatioFeature();
        // Height over width of the loaded bitmap; a 750 by 300 image gives 300 / 750 = 0.4, which
        // goes to RatioFeature. The view itself loads bannerUrl, so the bitmap is used only for
        // its size.
        float ratio = image.getHeight() * 1f / image.getWidth();
        ratioFeature.setRatio(ratio);

        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.addFeature(ratioFeature);
        mBannerView.setImageUrl(bannerUrl);

        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClick();
            }
        });
    }

    @Override
    public void bindSharePlatformList(Context context, List<ISharePlatform> platformList, ShareUIListener listener) {
        //add SNS group
        List<ISharePlatform> snsPlatformList = SharePlatformUtils.filterSNSPlatformList(platformList);
        addPlatformGroup(snsPlatformList, listener);
        List<ISharePlatform> otherPlatformList = SharePlatformUtils.filterOtherPlatformList(platformList);
        addPlatformGroup(otherPlatformList, listener);
    }


    @Override
    public void close(ISharePlatform platform) {

        // The platform argument is ignored; the dialog is dismissed directly, and no cancel
        // callback is sent.
        super.dismiss();
    }

    @Override
    public View initView(Context context, boolean isLandspace, @Nullable String panelTitle, @Nullable String panelSubTitle, @Nullable ShareInfo shareInfo, @NonNull final ShareUIListener listener) {
        mShareInfo = shareInfo;

        // Returns the inflated root; it also becomes the dialog content, and show later uses it as
        // a tap-to-cancel area.
        mContentView = LayoutInflater.from(context).inflate(R.layout.share_dialog_panel, null);
        initDialogStyle(context);
        setContentView(mContentView);
        // The callback reports the flag and then clears it, so a later cancel by back press or an
        // outside touch reports false.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onUiCancel(isUserClickCancel);
                isUserClickCancel = false;
            }
        });

        calculatePlatformWidth(isLandspace);
        // These lookups through the dialog only work after setContentView above.
        mShareGroupContainer = (LinearLayout) findViewById(R.id.share_dialog_group_container);
        mSharePlatformPanel = findViewById(R.id.laz_share_view_container);
        mPreviewImage = findViewById(R.id.preview_share_image);
        mInstagramPanel = findViewById(R.id.share_panel_instagram_panel);

        mBannerView = (TUrlImageView) mContentView.findViewById(R.id.laz_share_banner_image);
        mCancelView = mContentView.findViewById(R.id.share_dialog_btn_cancel);

        // A null title or subtitle keeps the text from the layout.
        if (panelTitle != null){
            ((TextView)mContentView.findViewById(R.id.share_panel_title)).setText(panelTitle);
        }

        if (panelSubTitle != null){
            ((TextView)mContentView.findViewById(R.id.share_panel_subtitle)).setText(panelSubTitle);
        }

        return mContentView;
    }


    @Override
    public void show(ShareUIListener listener) {
        // The listener argument is not used here; cancels reach the caller through the listener
        // given to initView.
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUserClickCancel = true;
                cancel();
            }
        });
        // A tap on the root that no child handles cancels the dialog as a non-user cancel.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUserClickCancel = false;
                cancel();
            }
        });

        show();
    }
}

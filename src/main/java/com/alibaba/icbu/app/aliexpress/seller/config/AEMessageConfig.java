/*
 * Configures the IM SDK through one call, initImSdk. It first sets environment flags, business id,
 * site, country, offline cache, multi-account and page size on the ImConfig singleton, and
 * installs a config parameter provider. It then registers five customizers with the
 * CustomerRegistry singleton: the extend-panel tool buttons, a file upload manager built on
 * FileUploadHelper, an image view that loads local images by file path, the title bar, and a
 * binder that writes the order number into rich message cards. The two static strings supply the
 * log tag and the key sent with every upload result.
 */
package com.alibaba.icbu.app.aliexpress.seller.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import common.aliexpress.base.core.upload.FileUploadHelper;
import common.aliexpress.seller.app.main.module.config.ConfigParamProvider;
import common.global.seller.center.utils.log.LogUtil;
import common.global.seller.center.utils.region.country.CountryConfig;
import common.global.seller.center.utils.runtime.context.AppRuntimeUtils;
import common.im.sdk.config.ImConfig;
import common.im.sdk.config.custom.CommonUICustomerBase;
import common.im.sdk.config.custom.CustomerRegistry;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.view.AETitleBar;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewBind;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.rich.RichContent;
import com.zalnotra.msg.ui.open.IAusManager;
import com.zalnotra.msg.ui.open.ICardViewCustomer;
import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.zalnotra.msg.ui.open.IExtendPanelCustomer;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.view.viewwraper.UrlImageView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.phenix.request.SchemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * IM SDK配置
 */

public class AEMessageConfig {

    /**
     * Tag used for the upload error logs below.
     */
    private static String logTag = "AEMessageConfig";
    /**
     * Passed as the first argument of every upload success and error callback.
     */
    private static String imgUrlKey = "imgUrl";

    public static String getLogTag() {
        return logTag;
    }

    public static String getImgUrlKey() {
        return imgUrlKey;
    }

    /**
     * 初始化IM sdk相关配置
     */
    public void initImSdk() {
        ImConfig.getInstance().setStableEnvironment(true);
        ImConfig.getInstance().setOnlineEnvironment(true);
        ImConfig.getInstance().setBizId("ae-im-biz-s");
        ImConfig.getInstance().setDefaultSite("ae");
        ImConfig.getInstance().setCountry(CountryConfig.getImCountry());
        ImConfig.getInstance().setUseOfflineCache(true);
        ImConfig.getInstance().setMultiAccountEnabled(true);
        // The page size is set to twelve messages.
        ImConfig.getInstance().setMessagePageSize(12);

        //配置参数Provider
        ConfigManager.getInstance().setConfigParamProvider(new ConfigParamProvider());


        //注册消息面板上，最下部面板上对应的按钮，图片，文案
        CustomerRegistry.getInstance().register(IExtendPanelCustomer.class, new IExtendPanelCustomer() {
            @Override
            public List<ExtendTool> getExtendToolList() {
                List<ExtendTool> etList = new ArrayList<>(4);
                // Five tools are added in this order: camera, photo album, products, vouchers,
                // video. Each label comes from the context's resources, each icon glyph string
                // from the application's resources, false and 1 are passed the same for all, and a
                // lowercase tag string comes last.
                etList.add(new ExtendTool(AppRuntimeUtils.getContext().getResources().getString(R.string.lazada_im_function_camera), AppRuntimeUtils.getApplication().getResources().getString(R.string.icon_font_photo), false, 1, "photo"));
                etList.add(new ExtendTool(AppRuntimeUtils.getContext().getResources().getString(R.string.lazada_im_function_photos), AppRuntimeUtils.getApplication().getResources().getString(R.string.icon_font_album), false, 1, "album"));
                etList.add(new ExtendTool(AppRuntimeUtils.getContext().getResources().getString(R.string.lazada_im_function_product),
                        AppRuntimeUtils.getApplication().getResources().getString(R.string.icon_font_products), false, 1, "products"));
                etList.add(new ExtendTool(AppRuntimeUtils.getContext().getResources().getString(R.string.lazada_im_function_vouchers), AppRuntimeUtils.getApplication().getResources().getString(R.string.icon_font_vouchers), false, 1, "vouchers"));
                etList.add(new ExtendTool(AppRuntimeUtils.getContext().getResources().getString(R.string.ae_im_messagevideo), AppRuntimeUtils.getApplication().getResources().getString(R.string.icon_font_videos), false, 1, "video"));
                return etList;
            }
        });
        //注册图片，视频上传接口
        CustomerRegistry.getInstance().register(IAusManager.class, new IAusManager() {
            @Override
            public void uploadFile(@NonNull String filePath, @NonNull final AusListener ausListener) {
                // When the path is empty or the file is missing, the method reports an error
                // to the listener and returns.
                if (TextUtils.isEmpty(filePath)) {
                    LogUtil.logError(getLogTag(), "upload file name is null");
                    ausListener.onError(getImgUrlKey(), null, null);
                    return;
                }
                // A non-empty path is then checked on disk before any upload starts.
                File file = new File(filePath);
                if (!file.exists()) {
                    LogUtil.logError(getLogTag(), "upload file is not exist, filename: " + filePath);
                    ausListener.onError(getImgUrlKey(), null, null);
                    return;
                }
                // Success needs both isSuccess and a non-empty url, so a successful result with an
                // empty url is still reported as an error. The errorCode and errorMessage are
                // dropped: onError receives only the key and two nulls.
                FileUploadHelper.upload(filePath, (isSuccess, url, errorCode, errorMessage) -> {
                    if (isSuccess && !TextUtils.isEmpty(url)) {
                        ausListener.onSuccess(getImgUrlKey(), url, null);
                    } else {
                        ausListener.onError(getImgUrlKey(), null, null);
                    }
                });
            }
        });

        //注册图片控件，本地图片按文件地址加载
        CustomerRegistry.getInstance().register(ICommonUICustomer.class, new CommonUICustomerBase() {
            @Override
            public IUrlImageView createImageView(Context context, AttributeSet attributeSet, int defStyle) {
                return new UrlImageView(context, attributeSet, defStyle) {
                    @Override
                    public void setLocalImageUrl(String key, String originUrl, Drawable defaultDrawable, Drawable errorDrawable) {
                        // Only originUrl is used; the key and both drawables are ignored. The path
                        // is wrapped by SchemeInfo.wrapFile and passed to setImageUrl, so a local
                        // file loads the same way as a remote URL.
                        super.setImageUrl(SchemeInfo.wrapFile(originUrl));
                    }
                };
            }
        });

        //注册顶部的标题栏
        CustomerRegistry.getInstance().register(ITitleBarCustomer.class, new ITitleBarCustomer() {
            @Override
            public ITitleBar createTitlebar(Context context) {
                // Each call builds a new AETitleBar for the given context.
                return new AETitleBar(context);
            }
        });

        //自定义订单卡片等Ui
        CustomerRegistry.getInstance().register(ICardViewCustomer.class, new ICardViewCustomer() {
            @Override
            public MessageViewBind getMessageViewBind() {
                return new MessageViewBind() {
                    @Override
                    public void onBindViewHolder(MessageViewHolder holder, MessageVO<RichContent> messageVO, int position) {
                        // Only content type 1 is changed; other types keep the view as it is.
                        if (messageVO.content.contentType == 1) {
                            TextView tv = holder.contentView.findViewById(R.id.rich_message_title);
                            // The title view may be absent from the layout, in which case nothing
                            // is written. For orderId 123 the text is the order_num string, a
                            // space, then "123".
                            if (tv != null) {
                                tv.setText(tv.getResources().getString(R.string.order_num) + " " + messageVO.content.orderId);
                            }
                        }
                    }
                };
            }
        });

    }
}

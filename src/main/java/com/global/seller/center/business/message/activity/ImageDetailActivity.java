/*
 * Full-screen viewer for one image message. start() packs a MessageVO into the intent and plays a
 * popup animation. onCreate restores the message and shows an ImageDetailFragment built from its
 * image URLs and size, and the title bar's save action stores the shown image and closes the
 * screen on success. When the fragment raises osskey2imageevent, the OSS key is written into the
 * backing MessageDO's local data, and the message is stored again through the account's
 * BaseMessageService.
 */
package com.global.seller.center.business.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import shared.platform.app.core.module.message.R;
import shared.platform.app.core.module.message.account.helper.AccountHelper;
import shared.component.view.titlebar.action.TitleBarAction;

import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.zalnotra.msg.ui.fragment.ImageDetailFragment;
import com.zalnotra.msg.ui.util.ImageSaveUtil;
import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.ServiceBus;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageDetailActivity extends MessageBaseActivity implements EventListener {

    private ImageDetailFragment imageFragment;
    private MessageVO<ImageContent> message;
    private CoTitleBar titleBar;

    /**
     * The context must be an Activity, since it is cast to one to apply the enter animation. The
     * MessageVO is read back in onCreate with getSerializableExtra.
     */
    public static void start(Context context, MessageVO<ImageContent> message) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);

        ((Activity)context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays popup_exit when closing, matching the popup_enter used in start().
        overridePendingTransition(0, R.anim.popup_exit);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        setupActionBar();
        titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        message = (MessageVO<ImageContent>) getIntent().getSerializableExtra("message");
        // With no message extra, no fragment or save action is added, and the fragment's event
        // listener is never set here.
        if (message != null) {
            ImageContent imageContent = message.content;
            // After recreation the fragment manager already holds the fragment, so it is reused
            // instead of adding a second copy. The listener is set in both cases because each new
            // activity instance is a new listener.
            imageFragment = (ImageDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (imageFragment == null) {
                imageFragment = ImageDetailFragment.newInstance(imageContent.ossUrl, imageContent.imageBigUrl, imageContent.localUrl, imageContent.webImgUrl, imageContent.width, imageContent.height);
                getSupportFragmentManager().beginTransaction().add(R.id.container, imageFragment).commitAllowingStateLoss();
            }
            imageFragment.setEventListener(this);
            titleBar.addRightAction(new TitleBarAction(getString(R.string.lazada_im_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only success closes the screen. On error this code leaves the viewer open
                    // and does nothing else.
                    ImageSaveUtil.getInstance().saveImage(imageFragment.getImageView(), new ImageSaveUtil.ImageSaveListener() {
                        @Override
                        public void onSuccess() {
                            finish();
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }));
        }
    }

    @Override
    public boolean onEvent(Event<?> event) {
        if ("osskey2imageevent".equals(event.name)) {
            String ossKey = (String)event.object;
            // message.tag is expected to hold a MessageDO. A null tag or an empty key skips the
            // update.
            MessageDO messageDO = (MessageDO)message.tag;
            if (messageDO != null && !TextUtils.isEmpty(ossKey)) {
                List<MessageDO> updateMessageList = new ArrayList<>();
                // localData is created on demand, so a message without local data can still record
                // realBigImageUrl.
                if (messageDO.localData == null) {
                    messageDO.localData = new HashMap<>();
                }
                messageDO.localData.put("realBigImageUrl", ossKey);
                updateMessageList.add(messageDO);
                CallContext context = CallContext.obtain(AccountHelper.getAccountKey());
                // The update goes through the BaseMessageService registered for the current
                // account key, as a list holding this one message.
                ServiceBus.getInstance().get(BaseMessageService.class, AccountHelper.getAccountKey()).updateMessageList(updateMessageList, null, context);
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handles the back key first. The exit animation then replaces the default
        // one, and the superclass result is returned unchanged.
        boolean result = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(0, R.anim.popup_exit);
        }
        return result;
    }

}

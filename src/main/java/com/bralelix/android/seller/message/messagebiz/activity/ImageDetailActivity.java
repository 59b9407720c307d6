/*
 * Shows one chat image full screen with a save action, and records a resolved big-image key back
 * onto the stored message. start packs the message into the launch intent, and onCreate reads it
 * back, attaches or reuses the detail fragment built from the image content fields, and registers
 * itself as that fragment's event listener. When the fragment raises the key event, onEvent2
 * writes the key into the message's local data and hands the message to the message service for
 * update. A successful save closes the screen, and finish and the back key both play the same exit
 * animation.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import app.chat.ImageSaveUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.image.ImageContent;
import com.bralelix.android.seller.message.msg.fragment.ImageDetailFragment;
import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.ServiceBus;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import app.message.event.MessageClickListener;
import app.res.AttrResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;
import app.account.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageDetailActivity extends MessageBaseActivity implements MessageClickListener {
    // Hot-patch hook: when a patch is installed, the method body is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set from the launch intent in onCreate; onEvent2 casts its tag to MessageDO, so the tag must
     * be a MessageDO or null.
     */
    public MessageVO<ImageContent> messageVO;

    public CoTitleBar titleBar;

    public ImageDetailFragment fragment;

    public static void start(Context context, MessageVO<ImageContent> messageVO) {
        // Each method first checks the hook for its own id; when the hook supports it, the call is
        // handed over with the receiver and the arguments, and the body below is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-860771801")) {
            surgeon.surgeon$dispatch("-860771801", new Object[]{context, messageVO});
            return;
        }
        Intent intent = new Intent(context, ImageDetailActivity.class);
        // The message travels as a Serializable extra under "message", the same key onCreate reads
        // back.
        intent.putExtra("message", messageVO);
        // The context is cast to Activity right after starting, so callers must pass an Activity
        // or the cast throws ClassCastException.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(AttrResources.animEnter, AttrResources.animExit);
    }

    @Override
    public boolean onEvent2(Event<?> event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1166642818")) {
            return (Boolean) surgeon.surgeon$dispatch("-1166642818", new Object[]{this, event});
        }
        // Store the resolved big image URL on the message and persist it
        if ("osskey2imageevent".equals(event.name)) {
            // The event object must be a String key. A null or empty key, or a message with no
            // tag, leaves everything untouched.
            String ossKey = (String) event.object;
            MessageDO messageDO = (MessageDO) messageVO.tag;
            if (messageDO != null && !TextUtils.isEmpty(ossKey)) {
                List<MessageDO> messageDOList = new ArrayList<>();
                // localData is created on first use so the put never meets null; existing entries
                // are kept and only realBigImageUrl is replaced.
                if (messageDO.localData == null) {
                    messageDO.localData = new HashMap<>();
                }
                messageDO.localData.put("realBigImageUrl", ossKey);
                messageDOList.add(messageDO);
                // The call context and the service lookup both use the current member sequence or
                // guest id, so the update goes to that account's message store.
                CallContext callContext = CallContext.obtain(UserSession.getMemberSeqOrGuest());
                ServiceBus.getInstance().get(BaseMessageService.class, UserSession.getMemberSeqOrGuest())
                        .updateMessageList(messageDOList, null, callContext);
            }
        }
        // Returns false for every event, the handled one included.
        return false;
    }

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1376586949")) {
            surgeon.surgeon$dispatch("-1376586949", new Object[]{this});
            return;
        }
        super.finish();
        // Set after super.finish so this transition replaces the default one: there is no enter
        // animation, and the screen's shared exit animation plays.
        overridePendingTransition(0, AttrResources.animExit);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-109139679")) {
            surgeon.surgeon$dispatch("-109139679", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsPrimary.layoutImageDetail);
        refreshWindowStyle();
        titleBar = findViewById(ResourceIds.titleBar);

        // A missing extra leaves messageVO null; then no fragment and no save action are set up,
        // and only the layout and title bar remain.
        messageVO = (MessageVO<ImageContent>) getIntent().getSerializableExtra("message");

        if (messageVO != null) {
            // After recreation the container may already hold the fragment, so it is reused rather
            // than a second copy being added.
            fragment = (ImageDetailFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
            if (fragment == null) {
                fragment = ImageDetailFragment.newInstance(messageVO.content.ossUrl, messageVO.content.imageBigUrl,
                        messageVO.content.localUrl, messageVO.content.webImgUrl, messageVO.content.width,
                        messageVO.content.height);
                getSupportFragmentManager().beginTransaction().add(ResourceIds.fragmentContainer, fragment).commit();
            }
            // Set on both new and reused fragments; this is how the fragment's events reach
            // onEvent2.
            fragment.setEventListener(this);

            titleBar.addRightAction(new TextAction(getString(ResourceIdsSecondary.stringSave), new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "-2042452110")) {
                        surgeon.surgeon$dispatch("-2042452110", new Object[]{this, v});
                        return;
                    }
                    // Saves whatever the fragment's image view currently shows. Success closes the
                    // screen, while an error only consults the hook and leaves the screen open.
                    ImageSaveUtil.getInstance().saveImage(fragment.getImageView(), new ImageSaveUtil.SaveListener() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onSuccess() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1798617426")) {
                                surgeon.surgeon$dispatch("1798617426", new Object[]{this});
                                return;
                            }
                            ImageDetailActivity.this.finish();
                        }

                        @Override
                        public void onError() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "598695213")) {
                                surgeon.surgeon$dispatch("598695213", new Object[]{this});
                            }
                        }
                    });
                }
            }));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2036823031")) {
            return (Boolean) surgeon.surgeon$dispatch("2036823031", new Object[]{this, keyCode, event});
        }
        // The default key handling runs first and its result is returned unchanged; for back, the
        // exit animation is set afterwards so it matches finish.
        boolean isTrue = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(0, AttrResources.animExit);
        }
        return isTrue;
    }
}

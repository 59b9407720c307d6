/*
 * Shows and edits the settings of one chat conversation. A JSON string passed in the fragment
 * arguments is parsed into a CommonIntentData, and its session map and account fields are used.
 * onCreate reads the string, and onViewCreated then runs findViews, parseIntentData,
 * bindItemLabels and setClickListeners in that order. After that it asks the presenter to load the
 * profile, and the presenter reports back through showProfile and onBlacklistChanged. The fields
 * intentData, sessionData, colorTag and profileInfo are shared between the lifecycle methods, the
 * click handler and the dialog listeners. Clicks on the colour tag row open a tag picker, and
 * clicks on the block row add or remove the account through the presenter.
 */
package com.bralelix.android.seller.message.msg.chatsetting;

import app.chat.ConversationHelper;
import app.chat.ImageViewUtil;
import app.chatsetting.ChatSettingPresenter;
import app.chatsetting.ChatSettingPresenterImpl;
import app.chatsetting.ChatSettingView;
import app.dialog.ConfirmDialog;
import app.message.chatsetting.ChatSettingDefaults;
import app.message.chatsetting.ColorTagDialog;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;
import chat.settings.ChatSettingTracker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.bralelix.android.seller.message.msg.bases.CommonIntentData;
import com.bralelix.android.seller.message.msg.bases.IMBaseFragment;
import com.bralelix.android.seller.message.msg.chatsetting.bean.ProfileInfo;
import com.bralelix.android.seller.message.msg.view.common.SingleLineItem;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.List;
import java.util.Map;

/**
 * As the click listener, it handles the colour tag and block rows. As the ChatSettingView, it
 * receives the presenter's results for the profile and the blacklist state.
 */
public class ChatSettingFragment extends IMBaseFragment implements View.OnClickListener, ChatSettingView {
    /**
     * Static hook read at the top of every method. When InstrumentAPI.support accepts it for that
     * method's key, surgeon$dispatch is called with the receiver and arguments, its result is
     * returned, and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Its background is set from the profile's flag resource in showProfile, and only when that
     * value is positive.
     */
    public com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView
        flagImageView;
    public TextView countryView;
    public com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView avatarView;
    public TextView profileNameView;
    public ViewGroup memberContainer;
    public com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView
        memberIconView;
    public TextView memberContentView;

    /**
     * The five setting rows are all looked up in findViews, so bindItemLabels and
     * setClickListeners must run after it or they will dereference null.
     */
    public com.bralelix.android.seller.message.msg.view.common.SingleLineItem colorTagItem;
    public com.bralelix.android.seller.message.msg.view.common.SingleLineItem orderItem;
    public com.bralelix.android.seller.message.msg.view.common.SingleLineItem complaintItem;
    public com.bralelix.android.seller.message.msg.view.common.SingleLineItem muteItem;
    public com.bralelix.android.seller.message.msg.view.common.SingleLineItem blockItem;

    public TextView actionTextView;

    /**
     * Created on the first colour tag click and reused after that. Its data and listener are set
     * again on every click.
     */
    public ColorTagDialog colorTagDialog;

    /**
     * Raw JSON text taken from the "intentStr" argument. It stays null when the argument is
     * absent, and parseIntentData then leaves intentData and sessionData unset.
     */
    public String intentStr;

    /**
     * Filled by parseIntentData from the parsed intent. It stays null when there is no intent or
     * the intent carries no session map, and bindItemLabels then skips the colour tag lookup.
     */
    public Map<String, String> sessionData = null;
    /**
     * Only notified if it is set before onViewCreated runs, because that is the only place it is
     * invoked.
     */
    public InitCallback initCallback;

    /**
     * Created in bindItemLabels, so it is null until the view has been created. Each view creation
     * builds a new presenter.
     */
    public ChatSettingPresenter presenter;

    /**
     * Current colour tag for the conversation, taken first from the session data and later from
     * the tag picker. The click tracker and the picker's bindData receive it as is, including when
     * it is null.
     */
    public ColorTagInfo colorTag;

    /**
     * Starts as a profile holding only the account id and is replaced by every non-null profile
     * passed to showProfile.
     */
    public ProfileInfo profileInfo;
    public CommonIntentData intentData;

    /**
     * The bundle key must match the "intentStr" key that onCreate checks, otherwise the string is
     * never read.
     */
    public static ChatSettingFragment newInstance(String intentStr) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-619210737")) {
            return (ChatSettingFragment) iSurgeon.surgeon$dispatch("-619210737",new Object[]{intentStr});
        }

        ChatSettingFragment fragment = new ChatSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intentStr", intentStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null if called before findViews has run.
     */
    public com.bralelix.android.seller.message.msg.view.common.SingleLineItem getOrderItem() {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-583647643")) {
            return (com.bralelix.android.seller.message.msg.view.common.SingleLineItem) iSurgeon.surgeon$dispatch("-583647643",new Object[]{this});
        }

        return orderItem;
    }

    public com.bralelix.android.seller.message.msg.view.common.SingleLineItem getComplaintItem() {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"1447135199")) {
            return (com.bralelix.android.seller.message.msg.view.common.SingleLineItem) iSurgeon.surgeon$dispatch("1447135199",new Object[]{this});
        }

        return complaintItem;
    }

    public SingleLineItem getMuteItem() {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-536309341")) {
            return (SingleLineItem) iSurgeon.surgeon$dispatch("-536309341",new Object[]{this});
        }

        return muteItem;
    }

    public TextView getActionTextView() {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"2032358487")) {
            return (TextView) iSurgeon.surgeon$dispatch("2032358487",new Object[]{this});
        }

        return actionTextView;
    }

    /**
     * 初始化标签
     */
    public final void bindItemLabels() {
        // Must run after parseIntentData, because it reads sessionData to preselect the colour
        // tag. It also creates the presenter, which onViewCreated uses right after this call.
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-268566836")) {
            iSurgeon.surgeon$dispatch("-268566836",new Object[]{this});
            return;
        }

        presenter = new ChatSettingPresenterImpl();

        colorTagItem.setLeftTextValue(getString(ResourceIdsSecondary.colorTagTitle));
        colorTagItem.setRightTextValue(getString(ResourceIdsSecondary.colorTagNotSet));
        colorTagItem.setRightTextViewVisible(View.VISIBLE);
        colorTagItem.setRightIconVisible(View.GONE);
        colorTagItem.setRightArrowVisible(View.VISIBLE);

        orderItem.setLeftTextValue(getString(ResourceIdsSecondary.orderTitle));
        // The choice follows ConversationHelper.isSilenced(sessionData). When that is true, the
        // order row shows the status text with no arrow; otherwise it shows only the arrow.
        if (hasSessionData()) {
            orderItem.setRightArrowVisible(View.GONE);
            orderItem.setRightTextViewVisible(View.VISIBLE);
            orderItem.setRightTextValue(getResources().getString(ResourceIdsSecondary.orderStatusText));
        } else {
            orderItem.setRightArrowVisible(View.VISIBLE);
            orderItem.setRightTextViewVisible(View.GONE);
        }

        complaintItem.setLeftTextValue(getString(ResourceIdsSecondary.complaintTitle));
        complaintItem.setRightArrowVisible(View.VISIBLE);
        complaintItem.setRightTextViewVisible(View.GONE);

        muteItem.setLeftTextValue(getString(ResourceIdsSecondary.muteTitle));
        muteItem.setRightSwitchBtnVisible(View.VISIBLE);
        muteItem.setRightContainerVisible(View.GONE);

        // Local copy of the field, read once for the lookup. If findColorTag finds no match, the
        // row keeps the "not set" text configured above.
        Map<String, String> sessionData = this.sessionData;
        if (sessionData != null) {
            String color = SessionTagsUtil.geConversationTagColorBySessionData(sessionData);
            colorTag = findColorTag(color);
            if (colorTag != null) {
                colorTagItem.setRightTextViewVisible(View.GONE);
                colorTagItem.setRightIconVisible(View.VISIBLE);
                colorTagItem.setRightIconBackground(colorTag.getTagIconId());
            }
        }
    }

    /**
     * 解析intent中的数据
     */
    public final void parseIntentData() {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"611316849")) {
            iSurgeon.surgeon$dispatch("611316849",new Object[]{this});
            return;
        }

        // A null or empty string skips parsing entirely, so intentData keeps its previous value,
        // which is null on first use.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(intentStr)) {
            jsonObject = JSON.parseObject(intentStr);
        }

        if (jsonObject != null) {
            intentData = JSON.toJavaObject(jsonObject, CommonIntentData.class);
            if (intentData != null) {
                // The session map is copied into the field only when conversion produced an
                // object, and it may still be null if the intent has none.
                sessionData = intentData.getSessionData();
            }
        }
    }

    /**
     * 业务动作的点击监听
     */
    public final void setClickListeners() {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"1607987683")) {
            iSurgeon.surgeon$dispatch("1607987683",new Object[]{this});
            return;
        }

        // Only these two rows get this listener. The order, complaint and mute rows are not
        // registered here.
        colorTagItem.setOnClickListener(this);
        blockItem.setOnClickListener(this);
    }

    public final void findViews(View view) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"2076670016")) {
            iSurgeon.surgeon$dispatch("2076670016",new Object[]{this,view});
            return;
        }

        // The placeholder is set and the URL cleared so the default image shows until showProfile
        // supplies the real icon.
        avatarView = (com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView) view.findViewById(ResourceIds.avatarImage);
        avatarView.setPlaceHoldImageResId(ImageViewUtil.selectResId(1));
        avatarView.setImageUrl(null);

        profileNameView = (TextView) view.findViewById(ResourceIds.profileName);

        memberContainer = (ViewGroup) view.findViewById(ResourceIds.memberContainer);
        memberIconView = (com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView) view.findViewById(ResourceIds.memberIcon);
        memberContentView = (TextView) view.findViewById(ResourceIds.memberContent);

        flagImageView = (com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView) view.findViewById(ResourceIds.countryFlag);
        countryView = (TextView) view.findViewById(ResourceIds.country);

        colorTagItem = (SingleLineItem) view.findViewById(ResourceIds.colorTagItem);
        orderItem = (SingleLineItem) view.findViewById(ResourceIds.orderItem);
        complaintItem = (SingleLineItem) view.findViewById(ResourceIds.complaintItem);
        muteItem = (SingleLineItem) view.findViewById(ResourceIds.muteItem);
        blockItem = (SingleLineItem) view.findViewById(ResourceIds.blockItem);
        // The block row starts unchecked. showProfile and onBlacklistChanged later set its real
        // state.
        blockItem.setLeftTextValue(getString(ResourceIdsSecondary.blockTitle));
        blockItem.setRightContainerVisible(View.GONE);
        blockItem.setRightSwitchBtnVisible(View.VISIBLE);
        blockItem.setCheck(false);

        actionTextView = (TextView) view.findViewById(ResourceIds.actionText);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-1956446296")) {
            iSurgeon.surgeon$dispatch("-1956446296",new Object[]{this,savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // Keeps intentStr null when the arguments are missing or lack the key.
        if (getArguments() != null && getArguments().containsKey("intentStr")) {
            intentStr = getArguments().getString("intentStr");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-196241700")) {
            return (View) iSurgeon.surgeon$dispatch("-196241700",new Object[]{this,inflater,container,savedInstanceState});
        }

        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(ResourceIdsPrimary.chatSettingLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"1968501441")) {
            iSurgeon.surgeon$dispatch("1968501441",new Object[]{this,view,savedInstanceState});
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // Order matters: views must exist before labels are bound, and the intent must be parsed
        // before bindItemLabels reads sessionData.
        findViews(view);
        parseIntentData();
        bindItemLabels();
        setClickListeners();

        // The profile sent to loadProfile carries only the user id taken from the intent. With no
        // intent it carries no id.
        profileInfo = new ProfileInfo();
        if (intentData != null) {
            profileInfo.setUserId(intentData.getAccountId());
        }
        // The view is registered before loadProfile so that results delivered through showProfile
        // reach this fragment.
        presenter.setView(this);
        presenter.loadProfile(profileInfo);

        // Fires once per view creation, right after loadProfile returns. It does not wait for
        // showProfile unless loadProfile calls back within that call.
        if (initCallback != null) {
            initCallback.onInitSuccess();
        }
    }

    @Override
    public void showProfile(ProfileInfo profileInfo) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-762288148")) {
            iSurgeon.surgeon$dispatch("-762288148",new Object[]{this,profileInfo});
            return;
        }

        // A null result is ignored, and the previous profile and views stay as they were.
        if (profileInfo == null) {
            return;
        }

        this.profileInfo = profileInfo;
        // The intent's account id is written over whatever id the loaded profile carries, so later
        // calls use the conversation's account.
        if (intentData != null) {
            this.profileInfo.setUserId(intentData.getAccountId());
        }

        avatarView.setPlaceHoldImageResId(ImageViewUtil.selectResId(1));
        avatarView.setImageUrl(profileInfo.getProfileIcon());

        // A zero or negative flag leaves the flag view's background unchanged.
        if (profileInfo.getProfileFlag() > 0) {
            flagImageView.setBackgroundResource(profileInfo.getProfileFlag());
        }

        // The block switch mirrors the loaded profile's blocked state.
        blockItem.setCheck(profileInfo.isBlocked());

        setTextOrHide(profileNameView, profileInfo.getProfileName());
        setTextOrHide(countryView, profileInfo.getProfileCountry());

        // The member row is visible when there is a member icon or, failing that, member text. For
        // example, an empty icon and the text "Gold" shows the text and the container. When an
        // icon is present, the text view is neither set nor hidden.
        boolean hasMemberInfo = false;
        if (TextUtils.isEmpty(profileInfo.getProfileMemberIcon())) {
            memberIconView.setVisibility(View.GONE);
        } else {
            hasMemberInfo = true;
            memberIconView.setVisibility(View.VISIBLE);
            memberIconView.setImageUrl(profileInfo.getProfileMemberIcon());
        }

        if (!hasMemberInfo) {
            hasMemberInfo = setTextOrHide(memberContentView, profileInfo.getProfileMemberContent());
        }

        memberContainer.setVisibility(hasMemberInfo ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBlacklistChanged(boolean isBlacklist) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"1806400038")) {
            iSurgeon.surgeon$dispatch("1806400038",new Object[]{this,isBlacklist});
            return;
        }

        blockItem.setCheck(isBlacklist);
    }

    public void setInitCallback(InitCallback initCallback) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-1261330704")) {
            iSurgeon.surgeon$dispatch("-1261330704",new Object[]{this,initCallback});
            return;
        }

        this.initCallback = initCallback;
    }

    /**
     * Returns whether the view ended up visible. For example, null or "" hides it and returns
     * false, while "Brazil" sets the text, shows the view and returns true.
     */
    public final boolean setTextOrHide(TextView textView, String text) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-1489667448")) {
            return (boolean) iSurgeon.surgeon$dispatch("-1489667448",new Object[]{this,textView,text});
        }

        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return false;
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            return true;
        }
    }

    /**
     * Matches by substring, not equality. It returns the first default tag whose id occurs
     * anywhere inside tagId, so the order of the default list decides which tag wins when several
     * ids occur. An empty tagId, or an empty or null default list, gives null.
     */
    public final ColorTagInfo findColorTag(String tagId) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-345631907")) {
            return (ColorTagInfo) iSurgeon.surgeon$dispatch("-345631907",new Object[]{this,tagId});
        }

        if (TextUtils.isEmpty(tagId)) {
            return null;
        }

        List<ColorTagInfo> colorTagList = ChatSettingDefaults.getDefaultColorTags();
        if (colorTagList == null || colorTagList.isEmpty()) {
            return null;
        }

        for (int i = 0; i < colorTagList.size(); i++) {
            ColorTagInfo tag = colorTagList.get(i);
            if (tagId.indexOf(tag.getTagId()) >= 0) {
                return tag;
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"1985332408")) {
            iSurgeon.surgeon$dispatch("1985332408",new Object[]{this,v});
            return;
        }

        // The view id is widened to long, and each branch compares it with the row resource ids.
        long id = v.getId();
        if (id == ResourceIds.colorTagItem) {//点击颜色标签
            // The click is tracked with the tag held before the picker opens.
            ChatSettingTracker.trackSettingStar(intentData, colorTag);

            if (colorTagDialog == null) {
                colorTagDialog = new ColorTagDialog(getActivity());
            }
            // The picker receives the current profile, intent and tag each time it opens, so it
            // reflects the latest selection.
            colorTagDialog.bindData(profileInfo, intentData, colorTag);
            colorTagDialog.setListener(new ColorTagDialog.ColorTagDialogListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onTagSelected(ColorTagInfo tag) {
                    com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
                    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"91292486")) {
                        iSurgeon.surgeon$dispatch("91292486",new Object[]{this,tag});
                        return;
                    }

                    // The field is overwritten even with null, but the row is redrawn only for a
                    // non-null tag. The id "star-empty" resets the row to the "not set" text.
                    colorTag = tag;

                    if (colorTag != null) {
                        if (TextUtils.equals(colorTag.getTagId(), "star-empty")) {
                            colorTagItem.setRightTextViewVisible(View.VISIBLE);
                            colorTagItem.setRightIconVisible(View.GONE);
                            colorTagItem.setRightTextValue(getString(ResourceIdsSecondary.colorTagNotSet));
                        } else {
                            colorTagItem.setRightTextViewVisible(View.GONE);
                            colorTagItem.setRightIconVisible(View.VISIBLE);
                            colorTagItem.setRightIconBackground(colorTag.getTagIconId());
                        }
                    }
                }

                @Override
                public void onError() {
                    com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
                    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"958903079")) {
                        iSurgeon.surgeon$dispatch("958903079",new Object[]{this});
                        return;
                    }

                }
            });
            colorTagDialog.show();
        } else if (id == ResourceIds.muteItem) {//点击免打扰

        } else if (id == ResourceIds.blockItem) {//点击加入黑名单
            // Tracks using the switch's state as read at click time, which showProfile and
            // onBlacklistChanged last set.
            ChatSettingTracker.trackBlacklist(intentData, blockItem.isChecked());
            // A checked switch means the account is blocked, so the account is removed right away
            // without asking. An unchecked switch leads to a confirmation before blocking. The
            // switch itself is not changed here; it changes only through setCheck calls.
            if (blockItem.isChecked()) {
                if (intentData != null) {
                    presenter.removeFromBlacklist(intentData.getAccountId(), intentData.getAccountType());
                }
            } else {
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setMessage(getActivity().getResources().getString(ResourceIdsSecondary.blockDialogMessage));
                dialog.setTitleText(getActivity().getResources().getString(ResourceIdsSecondary.blockDialogTitle));
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onCancel() {
                        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
                        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-43524121")) {
                            iSurgeon.surgeon$dispatch("-43524121",new Object[]{this});
                            return;
                        }

                    }

                    @Override
                    public void onConfirm() {
                        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
                        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"-375030550")) {
                            iSurgeon.surgeon$dispatch("-375030550",new Object[]{this});
                            return;
                        }
                        // Confirming the dialog sends addToBlacklist. Nothing is sent when
                        // intentData is null.
                        if (intentData != null) {
                            presenter.addToBlacklist(intentData.getAccountId(), intentData.getAccountType());
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns ConversationHelper.isSilenced for the current session map. bindItemLabels uses it to
     * choose the order row's layout, so it must be called after parseIntentData.
     */
    public boolean hasSessionData() {
        com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(iSurgeon,"1679901822")) {
            return (boolean) iSurgeon.surgeon$dispatch("1679901822",new Object[]{this});
        }

        return ConversationHelper.isSilenced(sessionData);
    }

    /**
     * Notified once from onViewCreated after the profile load has been requested.
     */
    public interface InitCallback {
        void onInitSuccess();
    }
}

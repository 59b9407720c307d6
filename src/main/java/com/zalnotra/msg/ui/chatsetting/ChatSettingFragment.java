/*
 * Shows the settings screen for one chat: a profile header, a star color-tag row, transfer, report
 * and translate rows, and a blacklist switch. A JSON string passed in the arguments is stored by
 * onCreate. onViewCreated binds the views, then parses that string into CommonIntentData before
 * the rows are set up, because initSettingItems reads it to preselect the star tag. onViewCreated
 * then gives itself to a ChatSettingPresenter and asks for the profile; refreshView and
 * onUserBlack fill the header and the switch. Star and blacklist clicks open dialogs whose
 * callbacks change colorTag and the star row, or call the presenter.
 */
package com.zalnotra.msg.ui.chatsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import global.im.ui.kit.R;
import global.im.ui.kit.chatsetting.ChatSettingPresenter;
import global.im.ui.kit.chatsetting.colortags.ColorTagStore;
import global.im.ui.kit.util.ImageUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.bases.CommonIntentData;
import com.zalnotra.msg.ui.chatsetting.bean.ProfileInfo;
import com.zalnotra.msg.ui.chatsetting.colortags.SelectStarsDialog;
import com.zalnotra.msg.ui.view.common.SingleLineItem;
import com.zalnotra.msg.ui.view.common.WarningDialog;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.List;

/**
 * 设置界面
 */
public class ChatSettingFragment extends Fragment implements View.OnClickListener, IChatSetting.IChatSettingView {

    /**
     * Raw JSON from the "intentStr" argument; stays null when the fragment was created without
     * that key.
     */
    private String intentJson;
    /**
     * Parsed from intentJson in onViewCreated; stays null when the string is empty or parses to
     * null, and every use below checks for that.
     */
    private CommonIntentData intentData;
    //用户图标、名字、用户等级、地区、等级图标
    private MessageUrlImageView userIcon, countryIcon, memberIcon;
    private TextView userName, countryContent, memberContent;
    private TextView translationTip = null;
    //星标
    private SingleLineItem starItem, dispatchItem, reportItem,translateItem;
    //黑名单
    private SingleLineItem blackItem;

    /**
     * Created on the first star click and reused afterwards, so it is rebound with the current
     * profile, intent data and tag on every open.
     */
    private SelectStarsDialog starsDialog;

    /**
     * Starts as an id-only object built in onViewCreated and is replaced by the presenter's
     * profile in refreshView.
     */
    private ProfileInfo profileInfo;
    /**
     * Tag currently shown on the star row; null when the session's tag string matched no stored
     * tag.
     */
    private ColorTagInfo colorTag;
    /**
     * Created in initSettingItems, so it is null until onViewCreated has run.
     */
    private IChatSetting.IChatSettingPresenter presenter;

    /**
     * 初始化成功的回调
     */
    private OnFragmentInitListener initListener;

    /**
     * The anonymous dialog listeners in onClick read and write state through these static
     * accessors, which return the live fields, so a callback sees the values at the time it fires,
     * not when the dialog was opened.
     */
    public static ColorTagInfo getColorTag(ChatSettingFragment chatSettingFragment) {
        return chatSettingFragment.colorTag;
    }

    /**
     * Returns the tag it just stored, including null.
     */
    public static ColorTagInfo setColorTag(ChatSettingFragment chatSettingFragment, ColorTagInfo colorTag) {
        chatSettingFragment.colorTag = colorTag;
        return colorTag;
    }

    public static SingleLineItem getStarItem(ChatSettingFragment chatSettingFragment) {
        return chatSettingFragment.starItem;
    }

    public static CommonIntentData getIntentData(ChatSettingFragment chatSettingFragment) {
        return chatSettingFragment.intentData;
    }

    public static IChatSetting.IChatSettingPresenter getPresenter(ChatSettingFragment chatSettingFragment) {
        return chatSettingFragment.presenter;
    }

    /**
     * Sets the default row states: the star row shows the "none" text with its icon hidden, and
     * the translate and blacklist rows use switches instead of the right text container.
     */
    private void initSettingItems() {
        presenter = new ChatSettingPresenter();

        starItem.setLeftTextValue(getString(R.string.global_im_chatting_setting_star));
        starItem.setRightTextValue(getString(R.string.global_im_chatting_setting_none));
        starItem.setRightTextViewVisible(View.VISIBLE);
        starItem.setRightIconVisible(View.GONE);
        starItem.setRightArrowVisible(View.VISIBLE);

        dispatchItem.setLeftTextValue(getString(R.string.global_im_chatting_setting_transfer));
        dispatchItem.setRightArrowVisible(View.VISIBLE);
        dispatchItem.setRightTextViewVisible(View.GONE);

        reportItem.setLeftTextValue(getString(R.string.ae_im_report_complaint));
        reportItem.setRightArrowVisible(View.VISIBLE);
        reportItem.setRightTextViewVisible(View.GONE);

        translateItem.setLeftTextValue(getString(R.string.global_im_chatting_setting_translate));
        translateItem.setRightSwitchBtnVisible(View.VISIBLE);
        translateItem.setRightContainerVisible(View.GONE);

        //setRightTextView
        if (intentData != null) {
            // The conversation's tag string is taken from the session data, and findColorTag maps
            // it to a stored ColorTagInfo.
            colorTag = findColorTag(SessionTagsUtil.geConversationTagColorBySessionData(intentData.getSessionData()));
            // A match swaps the "none" text for the tag's icon; with no match the defaults set
            // above stay.
            if (colorTag != null){
                starItem.setRightTextViewVisible(View.GONE);
                starItem.setRightIconVisible(View.VISIBLE);
                starItem.setRightIconBackground(colorTag.getTagIconId());
            }
        }
    }

    /**
     * Leaves intentData null when intentJson is null or empty, so no parse is attempted.
     */
    private void parseIntentData() {
        if (!TextUtils.isEmpty(intentJson)) {
            JSONObject o = JSON.parseObject(intentJson);
            if (o != null) {
                intentData = JSON.toJavaObject(o, CommonIntentData.class);
            }
        }
    }

    /**
     * Only the star and blacklist rows get this listener; the dispatch, report and translate rows
     * are reachable through the public getters.
     */
    private void setClickListeners() {
        starItem.setOnClickListener(this);
        blackItem.setOnClickListener(this);
    }

    /**
     * Must run before initSettingItems and refreshView, which dereference the fields assigned
     * here.
     */
    private void bindViews(View view) {
        userIcon = view.findViewById(R.id.chat_setting_user_icon);
        // The avatar shows this placeholder until refreshView supplies an image URL.
        userIcon.setPlaceHoldImageResId(ImageUtil.getPlaceHoldImageResId(1));
        userIcon.setImageUrl(null);

        userName = view.findViewById(R.id.chat_setting_user_name);

        memberIcon = view.findViewById(R.id.chat_setting_member_icon);
        memberContent = view.findViewById(R.id.chat_setting_member_content);

        countryIcon = view.findViewById(R.id.chat_setting_country_icon);
        countryContent = view.findViewById(R.id.chat_setting_country_content);

        starItem = view.findViewById(R.id.chat_setting_star);
        dispatchItem = view.findViewById(R.id.chat_setting_dispatch);
        reportItem = view.findViewById(R.id.chat_setting_report);
        translateItem = view.findViewById(R.id.chat_setting_translate);

        // The blacklist switch starts unchecked; onUserBlack and refreshView later set the real
        // state.
        blackItem = view.findViewById(R.id.chat_setting_black);
        blackItem.setLeftTextValue(getString(R.string.global_im_chatting_setting_add_black));
        blackItem.setRightContainerVisible(View.GONE);
        blackItem.setRightSwitchBtnVisible(View.VISIBLE);
        blackItem.setCheck(false);

        translationTip = view.findViewById(R.id.chat_setting_translation_tip);
    }

    /**
     * Stores the JSON under "intentStr", the same key onCreate reads back.
     */
    public static ChatSettingFragment newInstance(String intentJsonStr) {
        ChatSettingFragment fragment = new ChatSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intentStr", intentJsonStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null or empty value hides the view completely, so no blank line is left in the header.
     */
    private void setTextOrHide(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    /**
     * Returns the first stored tag whose id appears anywhere in the tag string, so list order
     * decides between overlaps. For example, with the string "a,b" and a store ordered [b, a], "b"
     * is checked first and returned. A null or empty string, or an empty store, gives null.
     */
    private ColorTagInfo findColorTag(String tag){
        if (TextUtils.isEmpty(tag)){
            return null;
        }

        List<ColorTagInfo> colorTagInfos = ColorTagStore.getColorTags();
        if (colorTagInfos == null || colorTagInfos.isEmpty()){
            return null;
        }
        for (int i = 0; i < colorTagInfos.size(); i++) {
            ColorTagInfo colorTagInfo = colorTagInfos.get(i);
            if (tag.indexOf(colorTagInfo.getTagId()) >= 0) {
                return colorTagInfo;
            }
        }
        return null;
    }

    public SingleLineItem getDispatchItem() {
        return dispatchItem;
    }

    public SingleLineItem getReportItem() {
        return reportItem;
    }
    public SingleLineItem getTranslateItem() {
        return translateItem;
    }

    public TextView getTranslationTip() {
        return translationTip;
    }

    /**
     * Only replaces the field; labels, visibility and listeners set on the old row are not applied
     * to the new one.
     */
    public void setTranslateItem(SingleLineItem translateItem) {
        this.translateItem = translateItem;
    }

    /**
     * Branches on the clicked view's id; ids with no matching branch do nothing.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.chat_setting_star){
            //设置星标
            if (starsDialog == null) {
                starsDialog = new SelectStarsDialog(getActivity());
            }
            // Passing colorTag lets the dialog know the currently chosen tag.
            starsDialog.bindProfile(profileInfo, intentData, colorTag);
            starsDialog.setListener(new SelectStarsDialog.OnSelectDialogListener() {
                @Override
                public void onSuccess(ColorTagInfo tagInfo) {
                    // The chosen tag is stored even when null, but the star row below is only
                    // updated for a non-null tag.
                    setColorTag(ChatSettingFragment.this,tagInfo);


                    if (getColorTag(ChatSettingFragment.this) != null) {
                        // The "star-empty" id means no star, so the row returns to the "none"
                        // text.
                        if (TextUtils.equals(getColorTag(ChatSettingFragment.this).getTagId(), "star-empty")) {
                            getStarItem(ChatSettingFragment.this).setRightTextViewVisible(View.VISIBLE);
                            getStarItem(ChatSettingFragment.this).setRightIconVisible(View.GONE);
                            getStarItem(ChatSettingFragment.this).setRightTextValue(getString(R.string.global_im_chatting_setting_none));
                        } else {
                            // Any other tag replaces the text with that tag's icon.
                            getStarItem(ChatSettingFragment.this).setRightTextViewVisible(View.GONE);
                            getStarItem(ChatSettingFragment.this).setRightIconVisible(View.VISIBLE);
                            getStarItem(ChatSettingFragment.this).setRightIconBackground(getColorTag(ChatSettingFragment.this).getTagIconId());
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
            starsDialog.show();
        }else if(viewId == R.id.chat_setting_translate){
            // no action for the translate item
        }else if(viewId == R.id.chat_setting_black){
            //黑名单
            if (this.blackItem.isCheck()) {
                // The switch is already on, so this click removes the user from the blacklist
                // right away, with no confirmation; without intent data there is no account id to
                // send.
                if (intentData != null) {
                    presenter.remoteSetUserBlackOff(intentData.getAccountId(), intentData.getAccountType());
                }

            } else {
                // Adding to the blacklist goes through a warning dialog; only its confirm button
                // calls the presenter, and cancelling does nothing.
                WarningDialog warningDialog = new WarningDialog(getActivity());
                warningDialog.setTitleText(getActivity().getResources().getString(R.string.global_im_chat_setting_make_black_list));
                warningDialog.setContentText(getActivity().getResources().getString(R.string.global_im_chat_setting_make_black_tips));
                warningDialog.show();
                warningDialog.setClickListener(new WarningDialog.DialogBtnClickedListener() {
                    @Override
                    public void onSendBtnClicked() {
                        // intentData is checked again when the button is pressed, because the
                        // callback runs later than the click.
                        if (getIntentData(ChatSettingFragment.this) != null) {
                            getPresenter(ChatSettingFragment.this).remoteSetUserBlackOn(ChatSettingFragment.getIntentData(ChatSettingFragment.this).getAccountId(), ChatSettingFragment.getIntentData(ChatSettingFragment.this).getAccountType());
                        }
                    }

                    @Override
                    public void onNotSendBtnClicked() {

                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "intentStr" key, intentJson stays null and the screen keeps its defaults.
        if (getArguments() != null && getArguments().containsKey("intentStr")) {
            intentJson = getArguments().getString("intentStr");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_chatting_setting, container, false);
    }

    @Override
    public void onUserBlack(boolean isBlack) {
        // Presenter callback that reports the blacklist state; only the switch changes.
        blackItem.setCheck(isBlack);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views must exist before initSettingItems uses them, and intent data
        // must be parsed before it picks the star tag.
        bindViews(view);
        parseIntentData();
        initSettingItems();
        setClickListeners();

        // This object carries only the user id as the profile request; refreshView later replaces
        // it.
        profileInfo = new ProfileInfo();
        if (intentData != null) {
            profileInfo.setUserId(intentData.getAccountId());
        }
        // The view is registered before the request so the presenter's reply can reach
        // refreshView.
        presenter.setView(this);
        presenter.remoteGetProfileInfo(profileInfo);
        // Fires as soon as the profile request has been issued, not when the profile arrives.
        if (this.initListener != null) {
            this.initListener.onInitSuccess();
        }
    }

    /**
     * Must be set before onViewCreated runs, or the init callback is missed.
     */
    public void setInitListener(OnFragmentInitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void refreshView(ProfileInfo profile) {
        if (profile != null) {
            profileInfo = profile;
            //这里需要更新下资料中的userId
            if (intentData != null) {
                profileInfo.setUserId(intentData.getAccountId());
            }
            userIcon.setPlaceHoldImageResId(ImageUtil.getPlaceHoldImageResId(1));
            userIcon.setImageUrl(profile.getProfileIcon());
            memberIcon.setImageUrl(profile.getProfileMemberIcon());
            // A positive flag value is used as a drawable resource; zero or below leaves the
            // previous background.
            if (profile.getProfileFlag() > 0) {
                countryIcon.setBackgroundResource(profile.getProfileFlag());
            }
            // The profile's blocked state overrides any value the switch had before.
            blackItem.setCheck(profile.isBlocked());
            setTextOrHide(userName, profile.getProfileName());
            setTextOrHide(countryContent, profile.getProfileCountry());
            setTextOrHide(memberContent, profile.getProfileMemberContent());
        }
    }

    /**
     * Called once from each onViewCreated, after setup and the profile request.
     */
    public interface OnFragmentInitListener {
        void onInitSuccess();
    }
}

/*
 * Bottom dialog that shows the chat partner's profile header and the default color tags, and lets
 * the user pick one. On confirm it sends a request that adds the picked tag and removes the
 * initial one. Setup runs in order: initLayout finds the views and builds the list and adapter,
 * then bindData fills the header and pre-checks the initial tag. A row tap only moves the check
 * locally. The network result dismisses the dialog and is passed to a ColorTagDialogListener as
 * success or error. Events are also sent to ChatSettingTracker on show, on row tap and on confirm.
 */
package app.message.chatsetting;

import app.chat.ImageViewUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.msg.bases.CommonIntentData;
import com.bralelix.android.seller.message.msg.chatsetting.bean.ProfileInfo;
import com.bralelix.android.seller.message.msg.chatsetting.colortags.mtopreq.ColorTagForBuyerRequest;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import app.msgcenter.ui.BaseBottomDialog;
import chat.settings.ChatSettingTracker;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColorTagDialog extends BaseBottomDialog {

    public ProfileInfo profileInfo;
    public CommonIntentData intentData;
    /**
     * initialTag is the tag in effect when the dialog opened and becomes delTagCode. selectedTag
     * is set only by a row tap, so it stays null until the user taps.
     */
    public ColorTagInfo initialTag;
    public ColorTagInfo selectedTag;

    public List<ColorTagInfo> colorTags;
    public RecyclerView tagRecycler;
    public ColorTagAdapter tagAdapter;
    public TextView confirmView;

    public MessageUrlImageView avatarView;
    public TextView titleView;
    public MessageUrlImageView memberIconView;
    public MessageUrlImageView profileFlagView;


    public ColorTagDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setContentView(ResourceIdsPrimary.colorTagDialogLayout);

        tagRecycler = (RecyclerView) findViewById(ResourceIds.colorTagList);
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));

        confirmView = (TextView) findViewById(ResourceIds.colorTagConfirm);
        avatarView = (MessageUrlImageView)findViewById(ResourceIds.colorTagAvatar);
        titleView = (TextView)findViewById(ResourceIds.colorTagTitle);
        memberIconView = (MessageUrlImageView)findViewById(ResourceIds.colorTagMemberIcon);
        profileFlagView = (MessageUrlImageView)findViewById(ResourceIds.colorTagProfileFlag);
        // setupTagList reads tagRecycler and confirmView, so it must run after both are found.
        setupTagList();
    }

    public final void setupTagList() {
        // The same list instance is given to the adapter and filled after setAdapter. Later check
        // changes go through this list followed by a notify call.
        colorTags = new ArrayList<>();
        tagAdapter = new ColorTagAdapter(colorTags, getContext());
        tagAdapter.setOnColorTagSelectedListener(new ColorTagAdapter.OnColorTagSelectedListener() {
            @Override
            public void onSelected(ColorTagInfo colorTagInfo) {
                ChatSettingTracker.trackStarWindowStar(intentData,colorTagInfo);
                selectedTag = colorTagInfo;
                updateCheckedTag(selectedTag);

            }
        });
        tagRecycler.setAdapter(tagAdapter);
        colorTags.addAll(ChatSettingDefaults.getDefaultColorTags());
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSettingTracker.trackStarWindowComplete(intentData,selectedTag);
                // Confirming with no tapped row, or without bound intent data, just closes the
                // dialog without a request, even when a tag was pre-checked.
                if(selectedTag == null || intentData == null){
                    if(isShowing()) {
                        dismiss();
                    }
                    return;
                }
                // The initial tag's id is sent for removal; with no initial tag, delTagCode is
                // null.
                requestUpdateColorTag(intentData.getSessionId(), selectedTag.getTagId(), initialTag == null? null: initialTag.getTagId());
            }
        });
    }

    /**
     * Must run after initLayout, since it writes to the header views, colorTags and tagAdapter.
     * Any exception while filling the header is caught, and the tag list is still updated below.
     */
    public void bindData(ProfileInfo profileInfo, CommonIntentData intentData, ColorTagInfo initialColorTag) {
        this.profileInfo = profileInfo;
        this.intentData = intentData;
        this.initialTag = initialColorTag;
        if(profileInfo != null) {
            try {
                titleView.setText(this.profileInfo.getProfileName());
                avatarView.setPlaceHoldImageResId(ImageViewUtil.selectResId(1));
                avatarView.setImageUrl(this.profileInfo.getProfileIcon());
                // A positive flag value is used as a drawable resource id; zero or less hides the
                // flag view.
                if(this.profileInfo.getProfileFlag() > 0) {
                    profileFlagView.setVisibility(View.VISIBLE);
                    profileFlagView.setBackgroundResource(this.profileInfo.getProfileFlag());
                }else {
                    profileFlagView.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(this.profileInfo.getProfileMemberIcon())){
                    memberIconView.setVisibility(View.VISIBLE);
                    memberIconView.setImageUrl(this.profileInfo.getProfileMemberIcon());
                }else {
                    memberIconView.setVisibility(View.GONE);
                }
            }catch (Exception e){}

        }

        // Checks the default tag equal to the initial one, by ColorTagInfo.equals, and unchecks
        // the rest. With no initial tag, the check flags stay as built.
        if(this.initialTag != null) {
            for (int i = 0; i < colorTags.size(); i++) {
                if (colorTags.get(i).equals(this.initialTag)) {
                    colorTags.get(i).setCheck(true);
                } else {
                    colorTags.get(i).setCheck(false);
                }
            }
        }

        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Builds and sends the update request asynchronously through connection 1. The result callback
     * first dismisses the dialog if it is still showing, whatever the outcome.
     */
    public final void requestUpdateColorTag(String sessionId, String addTagCode, String delTagCode) {
        try {
            // the empty star only removes the current tag
            if(addTagCode.equals("star-empty")){
                addTagCode = null;
            }
            ColorTagForBuyerRequest request = new ColorTagForBuyerRequest();
            request.setAccessKey(Env.getMtopAccessKey());
            request.setAccessToken(Env.getMtopAccessToken());
            // The API name comes from the remote API map under a fixed key. When that entry is
            // missing or empty, the built-in default name is used.
            String API_NAME = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_setting_colortag_api_key");
            request.setAPI_NAME(TextUtils.isEmpty(API_NAME) ? "mtop.im.ae.receiver.app.seller.sessionview.colortag" : API_NAME);
            request.setAddTagCode(addTagCode);
            request.setSessionId(sessionId);
            request.setDelTagCode(delTagCode);
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {
                @Override
                public void onResult(int i, Map<String, Object> map) {
                    if (isShowing()) {
                        dismiss();
                    }
                    // A 200 result with a non-null response map reports selectedTag as the new
                    // tag. A 200 with a null map reports nothing, and any other code reports
                    // onError. Nothing is reported without a listener.
                    if (200 == i) {
                        if(map != null && listener != null) {
                            listener.onTagSelected(selectedTag);
                        }
                    }else {
                        if(listener != null) {
                            listener.onError();
                        }
                    }
                }
            });
        }catch (Exception e){}
    }


    public interface ColorTagDialogListener{
        void onTagSelected(ColorTagInfo colorTagInfo);
        void onError();
    }

    public ColorTagDialogListener listener;

    public void setListener(ColorTagDialogListener listener){
        this.listener = listener;
    }

    /**
     * Marks the rows whose tag id matches as checked and clears the rest, matching by id rather
     * than by object. A null selection leaves everything unchanged. For example, tapping star-gn
     * sets only that row's check flag to true before the adapter is refreshed.
     */
    public final void updateCheckedTag(ColorTagInfo selectedTag){
        if(selectedTag == null){
            return;
        }
            if(colorTags != null && !colorTags.isEmpty()) {
                for(int i = 0; i < colorTags.size(); i++) {
                    if (TextUtils.equals(colorTags.get(i).getTagId(), selectedTag.getTagId())) {
                        colorTags.get(i).setCheck(true);
                    } else {
                        colorTags.get(i).setCheck(false);
                    }
                }
                tagAdapter.notifyDataSetChanged();
            }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Exposure is logged with whatever intentData and initialTag are bound at show time, so
        // bindData must precede show for the event to carry them.
        ChatSettingTracker.trackStarWindowExposure(intentData, initialTag);
    }
}

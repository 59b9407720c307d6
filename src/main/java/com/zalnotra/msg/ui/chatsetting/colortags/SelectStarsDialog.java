/*
 * Lets the user choose one color tag for a chat session and saves the choice with a network
 * request. initContentView finds the views and calls setupViews, which fills the shared tag list
 * from ColorTagSource and connects the adapter. bindProfile then fills the header from the profile
 * and marks the initial tag. bindProfile uses those views and the adapter, so it must run after
 * initContentView. Tapping a row stores it as selectedTag and moves the single check mark. The
 * complete button sends one request that adds the selected code and deletes the initial one. The
 * reply closes the dialog and is passed to the listener.
 */
package com.zalnotra.msg.ui.chatsetting.colortags;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.chat.ui.kit.R;
import im.chat.ui.kit.data.tags.ColorTagSource;
import im.chat.ui.kit.dialog.BaseDialog;
import im.chat.ui.kit.util.PlaceholderUtil;

import com.zalnotra.msg.ui.bases.CommonIntentData;
import com.zalnotra.msg.ui.chatsetting.bean.ProfileInfo;
import com.zalnotra.msg.ui.chatsetting.colortags.mtopreq.ColorTagForBuyerRequest;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectStarsDialog extends BaseDialog {
    private RecyclerView recyclerView;
    private TextView completeButton;
    private MessageUrlImageView userIcon;
    private TextView userNameText;
    private MessageUrlImageView memberIcon;
    private MessageUrlImageView flagIcon;
    private SelectStarsAdapter adapter;
    private List<ColorTagInfo> tagList;
    /**
     * Null until a row is tapped; if it is still null, the complete button only closes the dialog.
     */
    private ColorTagInfo selectedTag; // 选中的标记
    private ProfileInfo profileInfo;
    private OnSelectDialogListener listener;
    private CommonIntentData intentData;
    /**
     * Its tag id is sent as the code to delete when the selection is saved.
     */
    private ColorTagInfo initialTag; // 初始标记
    private String source;

    public SelectStarsDialog(@NonNull Context context) {
        super(context);
    }

    public SelectStarsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelectStarsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface OnSelectDialogListener{
        void onSuccess(ColorTagInfo tag);
        void onError();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.chatting_dialog_select_color_tags);
        recyclerView = findViewById(R.id.dialog_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        completeButton = findViewById(R.id.dialog_complete_btn);
        userIcon = findViewById(R.id.dialog_user_icon);
        userNameText = findViewById(R.id.dialog_user_name);
        memberIcon = findViewById(R.id.dialog_user_img1);
        flagIcon = findViewById(R.id.dialog_user_img2);
        setupViews();
    }


    private void setupViews() {
        // The same list object is given to the adapter, so the later addAll and setCheck calls
        // reach the rows once the adapter is notified.
        tagList = new ArrayList<>();
        adapter = new SelectStarsAdapter(tagList, getContext());
        adapter.setOnItemClickListener(new SelectStarsAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ColorTagInfo item) {
                selectedTag = item;
                updateCheckedState(item);
            }
        });

        recyclerView.setAdapter(adapter);
        tagList.addAll(ColorTagSource.getColorTags());
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when both a selection and intent data exist; with no
                // initial tag the delete code passed on is null.
                if (selectedTag != null && intentData != null){
                    requestColorTag(intentData.getSessionId(), selectedTag.getTagId(), initialTag==null?null:initialTag.getTagId());
                } else {
                    if (SelectStarsDialog.this.isShowing()){
                        SelectStarsDialog.this.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The header is filled only for a non-null profile. Any exception while filling it is caught
     * and ignored, and the check marking below still runs.
     */
    public void bindProfile(ProfileInfo profileInfo, CommonIntentData intentData, ColorTagInfo initialTag) {
        this.profileInfo = profileInfo;
        this.intentData = intentData;
        this.initialTag = initialTag;
        if (profileInfo != null) {
            try {
                userNameText.setText(profileInfo.getProfileName());
                // The placeholder is set before the URL so it shows while the image loads.
                userIcon.setPlaceHoldImageResId(PlaceholderUtil.getPlaceholderResId(1));
                userIcon.setImageUrl(this.profileInfo.getProfileIcon());

                // A positive value is used as the flag's drawable resource; zero or less hides the
                // flag view.
                if (this.profileInfo.getProfileFlag() > 0) {
                    flagIcon.setVisibility(View.VISIBLE);
                    flagIcon.setBackgroundResource(this.profileInfo.getProfileFlag());
                } else {
                    flagIcon.setVisibility(View.GONE);
                }

                // A null or empty member icon URL hides the member icon view.
                if (!TextUtils.isEmpty(this.profileInfo.getProfileMemberIcon())) {
                    memberIcon.setVisibility(View.VISIBLE);
                    memberIcon.setImageUrl(this.profileInfo.getProfileMemberIcon());
                } else {
                    memberIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

        // With no initial tag, the check flags stay as ColorTagSource gave them. Matching here
        // uses ColorTagInfo.equals, while updateCheckedState compares tag ids.
        if (this.initialTag!=null){
            for (int i=0; i<tagList.size(); i++){
                if (tagList.get(i).equals(initialTag)){
                    tagList.get(i).setCheck(true);
                } else {
                    tagList.get(i).setCheck(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps a single selection by tag id. For example, with entries A, B and C where B is checked,
     * tapping C sets A false, B false and C true, then redraws the whole list. A null item or an
     * empty list changes nothing.
     */
    private void updateCheckedState(ColorTagInfo item){
        if (item==null){
            return;
        }

        if (tagList==null || tagList.isEmpty()){
            return;
        }
        for (int i=0; i<tagList.size(); i++){
            if (TextUtils.equals(tagList.get(i).getTagId(), item.getTagId())){
               tagList.get(i).setCheck(true);
            } else {
                tagList.get(i).setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The id "star-empty" becomes a null add code, so the request carries only the code to delete.
     * For example, choosing "star-empty" with a previous tag T sends addTagCode null and
     * delTagCode T. Any other id is sent unchanged as the add code.
     */
    private void requestColorTag(String sessionId, String selTag, String preTag) {
        String addTagCode = null;
        try {
            if (selTag.equals("star-empty")){
                addTagCode = null;
            } else {
                addTagCode = selTag;
            }
            ColorTagForBuyerRequest request = new ColorTagForBuyerRequest();
            request.setAccessKey(Env.getMtopAccessKey());
            request.setAccessToken(Env.getMtopAccessToken());
            // The API name comes from the remote config under this key; a missing or empty value
            // falls back to the fixed name below.
            String api = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_setting_colortag_api_key");
            if (TextUtils.isEmpty(api)){
                api = "mtop.im.ae.receiver.app.seller.sessionview.colortag";
            }
            request.setAPI_NAME(api);
            request.setAddTagCode(addTagCode);
            request.setSessionId(sessionId);
            request.setDelTagCode(preTag);

            // The request is sent asynchronously. The callback closes the dialog if it is showing
            // before it reports the result.
            ConnectionAdapterManager.instance().getConnection(1)
                    .asyncRequest(request.toRequestMap(), new IResultListener() {
                        @Override
                        public void onResult(int resultCode, Map<String, Object> map) {
                            if (SelectStarsDialog.this.isShowing()){
                                SelectStarsDialog.this.dismiss();
                            }
                            // Success is reported only for code 200 with a non-null result map,
                            // and it passes selectedTag as it is when the reply arrives. Any other
                            // code calls onError. A 200 with a null map reports nothing.
                            if (200 == resultCode){
                                if (map!=null && listener!=null){
                                    listener.onSuccess(selectedTag);
                                }
                            } else {
                                if (listener!=null){
                                    listener.onError();
                                }
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * With no listener set, results are only shown by the dialog closing.
     */
    public void setListener(OnSelectDialogListener listener) {
        this.listener = listener;
    }
}

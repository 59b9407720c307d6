/*
 * Collects a report about one chat message: a reason picked from a list, an optional description
 * of up to 256 characters, and attached photos, which are then sent as one JSON request.
 * onCreateView reads the ids from the arguments, and onViewCreated binds the views before it
 * builds the adapters, because the adapters need the bound views. The reason list starts with six
 * local strings and is replaced by a list from the server if that request returns 200. Reason
 * clicks, text edits, added pictures and photo deletions in the photo adapter all pass through
 * updateSubmitState, which decides whether submit can be pressed. Picked images are uploaded by
 * the photo adapter, and submitReport sends only the URLs whose upload has already finished.
 */
package com.zalnotra.msg.ui.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import imkit.lib.ui.common.AppResources;
import imkit.lib.ui.common.util.DisplayUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the back arrow, the add-picture tile and the submit button, and
 * tells them apart in onClick by view id.
 */
public class MessageReportFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "MessageReportActivity";
    /**
     * Sets the denominator of the character counter and the point at which the counter turns red;
     * updateSubmitState compares against a literal 256, so the two must change together.
     */
    private static final int MAX_DESCRIPTION_LENGTH = 256;
    /**
     * Is passed to the activity's startActivityForResult, so the picked image is delivered to the
     * host activity's result callback, not to this fragment's.
     */
    public static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Filled by readArguments; the three user and conversation ids go into the submit payload
     * unchanged.
     */
    public String messageId;
    public String reportedUserId;
    public String reportUserId;
    public String conversationId;
    /**
     * View fields are assigned in bindViews; the two adapter fields are assigned in initAdapters
     * and are null before then.
     */
    public TRecyclerView reasonRecyclerView;
    public EditText descriptionEdit;
    public GridView photoGrid;
    public MessageReportAdatper reportAdapter;
    public MessageReportSelectPhotoAdapter photoAdapter;
    public Button submitButton;
    public TextView numTips;
    public TextView numTextTips;
    public View choosePictureView;
    public ImageView backButton;
    public ScrollView rootContainer;


    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public MessageReportFragment() {
    }


    private void openImagePicker() {

        // A detached fragment has no activity to start the picker from, so nothing happens.
        if (getActivity() == null) {
            return;
        }

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        getActivity().startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * Asks the server for the report categories, with no session and an empty JSON body ("{}"), on
     * a background task. The API name is looked up in the remote API map under a fixed key. On any
     * status other than 200, or on any parse error, the six local reasons from initAdapters stay
     * in place.
     */
    private void fetchReportReasons() {


        final Map params = new HashMap();
        params.put("apiName", ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("im_chat_report_category"));
        params.put("apiVersion", "1.0");
        params.put("needSession", false);
        params.put("requestData", new JSONObject().toJSONString());
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
                    @Override
                    public void onResult(int i, Map<String, Object> map) {
                        try {
                            MessageLog.d(LOG_TAG, "fetchReportReason,  " + i);
                            if (200 == i) {
                                // Expects a string under responseData whose "result" field is an
                                // array; a missing or malformed field throws and is logged below.
                                JSONObject respData = JSON.parseObject((String) map.get("responseData"));
                                JSONArray jsonArray = respData.getJSONArray("result");
                                ArrayList<MessageReportAdatper.ReasonItem> user = new ArrayList<>();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    // Each element becomes a reason through toString, so an
                                    // element that is an object turns into its JSON text.
                                    user.add(new MessageReportAdatper.ReasonItem(jsonArray.get((j)).toString()));
                                }
                                // Replaces the whole list, including the local defaults.
                                reportAdapter.setReasons(user);
                                reportAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            MessageLog.e(LOG_TAG, e, new Object[]{});

                        }
                    }
                });
            }
        });
    }


    /**
     * Seeds six local reasons so the list is not empty while the request is in flight or when it
     * fails.
     */
    private void initAdapters() {
        ArrayList<MessageReportAdatper.ReasonItem> user = new ArrayList<>();
        user.add(new MessageReportAdatper.ReasonItem(getString(AppResources.string.im_biz_report_reason_abusive_language)));
        user.add(new MessageReportAdatper.ReasonItem(getString(AppResources.string.im_biz_report_reason_incorrect_info)));
        user.add(new MessageReportAdatper.ReasonItem(getString(AppResources.string.im_biz_report_reason_personal)));
        user.add(new MessageReportAdatper.ReasonItem(getString(AppResources.string.im_biz_report_reason_prohibited_content)));
        user.add(new MessageReportAdatper.ReasonItem(getString(AppResources.string.im_biz_report_reason_external_link)));
        user.add(new MessageReportAdatper.ReasonItem(getString(AppResources.string.im_biz_report_reason_spam)));

        reportAdapter = new MessageReportAdatper(user);
        reportAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a reason only re-checks whether submit is allowed; the photo grid size
                // is left alone.
                updateSubmitState(false);
            }
        });
        reasonRecyclerView.setAdapter(reportAdapter);
        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        reportAdapter.notifyDataSetChanged();

        ArrayList<MessageReportSelectPhotoAdapter.PhotoItem> pics = new ArrayList<>();
        photoAdapter = new MessageReportSelectPhotoAdapter(this, pics);
        photoGrid.setAdapter(photoAdapter);
        // Called last because the response callback writes to reportAdapter, which must already be
        // assigned.
        fetchReportReasons();
    }

    /**
     * Must run before initAdapters and before any updateSubmitState call, because both read the
     * fields assigned here.
     */
    private void bindViews(View view) {


        reasonRecyclerView = view.findViewById(AppResources.id.recyclerview_report_reasons);


        backButton = view.findViewById(AppResources.id.toolbar_nav_back);
        backButton.setOnClickListener(this);

        rootContainer = view.findViewById(AppResources.id.report_root_container);


        // When the keyboard pushes the layout up, scroll the container so the input stays visible.
        rootContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // In the listener, i3 is the new bottom and i7 the old bottom; the threshold is
                // 100dp converted to pixels.
                final int keyboardHeight = DisplayUtil.dp2px(getContext(), 100);
                // Both bottoms must be nonzero, which skips the first layout pass, and the bottom
                // must shrink by more than the threshold; for example an old bottom of 1800px, a
                // new one of 1000px and 300px for 100dp give 800 > 300, so the view scrolls.
                if (i7 != 0 && i3 != 0 && i7 - i3 > keyboardHeight) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Scrolls by the difference between the window's decor view height and the
                    // container's height.
                    int scrollHeight = getActivity().getWindow().getDecorView().getMeasuredHeight() - rootContainer.getHeight();
                    rootContainer.scrollTo(0, scrollHeight);

                }
            }
        });

        numTips = view.findViewById(AppResources.id.num_tips);
        numTextTips = view.findViewById(AppResources.id.num_text_tips);
        descriptionEdit = view.findViewById(AppResources.id.edt_additional_description);
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Builds the counter text, for example "17/256" for 17 characters.
                SpannableString promot = new SpannableString(editable.length() + "/" + MAX_DESCRIPTION_LENGTH);
                if (editable.length() >= MAX_DESCRIPTION_LENGTH) {
                    numTextTips.setVisibility(View.VISIBLE);
                    // At 256 or more the count has at least three digits, so span 0 to 3 colors
                    // the count, as in "256" of "256/256".
                    promot.setSpan(new ForegroundColorSpan(Color.parseColor("#FE4960")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // INVISIBLE rather than GONE keeps the hint's space, so the layout does not
                    // jump while typing.
                    numTextTips.setVisibility(View.INVISIBLE);
                }
                // Every edit re-checks the length rule that updateSubmitState enforces.
                updateSubmitState(false);
                numTips.setText(promot);
            }
        });


        photoGrid = view.findViewById(AppResources.id.selected_photo);
        submitButton = view.findViewById(AppResources.id.submit_report);
        // Submit starts disabled; it becomes clickable only once updateSubmitState finds a
        // selected reason.
        submitButton.setClickable(false);

        choosePictureView = view.findViewById(AppResources.id.choose_picture);
        choosePictureView.setOnClickListener(this);
        submitButton.setOnClickListener(this);


    }

    /**
     * Needs a non-null arguments Bundle; a fragment created without one throws here.
     */
    private void readArguments() {
        messageId = getArguments().getString("messageId");
        reportedUserId = getArguments().getString("reportedUserId");
        reportUserId = getArguments().getString("reportUserId");
        conversationId = getArguments().getString("conversationId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflating, so the ids are set before any click can reach
        // submitReport.
        readArguments();
        return inflater.inflate(AppResources.layout.layout_activity_im_message_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initAdapters();
    }


    /**
     * Sends the selected category, the description, the comma-joined uploaded URLs and the three
     * ids, with session and ecode flags on. Photos whose upload has not finished have no URL yet
     * and are left out. On 200 it shows a success toast and closes the host activity; any other
     * status shows a generic error toast.
     */
    private void submitReport() {


        Map params = new HashMap();
        params.put("apiName", ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("im_chat_report_message"));
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        com.alibaba.fastjson.JSONObject reportRequesteData = new com.alibaba.fastjson.JSONObject();
        reportRequesteData.put("reasonCategory",
                reportAdapter.getSelectedReason());
        reportRequesteData.put("reason", descriptionEdit.getText().toString());
        reportRequesteData.put("supportImage", photoAdapter.getUploadedImageList());
        reportRequesteData.put("reportUserId", reportUserId);
        reportRequesteData.put("reportedUserId", reportedUserId);
        // The server field sessionViewId carries conversationId.
        reportRequesteData.put("sessionViewId", this.conversationId);
        params.put("requestData", reportRequesteData.toJSONString());
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {

                ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
                    @Override
                    public void onResult(int i1, Map<String, Object> map) {
                        try {

                            MessageLog.d(LOG_TAG, "loadDispatchUserList,  " + i1);
                            if (200 == i1) {
                                Toast.makeText(getContext(), getContext().getResources().getString(AppResources.string.im_biz_report_submit_succ), Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            } else {
                                Toast.makeText(getContext(), getContext().getResources().getString(AppResources.string.lazada_im_message_bizexception), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Also catches the failure when the fragment has been detached and
                            // getContext or getActivity returns null.
                            MessageLog.e(LOG_TAG, e, new Object[]{});
                        }
                    }
                });
            }
        });


    }


    /**
     * Public entry for a picked image path; wrapping it in a PhotoItem and refreshing the grid
     * makes getView start its upload.
     */
    public void onPictureSelected(String data) {
        MessageReportSelectPhotoAdapter.PhotoItem pi = new MessageReportSelectPhotoAdapter.PhotoItem();
        pi.path = data;
        photoAdapter.addPicture(pi);
        photoAdapter.notifyDataSetChanged();
        // Passes true so the grid width and column count follow the new photo count.
        updateSubmitState(true);
    }


    /**
     * Re-evaluates the screen and returns whether submit is enabled. It hides the add tile once
     * there are four photos, resizes the grid when asked, and enables submit only if the
     * description fits and a reason is selected; photos are optional.
     */
    public boolean updateSubmitState(boolean updateGrid) {

        if (photoAdapter.getAllPicked().size() >= 4) {
            choosePictureView.setVisibility(View.GONE);
        } else {
            choosePictureView.setVisibility(View.VISIBLE);
        }
        if (updateGrid) {
            // Gives each photo 80dp, so three photos give a 240dp-wide grid with three columns,
            // one row each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoAdapter.getAllPicked().size() * DisplayUtil.dp2px(getContext(), 80), ViewGroup.LayoutParams.FILL_PARENT);
            photoGrid.setLayoutParams(layoutParams);
            photoGrid.setNumColumns(photoAdapter.getAllPicked().size());
        }

        // An empty or null selected reason keeps submit disabled whatever the description says.
        if (descriptionEdit.getText().toString().length() <= 256 && !TextUtils.isEmpty(reportAdapter.getSelectedReason())) {
            submitButton.setBackgroundResource(AppResources.drawable.message_report_submit_btn_background);
            submitButton.setClickable(true);

            return true;
        } else {
            submitButton.setBackgroundResource(AppResources.drawable.message_report_submit_btn_unavailable_background);
            submitButton.setClickable(false);
            return false;
        }


    }


    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.id.submit_report) {
            submitReport();
        } else if (view.getId() == AppResources.id.choose_picture) {
            openImagePicker();
        } else if (view.getId() == AppResources.id.toolbar_nav_back) {
            // Closes the whole host activity, not just this fragment.
            getActivity().finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home button also closes the host activity; other items return false so
            // they are handled elsewhere.
            case android.R.id.home: {
                getActivity().finish();
                return true;
            }

        }
        return false;
    }


}

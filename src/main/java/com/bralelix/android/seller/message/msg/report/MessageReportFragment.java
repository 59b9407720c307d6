/*
 * Provides a form for reporting a chat message: the user picks one reason, may type up to 256
 * characters and attach images, then submits. Lifecycle order matters. onCreateView reads the
 * message, user and conversation ids from the arguments and inflates the layout. onViewCreated
 * binds the views and then creates both adapters, which updateSubmitState reads afterwards. The
 * reason list starts with six local strings and is replaced by server categories when a background
 * request returns 200. updateSubmitState recomputes whether submit is enabled and runs again on
 * every reason tap and text change. submitReport posts the form and closes the host activity on
 * success.
 */
package com.bralelix.android.seller.message.msg.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import app.chat.ImageViewUtil;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageReportFragment extends Fragment implements View.OnClickListener {

    /**
     * Instrumentation hook. Each method, including those of the anonymous listeners, checks
     * InstrumentAPI for its id and, when supported, forwards the call and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds the chosen reason. Both updateSubmitState and submitReport read it through
     * getSelectedText.
     */
    public ReportOptionAdapter reasonAdapter;
    /**
     * Attached images. Their count sets the picker's visibility and the grid width, and
     * getDescriptions fills supportImage in the request.
     */
    public ReportImageAdapter imageAdapter;
    public EditText reasonEditText;
    public Button submitButton;
    public ScrollView scrollView;
    public TextView counterText;
    public TextView limitWarning;
    public View pickImageArea;
    public GridView imageGrid;
    public ImageView closeButton;
    /**
     * Read from the fragment arguments in readArguments and sent with the report; conversationId
     * goes out as sessionViewId.
     */
    public String messageId;
    public String reportedUserId;
    public String reportUserId;
    public String conversationId;
    public TRecyclerView reasonRecyclerView;

    /**
     * Hides the picker once four or more images are attached, and optionally resizes the grid.
     * Enables submit only when the text has at most 256 characters and a reason is selected, and
     * returns that state. It relies on both adapters, which setupLists creates.
     */
    public boolean updateSubmitState(boolean updateImageLayout) {
        if (InstrumentAPI.support($surgeonFlag, "-125931997")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-125931997", new Object[]{this, updateImageLayout})).booleanValue();
        }
        if (imageAdapter.getImages().size() >= 4) {
            pickImageArea.setVisibility(View.GONE);
        } else {
            pickImageArea.setVisibility(View.VISIBLE);
        }
        if (updateImageLayout) {
            // The grid gets one 80dp column per image, so three images give a grid 240dp wide in
            // pixels with three columns. The height of -1 is MATCH_PARENT.
            LinearLayout.LayoutParams gvParams = new LinearLayout.LayoutParams(
                    ImageViewUtil.dp2px(getContext(), 80) * imageAdapter.getImages().size(), -1);
            imageGrid.setLayoutParams(gvParams);
            imageGrid.setNumColumns(imageAdapter.getImages().size());
        }
        //检查submit
        if (reasonEditText.getText().toString().length() <= 256 && !TextUtils.isEmpty(reasonAdapter.getSelectedText())) {
            submitButton.setBackgroundResource(DrawableResources.submitEnabledBackground);
            submitButton.setClickable(true);
            return true;
        } else {
            submitButton.setBackgroundResource(DrawableResources.submitDisabledBackground);
            submitButton.setClickable(false);
            return false;
        }
    }

    /**
     * Opens the system picker for any image type through the host activity with request code 1, so
     * the result goes to the activity's onActivityResult rather than to this fragment's. It does
     * nothing while the fragment is detached.
     */
    public final void pickImage() {
        if (InstrumentAPI.support($surgeonFlag, "-1992927835")) {
            $surgeonFlag.surgeon$dispatch("-1992927835", new Object[]{this});
        } else if (getActivity() == null) {
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, 1);
        }
    }

    /**
     * Runs after bindViews because it uses reasonRecyclerView and imageGrid. It shows six local
     * default reasons at once, creates an empty image adapter, then asks the server for the real
     * categories.
     */
    public final void setupLists() {
        if (InstrumentAPI.support($surgeonFlag, "-368752764")) {
            $surgeonFlag.surgeon$dispatch("-368752764", new Object[]{this});
            return;
        }
        ArrayList<ReportOptionAdapter.ReportOption> items = new ArrayList<>();
        items.add(new ReportOptionAdapter.ReportOption(getString(ResourceIdsSecondary.reportReasonDefaultFirst)));
        items.add(new ReportOptionAdapter.ReportOption(getString(ResourceIdsSecondary.reportReasonDefaultSecond)));
        items.add(new ReportOptionAdapter.ReportOption(getString(ResourceIdsSecondary.reportReasonDefaultThird)));
        items.add(new ReportOptionAdapter.ReportOption(getString(ResourceIdsSecondary.reportReasonDefaultFourth)));
        items.add(new ReportOptionAdapter.ReportOption(getString(ResourceIdsSecondary.reportReasonDefaultFifth)));
        items.add(new ReportOptionAdapter.ReportOption(getString(ResourceIdsSecondary.reportReasonDefaultSixth)));

        reasonAdapter = new ReportOptionAdapter(items);
        // Each reason tap rechecks submit without resizing the image grid.
        reasonAdapter.setOnItemClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "847272800")) {
                    $surgeonFlag.surgeon$dispatch("847272800", new Object[]{this, v});
                } else {
                    updateSubmitState(false);
                }
            }
        });
        reasonRecyclerView.setAdapter(reasonAdapter);
        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        reasonAdapter.notifyDataSetChanged();

        ArrayList<ReportImageAdapter.ImageItem> imageItems = new ArrayList<>();

        imageAdapter = new ReportImageAdapter(this, imageItems);
        imageGrid.setAdapter(imageAdapter);
        fetchReportReasons();
    }

    /**
     * Builds a request that needs no session, with an empty JSON body. The API name is looked up
     * in the remote API map under the report-category key. The request is sent from a Coordinator
     * background task.
     */
    public final void fetchReportReasons() {
        if (InstrumentAPI.support($surgeonFlag, "-1091868486")) {
            $surgeonFlag.surgeon$dispatch("-1091868486", new Object[]{this});
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        String api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("im_chat_report_category");
        JSONObject requestData = new JSONObject();
        params.put("apiName", api);
        params.put("apiVersion", "1.0");
        params.put("needSession", Boolean.FALSE);
        params.put("requestData", requestData.toJSONString());
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            private static transient ISurgeon $surgeonFlag;

            public void execute() {
                if (InstrumentAPI.support($surgeonFlag, "-1689022168")) {
                    $surgeonFlag.surgeon$dispatch("-1689022168", new Object[]{this});
                } else {
                    ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
                        private static transient ISurgeon $surgeonFlag;

                        public void onResult(int errorCode, Map<String, Object> result) {
                            if (InstrumentAPI.support($surgeonFlag, "255250246")) {
                                $surgeonFlag.surgeon$dispatch("255250246", new Object[]{this, Integer.valueOf(errorCode), result});
                                return;
                            }
                            try {
                                MessageLog.d("MessageReportActivity", "fetchReportReason,  " + errorCode);
                                // Only 200 replaces the list. Other codes and any parse or null
                                // failure inside the try are just logged, and the six defaults
                                // remain.
                                if (200 == errorCode) {
                                    JSONObject resp = JSON.parseObject(String.valueOf(result.get("responseData")));
                                    JSONArray resultArray = resp.getJSONArray("result");
                                    ArrayList<ReportOptionAdapter.ReportOption> items = new ArrayList<>();

                                    for (int i = 0; i < resultArray.size(); ++i) {
                                        // Each array entry becomes a reason through toString, so
                                        // plain strings show as-is and an object entry would show
                                        // as its JSON text.
                                        ReportOptionAdapter.ReportOption item = new ReportOptionAdapter.ReportOption(resultArray.get(i).toString());
                                        items.add(item);
                                    }

                                    // Swaps the local defaults for the server list and redraws the
                                    // reason rows.
                                    reasonAdapter.setItems(items);
                                    reasonAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                MessageLog.e("MessageReportActivity", e, new Object[0]);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Finds every view and wires the listeners. The fragment itself handles close, picker and
     * submit clicks, and the submit button starts unclickable until updateSubmitState enables it.
     */
    public final void bindViews(View root) {
        if (InstrumentAPI.support($surgeonFlag, "544647049")) {
            $surgeonFlag.surgeon$dispatch("544647049", new Object[]{this, root});
            return;
        }
        reasonRecyclerView = (TRecyclerView) root.findViewById(ResourceIds.reportReasonList);

        closeButton = (ImageView) root.findViewById(ResourceIds.reportClose);
        closeButton.setOnClickListener(this);
        scrollView = (ScrollView) root.findViewById(ResourceIds.reportScrollView);
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (InstrumentAPI.support($surgeonFlag, "2058883898")) {
                    $surgeonFlag.surgeon$dispatch("2058883898", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                } else {
                    // A drop of more than 100dp in the scroll view's bottom edge between layouts
                    // is treated as the soft keyboard opening. A zero bottom, as on the first
                    // layout, is ignored.
                    int keyboardHeight = ImageViewUtil.dp2px(MessageReportFragment.this.getContext(), 100.0F);
                    if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardHeight) {
                        if (MessageReportFragment.this.getActivity() == null) {
                            return;
                        }

                        // Scrolls by the part of the window the shrunken scroll view no longer
                        // covers. For example, a 2000px decor view and a 1400px scroll view give
                        // scrollTo(0, 600).
                        int decorViewHeight = MessageReportFragment.this.getActivity().getWindow().getDecorView().getMeasuredHeight();
                        int scrollBottom = decorViewHeight - MessageReportFragment.this.scrollView.getHeight();
                        MessageReportFragment.this.scrollView.scrollTo(0, scrollBottom);
                    }
                }
            }
        });
        counterText = (TextView) root.findViewById(ResourceIds.reportReasonCounter);
        limitWarning = (TextView) root.findViewById(ResourceIds.reportReasonLimitWarning);
        reasonEditText = (EditText) root.findViewById(ResourceIds.reportReasonInput);
        reasonEditText.addTextChangedListener(new TextWatcher() {
            private static transient ISurgeon $surgeonFlag;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (InstrumentAPI.support($surgeonFlag, "1472824845")) {
                    $surgeonFlag.surgeon$dispatch("1472824845", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (InstrumentAPI.support($surgeonFlag, "-170243795")) {
                    $surgeonFlag.surgeon$dispatch("-170243795", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                }
            }

            // Shows the count as, for example, "57/256". From 256 characters the warning appears
            // and the first three characters, the count digits, are colored; at 300 the text reads
            // "300/256" and submit turns off.
            public void afterTextChanged(Editable s) {
                if (InstrumentAPI.support($surgeonFlag, "-1840005130")) {
                    $surgeonFlag.surgeon$dispatch("-1840005130", new Object[]{this, s});
                } else {
                    String limit = "/256";
                    SpannableString content = new SpannableString(s.length() + limit);
                    if (s.length() >= 256) {
                        limitWarning.setVisibility(View.VISIBLE);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#FE4960")), 0, 3, 17);
                    } else {
                        limitWarning.setVisibility(View.INVISIBLE);
                    }

                    // Rechecks submit on every edit without resizing the image grid.
                    updateSubmitState(false);
                    counterText.setText(content);
                }
            }
        });

        imageGrid = (GridView) root.findViewById(ResourceIds.reportImageGrid);
        submitButton = (Button) root.findViewById(ResourceIds.reportSubmit);
        pickImageArea = root.findViewById(ResourceIds.reportPickImage);
        pickImageArea.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setClickable(false);
    }

    /**
     * Assumes the fragment was given arguments. Any missing key leaves its field null.
     */
    public final void readArguments() {
        if (InstrumentAPI.support($surgeonFlag, "525215003")) {
            $surgeonFlag.surgeon$dispatch("525215003", new Object[]{this});
        } else {
            messageId = getArguments().getString("messageId");
            reportedUserId = getArguments().getString("reportedUserId");
            reportUserId = getArguments().getString("reportUserId");
            conversationId = getArguments().getString("conversationId");
        }
    }

    /**
     * Routes the three views registered in bindViews. Close finishes the whole host activity, not
     * just this fragment.
     */
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "550438991")) {
            $surgeonFlag.surgeon$dispatch("550438991", new Object[]{this, v});
        } else if (v.getId() == ResourceIds.reportSubmit) {
            submitReport();
        } else if (v.getId() == ResourceIds.reportPickImage) {
            pickImage();
        } else if (v.getId() == ResourceIds.reportClose) {
            getActivity().finish();
        }

    }

    /**
     * Reads the arguments before inflating so the ids are ready for later steps. The view is not
     * attached to the container here; the fragment manager adds the returned view.
     */
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "-298911757")) {
            return (View) $surgeonFlag.surgeon$dispatch("-298911757", new Object[]{this, inflater, container, savedInstanceState});
        } else {
            readArguments();
            return inflater.inflate(ResourceIdsPrimary.messageReportFragmentLayout, container, false);
        }
    }

    /**
     * Only the item with this fixed id finishes the activity and consumes the event. Any other
     * item returns false so other handlers can take it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (InstrumentAPI.support($surgeonFlag, "319962442")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("319962442", new Object[]{this, item})).booleanValue();
        } else if (item.getItemId() != 16908332) {
            return false;
        } else {
            getActivity().finish();
            return true;
        }
    }

    /**
     * bindViews must fill the view fields before setupLists uses them.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1290606346")) {
            $surgeonFlag.surgeon$dispatch("1290606346", new Object[]{this, view, savedInstanceState});
        } else {
            super.onViewCreated(view, savedInstanceState);
            this.bindViews(view);
            this.setupLists();
        }
    }

    /**
     * Posts the report with session and the ecode flag requested. The body is taken from the
     * current form: selected reason, typed text, image descriptions, both user ids and the
     * conversation as sessionViewId. From the UI it is reached through the submit button, which
     * updateSubmitState makes clickable only when the form passes its checks.
     */
    public final void submitReport() {
        if (InstrumentAPI.support($surgeonFlag, "845339442")) {
            $surgeonFlag.surgeon$dispatch("845339442", new Object[]{this});
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        String api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("im_chat_report_message");
        params.put("apiName", api);
        params.put("apiVersion", "1.0");
        params.put("needEcode", Boolean.TRUE);
        params.put("needSession", Boolean.TRUE);
        JSONObject requestData = new JSONObject();
        requestData.put("reasonCategory", reasonAdapter.getSelectedText());
        requestData.put("reason", reasonEditText.getText().toString());
        requestData.put("supportImage", imageAdapter.getDescriptions());
        requestData.put("reportUserId", reportUserId);
        requestData.put("reportedUserId", reportedUserId);
        requestData.put("sessionViewId", conversationId);
        params.put("requestData", requestData.toJSONString());

        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            private static transient ISurgeon $surgeonFlag;

            public void execute() {
                if (InstrumentAPI.support($surgeonFlag, "-1395619161")) {
                    $surgeonFlag.surgeon$dispatch("-1395619161", new Object[]{this});
                } else {
                    ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
                        private static transient ISurgeon $surgeonFlag;

                        public void onResult(int errorCode, Map<String, Object> result) {
                            if (InstrumentAPI.support($surgeonFlag, "-2029613209")) {
                                $surgeonFlag.surgeon$dispatch("-2029613209", new Object[]{this, Integer.valueOf(errorCode), result});
                            } else {
                                try {
                                    MessageLog.d("MessageReportActivity", "loadDispatchUserList,  " + errorCode);
                                    // On 200 it shows the success toast and closes the activity.
                                    // Any other code shows the failure toast and leaves the form
                                    // open to retry, and an exception is only logged.
                                    if (200 == errorCode) {
                                        Toast.makeText(getContext(), getContext().getResources().getString(ResourceIdsSecondary.reportSubmitSuccess), Toast.LENGTH_SHORT).show();
                                        getActivity().finish();
                                    } else {
                                        Toast.makeText(getContext(), getContext().getResources().getString(ResourceIdsSecondary.reportSubmitFailed), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    MessageLog.e("MessageReportActivity", e, new Object[0]);
                                }

                            }
                        }
                    });
                }
            }
        });
    }
}

/*
 * Lets the user type feedback text, attach up to six photos and send both to a remote feedback
 * endpoint. The title-bar Submit action is enabled only while the text is 10 to 2000 characters
 * long. Pressing it with photos attached when not on Wi-Fi first shows a confirmation dialog.
 * submitFeedback uploads the photos on a background task, then sends their URLs with the text and
 * a device id; on success it sets RESULT_OK and closes the screen. The photos field is replaced by
 * the picker result, trimmed by the preview result, and read by the picker, the submit check and
 * submitFeedback.
 */
package com.sc.lazada.me.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.AppRuntimeUtils;
import base.env.app.api.framework.core.util.StringUtils2;
import lib.core.app.base.support.log.TlogUploader;
import lib.core.app.base.support.net.ImageUploader;
import lib.core.app.base.support.net.UploadResult;
import lib.core.app.base.support.net.NetworkUtil2;
import lib.center.app.core.framework.task.TaskExecutor;
import lib.feature.res.me.R;
import lib.ui.widget.common.ToastUtil;
import lib.ui.widget.common.action.TitleBarAction;

import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPicker;
import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPreviewActivity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.ta.utdid2.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackActivity extends AbsBaseActivity implements FeedbackPhotoGridAdapter.Callback {

    /**
     * Request codes that onActivityResult uses to tell a picker result from a preview result.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_PREVIEW_PHOTO = 2;
    /**
     * Inclusive bounds on text length for enabling Submit; the counter turns red only above the
     * maximum.
     */
    private static final int MAX_CONTENT_LENGTH = 2000;
    private static final int MIN_CONTENT_LENGTH = 10;
    /**
     * Cap passed to both the photo picker and the grid adapter.
     */
    private static final int MAX_PHOTO_COUNT = 6;

    /**
     * Local paths of the selected photos, in picker order; the whole list is replaced when the
     * picker returns.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private EditText contentEditText;
    private TextView countView;
    private FeedbackPhotoGridAdapter photoAdapter;
    private TitleBarAction submitAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_feedback);
        initViews();
        initContent();
    }

    /**
     * upload photos and send
     */
    private void submitFeedback() {
        showProgress();
        // Joins the paths into one comma-separated string, each with the same fixed prefix and no
        // trailing comma; two photos give prefix+a,prefix+b.
        StringBuilder photosBuilder = new StringBuilder();
        for (int i = 0; i < photos.size(); i++) {
            photosBuilder.append("http://jdylocal?").append(photos.get(i));
            if (i < (photos.size() - 1)) {
                photosBuilder.append(",");
            }
        }
        final String photoUrls = photosBuilder.toString();
        // The joined string is built beforehand, so the task works from a fixed value rather than
        // reading the photos field.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // With no photos the upload step is skipped, and the request goes out without a
                // urls entry.
                if (StringUtils2.isNotEmpty(photoUrls)) {
                    List<UploadResult> ossImageInfoList = ImageUploader.uploadImages(photoUrls, "lsa-feedback-", true);
                    if (ossImageInfoList != null && ossImageInfoList.size() > 0) {
                        JSONArray urlArray = new JSONArray();
                        for (UploadResult imageInfo : ossImageInfoList) {
                            urlArray.put(imageInfo.url);
                        }
                        // The uploaded URLs are sent as one JSON array string, for example
                        // ["u1","u2"].
                        params.put("urls", urlArray.toString());
                    } else {
                        // A null or empty upload result stops here, so the feedback is not sent at
                        // all; only the failure toast is shown.
                        hideProgress();
                        ToastUtil.show(FeedbackActivity.this, R.string.lazada_feedback_fail);
                        return;
                    }
                }
                // Each request carries the device id, a fixed source of Android, and the text as
                // it reads at the time the task runs.
                params.put("utdId", UTDevice.getUtdid(AppRuntimeUtils.getContext()));
                params.put("source", "Android");
                params.put("content", contentEditText.getText().toString());
                NetUtil.request("mtop.lazada.lsms.feedback.upload", params, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String errorType, String errorMsg, JSONObject errorData) {
                        hideProgress();
                        ToastUtil.show(FeedbackActivity.this, R.string.lazada_feedback_fail);
                        // On error the screen stays open with the text and photos kept; only the
                        // result code is set to canceled.
                        setResult(RESULT_CANCELED);
                    }

                    @Override
                    public void onResponseSuccess(String successType, String returnMsg, JSONObject data) {
                        Log.d("upload-", "onResponseSuccess: " + data.toString());
                        hideProgress();
                        ToastUtil.show(FeedbackActivity.this, R.string.lazada_feedback_success);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }, "uploadFeedback");

        // Runs right after the task is queued, on the calling thread, so the text is uploaded
        // whether or not the request later succeeds.
        TlogUploader.upload("", contentEditText.getText().toString());
    }

    private void initViews() {
        setupWindow();

        CoTitleBar titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });

        contentEditText = (EditText) findViewById(R.id.et_content);
        // the same listener is given to both dialog buttons
        DialogImp.DialogImpListener dialogListener = new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                submitFeedback();
            }

            @Override
            public void onCancel(DialogImp dialog) {
            }
        };
        // Built once here and reused by every Submit press that needs the Wi-Fi warning.
        final DialogImp dialog = new DialogImp.DialogBuilder()
                .setContent(getString(R.string.lazada_me_uploadnowifitips))
                .setCancel(getString(R.string.lazada_feedback_cancel), dialogListener)
                .setConfirm(getString(R.string.lazada_feedback_confirm), dialogListener).create(this);
        submitAction = new TitleBarAction(getString(R.string.lazada_feedback_submit_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Wi-Fi check applies only when photos are attached; text-only feedback is
                // submitted at once.
                if (photos != null && photos.size() > 0) {
                    if (!NetworkUtil2.isWifi(FeedbackActivity.this)) {
                        dialog.show();
                    } else {
                        submitFeedback();
                    }
                } else {
                    submitFeedback();
                }
            }
        });
        titleBar.addRightAction(submitAction);
        // Submit starts disabled and dimmed until the text watcher finds a valid length.
        submitAction.setEnabled(false);
        submitAction.setTextColor(getResources().getColor(R.color.qn_80ffffff));
    }

    private void initContent() {
        countView = (TextView) findViewById(R.id.txt_count);
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit. For example, 5 characters show 5/2000 with Submit
                // disabled, 10 enable it, and 2001 turn the counter red and disable Submit again.
                int len = editable.length();
                countView.setText(len + "/" + MAX_CONTENT_LENGTH);
                countView.setTextColor(len > MAX_CONTENT_LENGTH ? getResources().getColor(R.color.qn_ff0000) : getResources().getColor(R.color.qn_8e969c));
                boolean valid = len >= MIN_CONTENT_LENGTH && len <= MAX_CONTENT_LENGTH;
                submitAction.setEnabled(valid);
                submitAction.setTextColor(valid ? getResources().getColor(R.color.qn_ffffff) : getResources().getColor(R.color.qn_80ffffff));

            }
        });

        RecyclerView gridView = (RecyclerView) findViewById(R.id.grid_picture);
        // Four columns per row; the adapter starts with no photos and gets this activity as its
        // Callback.
        gridView.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new FeedbackPhotoGridAdapter(this, this, null, MAX_PHOTO_COUNT);
        gridView.setAdapter(photoAdapter);
    }

    @Override
    public void appendPicture() {
        // The picker opens with the current photos preselected, and its result replaces the whole
        // list in onActivityResult.
        PhotoPicker.from(this)
                .pickMode(1)
                .rowCount(3)
                .maxCount(MAX_PHOTO_COUNT)
                .setSelected(photos)
                .startForResult(REQUEST_PICK_PHOTO);
    }

    @Override
    public void previewPicture(String curImgPath) {
        // Opens a preview of one photo; if it is unselected there, onActivityResult removes that
        // path.
        startActivityForResult(PhotoPreviewActivity.createIntent(this, curImgPath, true, false, false), REQUEST_PREVIEW_PHOTO);

    }

    @Override
    public void finish() {
        // Hides the keyboard of the text field on every finish, including the back button and a
        // successful submit.
        super.finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results, and results without data, leave the photos unchanged.
        if (resultCode != RESULT_OK) return;
        if (data != null) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    // The picker's list replaces the field, so the next picker launch and submit
                    // use it.
                    photos = data.getStringArrayListExtra("k_photo_list");
                    photoAdapter.setData(photos);
                    break;
                case REQUEST_PREVIEW_PHOTO:
                    String unselectPath = data.getStringExtra("k_unselected_path");
                    // Removes the first matching path; an absent path leaves the list as it is,
                    // but the grid is still refreshed.
                    photos.remove(unselectPath);
                    photoAdapter.setData(photos);
                    break;
            }
        }
    }
}

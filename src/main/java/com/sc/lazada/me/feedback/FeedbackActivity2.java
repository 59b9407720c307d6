/*
 * Screen where a user writes a text message, attaches up to six photos and submits both as one
 * feedback request. Typing updates a length counter and enables the submit title-bar action only
 * for 10 to 2000 characters. The photo grid adapter calls back into previewPicture and
 * appendPicture, and their results come back through onActivityResult and update the shared
 * selectedPhotos list. Submitting, after the confirm dialog where needed, runs a background task
 * that re-encodes and uploads the photos, builds a JSON payload, sends it, and finishes the screen
 * on success.
 */
package com.sc.lazada.me.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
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

import app.module.me.res.R;
import app.seller.middleware.core.kit.common.context.ContextHolder;
import app.seller.middleware.core.kit.common.util.StringUtil;
import app.seller.middleware.core.kit.env.site.SiteConfig;
import base.env.app.api.framework.log.LogUtil;
import lib.core.app.base.support.log.TlogUploader;
import app.seller.middleware.core.kit.network.FileUploader;
import app.seller.middleware.core.kit.network.NetworkUtil;
import app.seller.middleware.core.kit.network.UploadResult;
import lib.center.app.core.framework.task.TaskExecutor;
import app.seller.middleware.core.kit.ui.action.TextAction;
import lib.ui.widget.common.ToastUtil;
import lib.ui.widget.common.action.TitleBarAction;

import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPicker;
import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPreviewActivity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.ta.utdid2.device.UTDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's callback, so grid taps open the photo picker or the previewer with
 * request codes that onActivityResult later switches on.
 */
public class FeedbackActivity2 extends AbsBaseActivity implements FeedbackPhotoGridAdapter.Callback {
    private static final String tag = FeedbackActivity2.class.getSimpleName();

    private EditText contentEdit;
    private TextView wordCountView;
    private FeedbackPhotoGridAdapter photoAdapter;
    /**
     * Shared by the picker result, the preview result, the submit button and the background
     * upload. It starts empty, so a submit with no photos skips the upload step.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private TitleBarAction submitAction;

    /**
     * Bounds on the text length: the counter turns red above 2000, and submit is enabled only from
     * 10 to 2000 inclusive. For example, 9 characters keeps it disabled and 10 enables it.
     */
    private static final int maxContentLength = 2000;
    private static final int minContentLength = 10;
    private static final int maxPhotoCount = 6;
    /**
     * Request codes that let onActivityResult tell a picker result from a preview result.
     */
    private static final int requestPhotoPick = 1;
    private static final int requestPhotoPreview = 2;

    /**
     * API name passed to NetUtil.sendRequest, with version "1.0", together with the JSON feedback
     * payload.
     */
    private static final String uploadApi = "mtop.lazada.lsms.kelude.upload";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before views are looked up. initTitleBar must run before
        // initViews because it assigns contentEdit and submitAction, which initViews' text watcher
        // uses.
        setContentView(R.layout.lyt_feedback);
        initTitleBar();
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, and results without an Intent, leave the selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case requestPhotoPick: {
                // The picker was given the current selection, so its returned list replaces
                // selectedPhotos as a whole rather than being merged into it.
                selectedPhotos = data.getStringArrayListExtra("k_photo_list");
                photoAdapter.setData(selectedPhotos);
                break;
            }
            case requestPhotoPreview:
                // The previewer returns the path the user deselected. Removing it by value drops
                // the first equal entry, and refreshing the adapter lets the add cell reappear
                // once the count is below the limit.
                String unselectedPath = data.getStringExtra("k_unselected_path");
                selectedPhotos.remove(unselectedPath);
                photoAdapter.setData(selectedPhotos);
                break;
            default:
                break;
        }
    }

    @Override
    public void previewPicture(String path) {
        // Opens the previewer for the one tapped photo; its result comes back under
        // requestPhotoPreview.
        this.startActivityForResult(PhotoPreviewActivity.buildIntent(this, path, true, false, false), requestPhotoPreview);
    }

    @Override
    public void appendPicture() {
        // Passes the current photos as pre-selected, so the picker returns the full new list,
        // capped at maxPhotoCount, under requestPhotoPick.
        PhotoPicker.from(this)
                .pickMode(1)
                .rowCount(3)
                .maxCount(maxPhotoCount)
                .setSelected(selectedPhotos)
                .startForResult(requestPhotoPick);
    }

    private void initTitleBar() {
        initBaseViews();
        LazadaTitleBar titleBar = findViewById(R.id.title_bar);
        contentEdit = findViewById(R.id.et_content);

        // Cancel runs no code here; confirm dismisses the dialog and then starts the submit.
        final DialogImp.DialogImpListener dialogImpListener = new DialogImp.DialogImpListener() {

            @Override
            public void onCancel(DialogImp dialogImp) {

            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                submitFeedback();
            }
        };
        // Built once and reused by every tap of the submit action.
        final DialogImp dialog = new DialogImp.DialogBuilder()
                .setContent(getString(R.string.lazada_me_uploadnowifitips))
                .setCancel(getString(R.string.lazada_feedback_cancel), dialogImpListener)
                .setConfirm(getString(R.string.lazada_feedback_confirm), dialogImpListener)
                .create(FeedbackActivity2.this);
        titleBar.addRightAction(submitAction = new TextAction(getString(R.string.lazada_feedback_submit_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ask before uploading photos without Wi-Fi
                if (selectedPhotos != null && selectedPhotos.size() > 0 && !NetworkUtil.isWifi(FeedbackActivity2.this)) {
                    dialog.show();
                } else {
                    submitFeedback();
                }
            }
        }));
        // Starts disabled because the text is empty; only the text watcher in initViews changes it
        // afterwards.
        submitAction.setEnabled(false);
    }

    private void initViews() {
        wordCountView = findViewById(R.id.txt_count);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Counts every char of the whole text. For example, 2001 characters shows
                // "2001/2000" in red and disables submit.
                int length = s.length();
                wordCountView.setText(length + "/" + maxContentLength);
                wordCountView.setTextColor(length > maxContentLength ? getResources().getColor(R.color.qn_ff0000) : getResources().getColor(R.color.qn_8e969c));

                boolean enabled = length >= minContentLength && length <= maxContentLength;
                submitAction.setEnabled(enabled);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        RecyclerView photoRecycleView = findViewById(R.id.grid_picture);
        // Four columns per row. The adapter gets null data, so at first it shows only the
        // add-photo cell.
        photoRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        photoRecycleView.setAdapter(photoAdapter = new FeedbackPhotoGridAdapter(this, this, null, maxPhotoCount));
    }

    private void submitFeedback() {
        // Progress is shown on the calling thread. Compression, upload and the request then all
        // run on a worker task named "uploadFeedback".
        showProgress();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> fileList = new ArrayList<>();
                // Re-encode each selected photo as a JPEG at quality 70 in the cache dir
                for (String path : selectedPhotos) {
                    try {
                        // The temp file is created before decoding. A photo that fails to decode
                        // is skipped, so fileList can be shorter than selectedPhotos.
                        File scaledFile = File.createTempFile("feedback_", ".jpg", getApplicationContext().getCacheDir());
                        Bitmap rawBitmap = BitmapFactory.decodeFile(path);
                        if (rawBitmap == null) {
                            continue;
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(scaledFile);
                        try {
                            // The path is recorded only after compress returns, and the stream is
                            // closed even if compress throws.
                            rawBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                            fileList.add(scaledFile.getPath());
                        } finally {
                            fileOutputStream.close();
                        }
                    } catch (FileNotFoundException fne) {
                        fne.printStackTrace();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    } catch (OutOfMemoryError oome) {
                        // An out-of-memory error drops only this photo and requests a garbage
                        // collection before the next one is tried.
                        System.gc();
                    }
                }
                // Joins the encoded files into one comma-separated string, with the same fixed
                // prefix before each path and no trailing comma. For example, two files give
                // prefix+a.jpg,prefix+b.jpg, and no files give an empty string.
                StringBuilder pathBuilder = new StringBuilder();
                for (int i = 0; i < fileList.size(); i++) {
                    pathBuilder.append("http://jdylocal?");
                    pathBuilder.append(fileList.get(i));
                    if (i < fileList.size() - 1) {
                        pathBuilder.append(",");
                    }
                }
                String safePhotoUrls = pathBuilder.toString();
                Log.d(tag, "urls = " + safePhotoUrls);

                JSONObject dataJson = new JSONObject();
                try {
                    String content = contentEdit.getText().toString();
                    dataJson.put("subject", content);
                    // The description starts with the current site name in lower case inside
                    // brackets, followed by the text, then the login email and device id.
                    dataJson.put("description", "【" + SiteConfig.getCurrentSite().toLowerCase() + "】" + content + "       [loginId: " + LoginModule.getInstance().getLoginEmail() + ", utdid: " + UTDevice.getUtdid(ContextHolder.getContext()) + "]");
                    dataJson.put("productId", 122962);
                    dataJson.put("productType", 0);
                    dataJson.put("productVersion", EnvConfig.getEnvProperties().getVersionName());
                    dataJson.put("osVersion", Build.VERSION.RELEASE);
                    dataJson.put("deviceModel", Build.MODEL);
                    dataJson.put("networkType", NetworkUtil.getNetworkType());
                    dataJson.put("tbUserId", LoginModule.getInstance().getRealSellerId());
                    dataJson.put("tbNickname", LoginModule.getInstance().getShowNick());
                    dataJson.put("source", "Android");

                    // Uploading happens only when at least one photo was encoded. An empty or null
                    // upload result ends the submit with a failure toast, and no request is sent.
                    if (StringUtil.isNotBlank(safePhotoUrls)) {
                        List<UploadResult> results = FileUploader.upload(safePhotoUrls, "lsa-feedback-", true);
                        if (results != null && results.size() > 0) {
                            JSONObject result = new JSONObject();
                            for (UploadResult entity : results) {
                                // Maps each uploaded file name to its returned URL. The map is
                                // stored under fileList as a JSON string, not as a nested object.
                                result.put(entity.fileName, entity.fileUrl);
                            }
                            dataJson.put("fileList", result.toString());
                            LogUtil.log(tag, "photo urls = " + result.toString());
                        } else {
                            hideProgress();
                            ToastUtil.show(FeedbackActivity2.this, R.string.lazada_feedback_fail);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error is only printed; the request below is still sent with whatever
                    // fields were put before the error.
                    e.printStackTrace();
                }

                // Sent only after the upload step, so fileList is present whenever photos were
                // uploaded.
                NetUtil.sendRequest(uploadApi, "1.0", dataJson.toString(), new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject dataJsonObject) {
                        LogUtil.log(tag, "onResponseError: retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + dataJsonObject.toString());
                        hideProgress();
                        ToastUtil.show(FeedbackActivity2.this, R.string.lazada_feedback_fail);
                        // On error the screen stays open with RESULT_CANCELED, and the typed text
                        // and photos remain for another attempt.
                        setResult(RESULT_CANCELED);
                    }

                    @Override
                    public void onResponseSuccess(String method, String retMsg, JSONObject dataJsonObject) {
                        LogUtil.log(tag, "onResponseSuccess: " + dataJsonObject.toString());
                        hideProgress();
                        ToastUtil.show(FeedbackActivity2.this, R.string.lazada_feedback_success);
                        // The response's result value is passed to TlogUploader.upload together
                        // with the text, but only when that key is present.
                        if (dataJsonObject.has("result")) {
                            try {
                                TlogUploader.upload(String.valueOf(dataJsonObject.get("result")), contentEdit.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        setResult(RESULT_OK);
                        // RESULT_OK is set before finish so that the calling screen receives it.
                        finish();
                    }
                });
            }
        }, "uploadFeedback");
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard from the text field's window as the screen closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }
}

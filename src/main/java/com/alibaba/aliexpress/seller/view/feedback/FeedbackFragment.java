/*
 * Feedback form with a text field, a hidden contact field and a horizontal row of three photo
 * slots. Submit checks the text, passes all photo slots to UploadImageUtil, then sends the text,
 * the contact and the uploaded image URLs in one FeedbackNetScene request, shows a toast with the
 * outcome and reports the returned feedback id. The slots live in photoPaths, which the fragment
 * and PhotoAdapter share. An empty string marks a free slot; the adapter opens the picker from the
 * activity, and the activity returns the result to handlePhotoResult, which fills free slots in
 * order. close asks for confirmation only while unsent text is present.
 */
package com.alibaba.aliexpress.seller.view.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.seller.base.core.net.FeedbackNetScene;
import lib.seller.biz.module.main.app.res.AppResources;
import lib.foundation.common.core.util.track.FeedbackReporter;
import lib.foundation.common.core.util.track.LogUtil;
import lib.foundation.common.core.util.ui.image.ImageLoadUtil;
import lib.foundation.common.core.util.ui.toast.ToastUtil2;

import com.alibaba.aliexpress.seller.utils.UploadImageUtil;
import com.alibaba.aliexpress.seller.view.mvp.AeBaseFragment;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPicker;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FeedbackFragment extends AeBaseFragment {
	/**
	 * Must match the code the adapter starts the picker with, or handlePhotoResult ignores the
	 * result.
	 */
	private static final int REQUEST_CODE_PICK_PHOTO = 1;
	private static final int MAX_PHOTO_COUNT = 3;

	private String logTag2 = "FeedbackFragment";
	private EditText contentEdit = null;
	private EditText contactEdit = null;
	/**
	 * One entry per slot, with "" meaning an empty slot; PhotoAdapter holds this same list, so
	 * set() calls here show up after notifyDataSetChanged.
	 */
	private ArrayList<String> photoPaths = new ArrayList<String>(3);
	private RecyclerView photoList;
	private PhotoAdapter photoAdapter;
	/**
	 * Set only when a request is sent and never cleared, so after any submit attempt close
	 * finishes without the dialog.
	 */
	private boolean submitting = false;

	private void clearContentText() {
		try {
			// Posting to the view's queue runs setText on the UI thread, whichever thread calls
			// this.
			contentEdit.post(new Runnable() {
				public void run() {
					contentEdit.setText("");
				}
			});
		} catch (Exception e) {
			LogUtil.exception(logTag2, e);
		}
	}

	private void uploadImages() {
		showProgress();

		LogUtil.info(logTag2, "uploadImage");
		UploadImageUtil.uploadImages(photoPaths, new UploadImageUtil.BatUploadImagesListener() {
			@Override
			public void onLoadFinish(List<UploadImageUtil.UploadResult> resultList) {
				LogUtil.info(logTag2, "onLoadFinish, " + JSON.toJSONString(resultList));
				HashMap<String, String> imageMap = new HashMap<String, String>(MAX_PHOTO_COUNT);
				// A result at index i gets the key (i+1).jpg. Results [null, A, B] map to {2.jpg:
				// A, 3.jpg: B}, entries without a url are skipped, and a null list gives an empty
				// map, so the feedback is still sent.
				for (int i = 0; resultList != null && i < resultList.size(); ++i) {
					if (resultList.get(i) != null && !TextUtils.isEmpty(resultList.get(i).url)) {
						imageMap.put((i + 1) + ".jpg", resultList.get(i).url);
					}
				}

				submitFeedback(imageMap);
			}
		});
	}

	private void reportFeedback(String feedbackId, String content) {
		if (!TextUtils.isEmpty(feedbackId)) {
			// An empty content is reported with a fixed in-app label instead.
			FeedbackReporter.report(feedbackId, TextUtils.isEmpty(content) ? "APP内反馈" : content);
		}
	}

	@Override
	public void close() {
		// Whitespace-only text counts as empty, so the page closes without asking.
		String contentText = contentEdit.getText().toString().trim();
		if (submitting || TextUtils.isEmpty(contentText)) {
			getActivity().finish();
		} else {
			new AlertDialog.Builder(getActivity())
					.setTitle(getResources().getString(AppResources.StringResources.ae_feedback_dialog_submit_title))
					.setMessage(getResources().getString(AppResources.StringResources.ae_feedback_dialog_submit))
					.setNegativeButton(
							getResources().getString(AppResources.StringResources.ae_feedback_dialog_submit_cancel),
							dialogClickListener)
					.setPositiveButton(
							getResources().getString(AppResources.StringResources.ae_feedback_dialog_submit_confirm),
							dialogClickListener)
					.show();
		}
	}

	public void submitFeedback(HashMap<String, String> imageMap) {
		// contentText and content hold the same trimmed text and are both passed as request
		// parameters.
		final String contentText = contentEdit.getText().toString().trim(), content = contentEdit.getText().toString()
				.trim(), contact = contactEdit.getText().toString().trim();
		LogUtil.info(logTag2, "asynGetFeedbackStatus, " + contentText + ", " + content + ", " + contact);

		submitting = true;
		// The reply may come after Back has closed the page; the application shows its toast then.
		final Context context = contentEdit.getContext().getApplicationContext();
		final FeedbackNetScene belverel = new FeedbackNetScene();
		belverel.setFeedbackParams(contentText, content, contact);
		belverel.setFileMap(imageMap);
		// Both error callbacks share furthInformOnError; only success clears the text and reports
		// the id.
		belverel.requestAsync(new IRemoteBaseListener() {
			@Override
			public void onError(int arg0, MtopResponse arg1, Object arg2) {
				LogUtil.error(logTag2, "onError, " + arg0 + ", " + arg1);
				furthInformOnError();
			}

			@Override
			public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo arg2, Object arg3) {
				LogUtil.info(logTag2, "onSuccess, " + arg0 + ", " + arg1);

				hideProgress();
				ToastUtil2.show(context, context.getString(AppResources.StringResources.ae_feedback_toast_submit_success));
				clearContentText();

				// data.result is used as the feedback id; reportFeedback skips an empty one.
				if (belverel != null) {
					if (belverel.data != null) {
						reportFeedback(belverel.data.result, contentText);
					}
				}
			}

			@Override
			public void onSystemError(int arg0, MtopResponse arg1, Object arg2) {
				LogUtil.error(logTag2, "onSystemError, " + arg0 + ", " + arg1);
				furthInformOnError();
			}

			private void furthInformOnError() {
				hideProgress();
				ToastUtil2.show(context, context.getString(AppResources.StringResources.ae_feedback_toast_submit_fail));
			}
		});
	}

	public DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			// Confirm finishes the activity and discards the text; Cancel only logs, and the
			// dialog closes on its own.
			switch (i) {
				case DialogInterface.BUTTON_POSITIVE:
					LogUtil.debug("feedbackdev", "确认");
					getActivity().finish();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					LogUtil.debug("feedbackdev", "取消");
					break;
			}
		}
	};


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Enables the options menu so the toolbar's home button reaches onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setTitle(getString(AppResources.StringResources.ae_feedback_title));

		View view = inflater.inflate(AppResources.LayoutResources.fragment_feedback, null);
		contentEdit = (EditText) view.findViewById(AppResources.IdResources.et_feedback_content);
		contactEdit = (EditText) view.findViewById(AppResources.IdResources.et_contact);
		view.findViewById(AppResources.IdResources.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = contentEdit.getText().toString().trim();
				// Trimmed-empty content shows a centered toast and starts no upload.
				if (TextUtils.isEmpty(content)) {
					Toast tast = Toast.makeText(getActivity().getApplicationContext(), getResources().getString(AppResources.StringResources.ae_feedback_toast_empty), Toast.LENGTH_SHORT);
					tast.setGravity(Gravity.CENTER, 0, 0);
					tast.show();
				} else {
					uploadImages();
				}
			}
		});
		photoList = (RecyclerView) view.findViewById(AppResources.IdResources.recycler_view);
		LinearLayoutManager ll = new LinearLayoutManager(getActivity());
		ll.setOrientation(LinearLayoutManager.HORIZONTAL);
		photoList.setLayoutManager(ll);
		// Seeds MAX_PHOTO_COUNT empty slots; the adapter's item count follows the list size, so
		// three slots are shown.
		for (int i = 0; i < MAX_PHOTO_COUNT; ++i) { // 最大的照片个数
			photoPaths.add("");
		}
		photoAdapter = new PhotoAdapter(getActivity(), photoPaths);
		photoList.setAdapter(photoAdapter);
		photoList.setVisibility(View.VISIBLE);
		// The contact field is hidden, but submitFeedback still reads its text.
		contactEdit.setVisibility(View.GONE);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The home button follows the same confirm-or-finish path as Back.
		case android.R.id.home:
			close();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void handlePhotoResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info(logTag2, "onActivityResult");
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_PICK_PHOTO: {
					// The picked paths fill the first empty slots in order: slots [a, "", ""] with
					// picks [x, y] become [a, x, y]. A pick with no free slot left is dropped,
					// because the inner loop finds nothing to fill.
					ArrayList<String> list = data.getStringArrayListExtra("k_photo_list");
					if (list != null && list.size() > 0) {
						for (int m = 0; m < list.size(); ++m) {
							for (int j = 0; j < photoPaths.size(); ++j) {
								if (TextUtils.isEmpty(photoPaths.get(j))) {
									photoPaths.set(j, list.get(m));
									break;
								}
							}
						}
						photoAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	public static class PhotoViewHolder extends RecyclerView.ViewHolder{
		public ImageView photoView;
		public ImageView closeView;

		public PhotoViewHolder(View itemView) {
			super(itemView);
		}
	}

	public static class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
		private Activity activity;
		private ArrayList<String> photos;

		public PhotoAdapter(Activity activity, ArrayList<String> photos) {
			this.activity = activity;
			this.photos = photos;
		}

		/**
		 * Used as the picker's maximum so a single pick cannot exceed the free slots.
		 */
		private int countEmptySlots() {
			int count = 0;
			for (int i = 0; i < photos.size(); ++i) {
				if (TextUtils.isEmpty(photos.get(i))) {
					++count;
				}
			}
			return count;
		}

		@Override
		public void onBindViewHolder(@NonNull PhotoViewHolder viewHolder, final int position) {
			// An empty slot shows a placeholder with no close button; a filled slot loads its
			// image and offers close.
			if (TextUtils.isEmpty(photos.get(position))) {
				viewHolder.photoView.setImageResource(AppResources.DrawableResources.ic_default_error);
				viewHolder.closeView.setVisibility(View.GONE);
			} else {
				ImageLoadUtil.load(viewHolder.photoView, photos.get(position), 1.00f);
				viewHolder.closeView.setVisibility(View.VISIBLE);
			}
			viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Tapping opens the picker only for an empty slot; taps on filled slots do
					// nothing.
					if (TextUtils.isEmpty(photos.get(position))) {
						PhotoPicker.from(activity)
								.pickMode(1)
								.needCamera(false)
								.maxCount(countEmptySlots())
								.startForResult(REQUEST_CODE_PICK_PHOTO);
					}
				}
			});
			viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Clearing leaves the other slots in place, so the next pick fills this gap
					// first.
					photos.set(position, "");
					notifyDataSetChanged();
				}
			});
		}

		@NonNull
		@Override
		public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
			View itemView = LayoutInflater.from(activity).inflate(AppResources.LayoutResources.aebiz_select_photo_item, viewGroup, false);
			PhotoViewHolder viewHolder = new PhotoViewHolder(itemView);
			viewHolder.photoView = (ImageView) itemView.findViewById(AppResources.IdResources.iv_photo);
			viewHolder.closeView = (ImageView) itemView.findViewById(AppResources.IdResources.iv_close);
			return viewHolder;
		}

		@Override
		public int getItemCount() {
			return photos != null ? photos.size() : 0;
		}
	}
}

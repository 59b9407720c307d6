/*
 * Handles a camera-send action. When external storage is mounted it opens the camera through the
 * image listener. If camera permission is not yet held, it first shows a rationale dialog and then
 * asks for it. When storage is not mounted it shows a storage-unavailable toast instead. A
 * successful capture's meta becomes a single indexed message, which is passed to the message-list
 * callback. The four public fields set in the constructor are the only state these steps share.
 */
package app.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.qui.component.CoToast;

import app.image2.ImageLoadListener;
import app.image2.ImageMeta;
import app.message.event.ActivityResultListener;
import app.res.ResourceIdsSecondary;
import app.permission.PermissionHelper;
import app.permission.PermissionRationaleDialog;
import app.permission.PermissionUtils;
import message.builder.MessageFactory;
import message.builder.MessageListCallback;
import message.dispatch.ActionHandler2;
import message.dispatch.ActionRouter;

import java.util.ArrayList;
import java.util.List;

public class CameraSendHandler implements ActionHandler2, ActivityResultListener {
	public Activity activity;
	public int sessionType;
	public ImageLoadListener picker;
	public MessageListCallback messageSender;
	 
	public CameraSendHandler(Activity ac, ImageLoadListener picker_, int t, MessageListCallback sender) {
		activity = ac;
		sessionType = t;
		picker = picker_;
		messageSender = sender;
	}

	@Override
    public boolean handle(ActionRouter.ActionEvent event) {
		// Storage state is checked before any permission work, so without mounted storage the
		// camera is neither opened nor requested.
		String status = Environment.getExternalStorageState();
		
		if(status.equals(Environment.MEDIA_MOUNTED)) {
			if(PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
				openCamera();
			} else {
				// explain why the camera is needed before asking the system for the permission
				PermissionRationaleDialog.show(activity, new Runnable() {
					@Override
					public void run() {
						PermissionHelper.requestPermissions(Env.getApplication(), new String[] {Manifest.permission.CAMERA})
								.setRationale("You need system Camera permission")
								.onGranted(new Runnable() {
									public void run() {
										// The granted callback reaches openCamera through the
										// static startCamera helper.
										startCamera(CameraSendHandler.this);
									}
								})
								.onDenied(new Runnable() {
									public void run() {

									}
								})
								.start();
					}
				});
			}

		} else {
			CoToast.showShort(Env.getApplication(), activity.getString(ResourceIdsSecondary.storageUnavailable) );
		}
		
		// Every branch returns true, including the toast and the pending-permission cases, so the
		// event counts as handled whether or not a photo is taken.
		return true;
	}
	
	public final void sendImageMessage(String path, int index, int count) {
		// A null or empty path sends nothing; otherwise the one message is wrapped in a new
		// one-element list because the callback takes a list.
		if(!TextUtils.isEmpty(path)) {
			MessageDO mdo = MessageFactory.newIndexedMessage(path, index, count, null, null);
			List<MessageDO> mdos = new ArrayList<MessageDO>();
			mdos.add(mdo);
			
			messageSender.onMessagesLoaded(mdos);
		}
	}
	
	public final void openCamera() {
		picker.requestImage(null, new ImageLoadListener.ResultCallback() {
			@Override
			public void onSuccess(ImageMeta meta) {
				// meta.count is passed as the index and meta.total as the count.
				sendImageMessage(meta.name, meta.count, meta.total);
			}
			@Override
			public void onError() {
			}
		});
	}

	public static void startCamera(CameraSendHandler instance) {
		instance.openCamera();
	}

	public static void sendImage(CameraSendHandler instance, String path, int index, int count) {
		instance.sendImageMessage(path, index, count);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}

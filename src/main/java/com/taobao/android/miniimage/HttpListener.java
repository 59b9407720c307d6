/*
 * Saves the body of a finished HTTP download as an image in a folder named after the app's
 * package, under the shared Pictures directory, and reports the outcome to the JS invocation
 * context given to the constructor. onHttpFinish checks that storage is mounted, that the bytes
 * and the Android Context exist, and that the folder exists or can be created. writeToFile then
 * names the file with a random UUID plus an extension read from the image bytes, writes it, asks
 * the media scanner to index it and reports success. The start, header and progress callbacks do
 * nothing.
 */
package com.taobao.android.miniimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLHttpService;

import androidx.collection.ArrayMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HttpListener implements IWMLHttpService.OnHttpListener {

	private static final String TAG = "HttpListener";
	/**
	 * Supplies the Android Context for storage paths and broadcasts, and receives the success or
	 * failed report.
	 */
	private JSInvokeContext mContext;

	public HttpListener(JSInvokeContext mContext) {
		this.mContext = mContext;
	}

	@Override
	public void onHttpStart() {

	}

	public void onHttpUploadProgress(int process) {

	}

	@Override
	public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

	}

	@Override
	public void onHttpResponseProgress(int process) {

	}

	@Override
	public void onHttpFinish(String response, byte[] rawData) {
		// Storage state is checked first; if it is not mounted, the result is error 15 with
		// NO_PERMISSION before the bytes are even looked at.
		if (isExternalStorageWritable()) {
			Context context = mContext.getContext();

			if (rawData == null || context == null){
				JSONObject object = new JSONObject();
                object.put("error", 17);
                object.put("msg", "Http response is null or Android Context is null");
                mContext.failed(Status.EXCEPTION,object);
                return;
            }

			// For a package com.example.app the target is Pictures/com.example.app.
			File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());

			// An existing folder is reused as is; mkdir creates only the last level, so it returns
			// false when Pictures itself is absent, which leads to the permission error below.
			boolean hasPermission = folder.exists() || folder.mkdir();
			if(!hasPermission){
				JSONObject object = new JSONObject();
				object.put("error", 15);
				object.put("msg", "No permission to write during image.saveImage");
				mContext.failed(Status.NO_PERMISSION,object);
			}else{
				writeToFile(rawData, folder);  //将图片以流的形式写入指定文件夹
			}
		} else {
			JSONObject object = new JSONObject();
			object.put("error", 15);
			object.put("msg", "No permission to write during image.saveImage");
			mContext.failed(Status.NO_PERMISSION,object);
		}
	}

	private void writeToFile(byte[] rawData, File folder) {
		// The extension comes from the decoded bytes, not from the URL or the headers, and is
		// empty when the bytes are not a recognizable image.
		String subfix = getPicExtension(rawData);
		// A random UUID name keeps each save from overwriting an earlier one.
		File file = new File(folder, UUID.randomUUID().toString() + subfix);

		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			try {
				bos.write(rawData);
				bos.flush();

				// The scan is requested only after flush, so the whole image is on disk when the
				// scanner reads it.
				insertPicToAlbum(file);

				// Success carries an empty map, so the caller gets no path to the saved file.
				mContext.success(new ArrayMap<>());
			} finally {
				bos.close();
			}
		} catch (IOException e) {
			JSONObject object = new JSONObject();
			object.put("error", 17);
			object.put("msg", Log.getStackTraceString(e));
			mContext.failed(Status.EXCEPTION,object);
		}
	}

	private void insertPicToAlbum(File file) {
		// Any failure of the scan broadcast is only logged, so the save still counts as a success.
		try {
			// 最后通知图库更新
			Uri uri = Uri.fromFile(file);
			mContext.getContext().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		} catch (Exception e) {
			Log.e(TAG, "insertPicToAlbum fail:", e);
		}
	}

	private String getPicExtension(byte[] rawData) {
		String subfix = "";
		try {
			if (rawData != null && rawData.length != 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds only the header is parsed: outMimeType is filled in and
				// no pixel memory is allocated.
				options.inJustDecodeBounds = true;

				BitmapFactory.decodeByteArray(rawData, 0, rawData.length, options);

				String mimeType = options.outMimeType;
				if (!TextUtils.isEmpty(mimeType)) {
					// Strips the "image/" prefix: "image/png" becomes "png" and then ".png", while
					// "image/jpeg" becomes ".jpg".
					subfix = mimeType.substring("image/".length());
					switch (subfix) {
                        case "jpeg":
                            subfix = ".jpg";
                            break;
                        default:
                            subfix = "." + subfix;
                            break;
                    }
				}
			}
		} catch (Exception e) {
			// undecodable data: no extension
		}
		return subfix;
	}

	/**
	 * Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
	 */
	private static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

}

/*
 * Static helpers for the image module: turning a Drawable into a Bitmap, mapping a quality level
 * to a compression percentage, choosing a compression format from a file name, launching an image
 * picker through one of two picker services, opening a preview screen, and compressing a Bitmap
 * into a file. Methods that take a JSInvokeContext report errors through context.failed.
 * getImageType and writeImageToFile chain together: a null format from the first, already reported
 * as PARAM_ERR, makes the second return null without writing anything. Picker results reach the JS
 * side later, through callbacks.
 */
package com.taobao.android.miniimage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.ui.SimpleImagePreviewActivity;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.PissarroService;
import com.taobao.interact.publish.service.IServiceCallBack;
import com.taobao.interact.publish.service.Image;
import com.taobao.interact.publish.service.PublishClient;
import com.taobao.interact.publish.service.PublishConfig;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;
import com.taobao.windmill.rt.runtimepermission.PermissionProposer;

import e.e.a;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImageUtils {

	private static final String TAG = "ImageUtils";

	/**
	 * Percentages passed to Bitmap.compress, on its 0–100 scale.
	 */
	private static final int IMAGE_HIGH = 90;
	private static final int IMAGE_MEDIUM = 75;
	private static final int IMAGE_LOW = 50;
	private static final int IMAGE_ORIGIN = 100;

	/**
	 * Uses the intrinsic size; a Drawable without one reports -1, createBitmap then throws and the
	 * method returns null. Opaque drawables get RGB_565 at 2 bytes per pixel instead of ARGB_8888
	 * at 4.
	 */
	@Nullable
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		try {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
					: Bitmap.Config.RGB_565;
			bitmap = Bitmap.createBitmap(width, height, config);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);

			return bitmap;
		} catch (Exception e){
			Log.e(TAG, "drawableToBitmap e:", e);
			return null;
		}
	}

	/**
	 * Levels 0–3 map to 50, 75, 90 and 100; any other value, such as -1, falls back to the
	 * network-based choice.
	 */
	public static int getImageQuality(int quality, Context context) throws Throwable {
		switch (quality) {
            case 0:
                return IMAGE_LOW;
            case 1:
                return IMAGE_MEDIUM;
            case 2:
                return IMAGE_HIGH;
            case 3:
                return IMAGE_ORIGIN;
            default:
                return getImageQualityAccordingToNetwork(context);
        }
	}

	/**
     * 根据网络类型判断图片的压缩因子 目前策略如下: 1.WIFI environment, quality = 90 2.mobile environment,
     * quality = 75
     */
    private static int getImageQualityAccordingToNetwork(Context context) throws Throwable {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // The active network is looked up through a wrapper call that takes the manager as its
            // argument.
            NetworkInfo networkInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager
                .getActiveNetworkInfo(cm);
            // Only a connected or connecting Wi-Fi network gives 90; mobile data, no network or a
            // null manager give 75.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting() &&
                networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 90;
            }
            return 75;
        }
        return 75;

    }

	/**
	 * The suffix match is case-sensitive, so "a.JPG" matches no branch, is reported as PARAM_ERR
	 * and returns null.
	 */
	@Nullable
	public static Bitmap.CompressFormat getImageType(String fileName, JSInvokeContext context) {
		Bitmap.CompressFormat type = null;
		if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
			type = Bitmap.CompressFormat.JPEG;
		} else if (fileName.endsWith(".png")) {
			type = Bitmap.CompressFormat.PNG;
		} else if (fileName.endsWith(".webp")) {
			type = Bitmap.CompressFormat.WEBP;
		} else {
			Map<String, Object> data = new a<>();
			data.put("msg", "image type is none of jpeg/jpg/web/png .");
			context.failed(Status.PARAM_ERR, data);
		}
		return type;
	}

	/**
	 * useNewService selects PublishClient; otherwise PissarroService is used. When
	 * needCameraPermission is set, the picker opens only after the CAMERA permission is granted,
	 * and a denial reports NO_PERMISSION. Without it, only the album path is allowed, and
	 * album=false is reported as PARAM_ERR.
	 */
	public static void startImageChooser(final JSInvokeContext context, boolean useNewService, boolean needCameraPermission, final boolean album, boolean enableFilter, int width, int height, int maxSelectCount) {

		if (useNewService) {
			String version = "1.0";
			PublishConfig config = new PublishConfig.Builder()
					.setMultiable(true)
					.setVersion(version)
					.setBizCode("mtopupload")
					.setRequestFilter(enableFilter)
					.setMaxMultiCount(maxSelectCount)
					.setRequestGraffiti(false)
					.setRequestSticker(false)
					.setRequestMosaic(false)
					.build();
			final PublishClient publishClient = new PublishClient(context.getContext(), config);
			try {
				// The callback is registered before the gallery or camera is opened so that
				// results have somewhere to go. Each image path is turned into a relative path
				// under "apFilePaths"; a null or empty list triggers no call on the context.
				publishClient.registerRemoteCallback(new IServiceCallBack.Stub() {
					@Override
					public void onResult(List<Image> list) throws RemoteException {
						if (list !=null && list.size() > 0) {
							JSONObject object = new JSONObject();
							JSONArray pbFilePaths = new JSONArray();
							for (Image image : list) {
								pbFilePaths.add(WMLFileManager.getInstance().getRelativePath(image.getImagePath()));
							}
							object.put("apFilePaths", pbFilePaths);
							context.success(object);
						}
					}
				});
			} catch(Exception e) {
				e.printStackTrace();
			}

			if (needCameraPermission) {
				PermissionProposer.buildPermissionTask(context.getContext(), new String[]{Manifest.permission.CAMERA})
						.setTaskOnPermissionGranted(new Runnable() {
							@Override
							public void run() {
								// album=true opens the gallery and album=false opens the camera,
								// once permission is granted.
								if (album) {
									try {
										publishClient.callGallery();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									try {
										publishClient.callCamera();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}).setTaskOnPermissionDenied(new Runnable() {
							@Override
							public void run() {
								context.failed(Status.NO_PERMISSION, new JSONObject());
							}
						}).execute();
			} else {
				if (album) {
					try {
						publishClient.callGallery();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Map<String, Object> data = new a<>();
					data.put("msg", "sourceType is wrong, neither of camera or album is detected");
					context.failed(Status.PARAM_ERR, data);
				}
			}


		} else {
			final IService mService = new PissarroService(context.getContext());

			// Multiple selection is on whenever maxSelectCount is not 1, so 1 gives single
			// selection and 9 gives multiple. Cropping is enabled with the width:height aspect
			// ratio.
			final Config config = new Config.Builder()
					.setMultiple(maxSelectCount != 1)
					.setDefinitionMode(2)
					.setEnableFilter(enableFilter) // open filter
					.setAspectRatio(new AspectRatio(width, height))
					.setEnableSticker(false) // close sticker
					.setEnableGraffiti(false) // close graffiti
					.setEnableMosaic(false) // close mosaic
					.setEnableClip(true)
					.setMaxSelectCount(maxSelectCount)
					.build();


			if (needCameraPermission) {
				PermissionProposer.buildPermissionTask(context.getContext(), new String[]{Manifest.permission.CAMERA})
						.setTaskOnPermissionGranted(new Runnable() {
							@Override
							public void run() {
								// After the permission is granted, album=true opens a combined
								// camera-or-album chooser and album=false opens the camera only;
								// both answer through ImageChooseCallback.
								if (album) {
									mService.openCameraOrAlbum(config, new ImageChooseCallback(context));
								} else {
									mService.openCamera(config, new ImageChooseCallback(context));
								}
							}
						}).setTaskOnPermissionDenied(new Runnable() {
							@Override
							public void run() {
								context.failed(Status.NO_PERMISSION, new JSONObject());
							}
						}).execute();
			} else {
				if (album) {
					mService.openAlbum(config, new ImageChooseCallback(context));
				} else {
					Map<String, Object> data = new a<>();
					data.put("msg", "sourceType is wrong, neither of camera or album is detected");
					context.failed(Status.PARAM_ERR, data);
				}
			}
		}
	}

	/**
	 * The index and the URL array are packed into one JSON value, which reaches the preview
	 * activity as the imgData query parameter of the Intent data. Success is reported as soon as
	 * the activity starts, not when the preview closes.
	 */
	public static void startImagePreview(JSInvokeContext context, JSONArray urls, int position) {
		JSONObject json = new JSONObject();
		json.put("imgIndex", position);
		json.put("imgPath", urls);

		// Uri.encode escapes the JSON so its braces, quotes and commas survive as one query value.
		String url = "http://h5.mall.example/rate/imagepreview.htm?imgData=" + Uri.encode(json.toJSONString());
		Intent intent = new Intent(context.getContext(), SimpleImagePreviewActivity.class);
		intent.setData(Uri.parse(url));
		context.getContext().startActivity(intent);
		context.success(new a<>());
	}

	/**
	 * Returns the absolute path of a UUID-named file with no extension, or null on a null format
	 * or on failure. With needRecycle the bitmap is recycled after every attempt, including failed
	 * ones, so the caller must not use it afterwards.
	 */
	@Nullable
	public static String writeImageToFile(JSInvokeContext context, int quality, File folder, Bitmap image,
										  Bitmap.CompressFormat type, boolean needRecycle) {
		if (type == null) {
			return null;
		}

		String tempFilePath = null;
		try {
			File pictureFile = new File(folder, UUID.randomUUID().toString());
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pictureFile));
			try {
				// quality is a 0–100 hint; PNG is lossless and ignores it.
				image.compress(type, quality, bos);
				// The path is set only after compress returns, so an exception leaves it null.
				tempFilePath = pictureFile.getAbsolutePath();
			} finally {
				bos.close();
			}
		} catch (IOException | RuntimeException e) {
			Map<String, Object> data = new a<>();
			data.put("msg", Log.getStackTraceString(e));
			context.failed(Status.EXCEPTION, data);
		} finally {
			if (needRecycle) {
				image.recycle();
			}
		}
		return tempFilePath;
	}

}

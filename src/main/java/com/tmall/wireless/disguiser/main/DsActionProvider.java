/*
 * Provides an action-bar submenu with two capture modes. The local entry shows a capture dialog
 * and registers a local capture interceptor once. The PC entry asks for a work number in a dialog,
 * settles a device id in DisguiserConfig, then registers the device with the mock server on an
 * AsyncTask. A successful registration adds a remote capture interceptor to the shared
 * InterceptorRegistry if none is present, so repeated use does not stack interceptors. The workNo
 * field carries the entered value from the dialog callback to the background request.
 */
package com.tmall.wireless.disguiser.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import mocking.runtime.core.plugin.capture.LocalCaptureInterceptor;
import mocking.runtime.core.plugin.capture.ui.CaptureDialog;
import mocking.runtime.core.plugin.capture.ui.LocalCaptureDialog;
import mocking.runtime.core.plugin.interceptor.RemoteCaptureInterceptor;
import mocking.runtime.core.plugin.util.DisguiserConfig;

import network.interceptor.registry.InterceptorRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class DsActionProvider extends ActionProvider {

	private Context context;
	/**
	 * Set by the PC capture dialog before registerDevice runs; fetchRegister reads it on the
	 * background thread and puts it into the request URL unencoded.
	 */
	private String  workNo;

	public DsActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		// Returning true makes the framework call onPrepareSubMenu to fill the submenu, since
		// onCreateActionView supplies no view.
		return true;
	}

	/**
	 * Accepts a string that is all digits, or WB, HM or TW followed by digits; matches() needs the
	 * whole string to match, so "12345" and "WB123" pass, "wb123" and "AB12" fail, and a bare "HM"
	 * passes because the digit run may be empty.
	 */
	public boolean isValidWorkNo(String workNo) {
		// Rejects null and whitespace-only input; without this, "^[0-9]*$" would also accept the
		// empty string.
		if (workNo == null || "".equals(workNo.trim())) {
			return false;
		}
		if (workNo.matches("^[0-9]*$")) {
			return true;
		} else if (workNo.matches("WB[0-9]*$")) {
			return true;
		} else if (workNo.matches("HM[0-9]*$")) {
			return true;
		} else if (workNo.matches("TW[0-9]*$")) {
			return true;
		} else {
			return false;
		}
	}

	private void registerDevice() {
		new AsyncTask<Void, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(Void... voids) {
				String registerResult = fetchRegister();
				// "[]" is fetchRegister's failure value, so a network error becomes null here just
				// as a parse error does.
				if ("[]".equals(registerResult)) {
					return null;
				} else {
					try {
						return JSON.parseObject(registerResult);
					} catch (JSONException e) {
						return null;
					}
				}
			}

			@Override
			protected void onPostExecute(JSONObject jsonObject) {
				if (jsonObject != null) {
					// Runs on the UI thread; the class comparison is exact, so only a
					// RemoteCaptureInterceptor itself, not a subclass, counts as already
					// registered.
					int size = InterceptorRegistry.size();
					boolean exists = false;
					for (int i = 0; i < size; i++) {
						if (InterceptorRegistry.get(i).getClass() == RemoteCaptureInterceptor.class) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						InterceptorRegistry.add(new RemoteCaptureInterceptor(context));
					}
					// The toast shows the response's model field as the server returned it.
					Toast.makeText(context, jsonObject.getString("model"), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "注册失败！！！请确认连接内网", Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}

	/**
	 * Joins the response lines without line breaks; on any IOException, including the one
	 * HttpURLConnection raises when reading an error status, it returns "[]", and the finally
	 * block closes the reader and disconnects on both paths.
	 */
	private String fetchRegister() {
		String url = String.format("https://mockserver.example/api/easymock/deviceRegister?userId=%s&deviceId=%s",
								   workNo,
								   URLEncoder.encode(DisguiserConfig.getDeviceId()));
		String retStr = "[]";
		HttpURLConnection connection = null;
		BufferedReader in = null;
		try {
			URL fetchUrl = new URL(url);
			connection = (HttpURLConnection) fetchUrl.openConnection();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				builder.append(line);
			}
			return builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return retStr;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// Cleared first because this runs each time the submenu opens, and adding without clearing
		// would duplicate both entries.
		subMenu.clear();
		subMenu.add("本地抓包").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final MenuItem menuItem) {
				CaptureDialog dialog = new LocalCaptureDialog(context);
				int size = InterceptorRegistry.size();
				boolean exists = false;
				for (int i = 0; i < size; i++) {
					if (InterceptorRegistry.get(i).getClass() == LocalCaptureInterceptor.class) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					// Only the first click registers an interceptor; later clicks find it in the
					// registry and just show a new dialog.
					InterceptorRegistry.add(new LocalCaptureInterceptor(context, dialog));
				}
				dialog.show();
				return true;
			}
		});

		subMenu.add("PC抓包").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final MenuItem menuItem) {
				final EditText editText = new EditText(context);
				AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
				inputDialog.setTitle("输入工号").setIcon(android.R.drawable.ic_dialog_info).setView(editText).setNegativeButton("取消",
																											 new DialogInterface.OnClickListener() {

																												 @Override
																												 public void onClick(DialogInterface dialog,
																																	 int which) {
																													 dialog.dismiss();
																												 }
																											 });
				inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored on the outer instance because fetchRegister reads the field, not
						// a local.
						DsActionProvider.this.workNo = editText.getText().toString().trim();
						if (!isValidWorkNo(workNo)) {
							Toast.makeText(context, "输入的工号有误！！！！", Toast.LENGTH_LONG).show();
							return;
						}
						// Keeps an existing id; if the configured id is "unknown", tries the
						// hardware serial, and if that is "unknown" too, stores a random UUID.
						String host = DisguiserConfig.getDeviceId();
						if ("unknown".equals(host)) {
							host = Build.SERIAL;
						}
						DisguiserConfig.setDeviceId("unknown".equals(host) ? UUID.randomUUID().toString() : host);
						// Must follow setDeviceId, since fetchRegister reads the id back from
						// DisguiserConfig.
						registerDevice();
					}
				});
				inputDialog.show();
				return true;
			}
		});
	}

}

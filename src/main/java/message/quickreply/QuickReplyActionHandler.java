/*
 * Carries out quick-reply buttons in a chat and loads the list of buttons to show. sendQuickReply
 * either opens a link through the page handler or posts the button's action code to a remote API,
 * then syncs the conversation and shows a toast. editQuickReply fetches the buttons for a target
 * account and hands them to the view. Both build the same kind of request map and send it
 * asynchronously over connection 1, so their results arrive later on listeners. setQuickReplyView
 * must be called before editQuickReply's reply arrives, because that listener writes straight to
 * callback.
 */
package message.quickreply;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.bralelix.android.seller.message.im.uicommon.model.PageInfo;
import com.bralelix.android.seller.message.msg.component.quickreplypanel.beans.QuickReplyInfo;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.sync.MessageSyncFacade;

import app.res.ResourceIdsSecondary;

import app.account2.AppConfig;

import app.chat.quickreply.QuickReplyPresenter;

import app.chat.quickreply.QuickReplyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickReplyActionHandler implements QuickReplyPresenter {
	public Context context;
	/**
	 * Kept for the request listener, which uses it to build toasts and look up the fallback
	 * success string.
	 */
	public QuickReplyActionHandler(Context context) { this.context = context; }

	@Override
	public void sendQuickReply(final String identifier, PageHandler handler, QuickReplyInfo info, String targetAccountId) {
		// When InstrumentAPI reports support for this key, the call and its arguments go to
		// $surgeonFlag and the code below does not run; every method here begins with the same
		// check.
		if (InstrumentAPI.support($surgeonFlag, "-314792597")) {
			$surgeonFlag.surgeon$dispatch("-314792597", new Object[]{this, identifier, handler, info, targetAccountId});
			return;
		}
		// A null button does nothing: there is no request and no toast.
		if (info == null) {
			return;
		}
		final String actionCode = info.getActionCode();
		// The action type is compared ignoring case, so "HREF" also takes the link path, and a
		// link never reaches the network request below.
		if ("href".equalsIgnoreCase(info.getActionType())) {
			// 处理href
			if (handler != null) {
				// With no page handler the link is dropped silently, but the method still returns
				// without sending an action.
				PageInfo pageInfo = new PageInfo(Uri.parse(info.getHref()), null);
				handler.open(pageInfo, null);
			}
			return;
		}

		// The request map names the remote API and version and sets the needEcode and needSession
		// flags. The payload goes separately, as a JSON string under requestData.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("apiName", "mtop.global.im.app.buyer.action");
		params.put("apiVersion", "1.0");
		params.put("needEcode", true);
		params.put("needSession", true);

		JSONObject dataParams = new JSONObject();
		try {
			dataParams.put("actionCode", actionCode);
			dataParams.put("targetAccountId", targetAccountId);
			dataParams.put("lang", I18NUtil.getCurrentLanguage().getCode());

			// loginAccountType and targetAccountType come from the same AppConfig readiness check,
			// so they are always opposite. When it is ready, login is 2 and target is 1; when it
			// is not ready, login is 1 and target is 2.
			if (AppConfig.getInstance().isReady()) {
				dataParams.put("loginAccountType", 2);
			} else {
				dataParams.put("loginAccountType", 1);
			}

			if (AppConfig.getInstance().isReady()) {
				dataParams.put("targetAccountType", 1);
			} else {
				dataParams.put("targetAccountType", 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("requestData", dataParams.toString());
		// Sends without blocking; identifier and context are captured by the listener for use when
		// the reply comes.
		ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onResult(int errorCode, Map<String, Object> result) {
				if (InstrumentAPI.support($surgeonFlag, "771363495")) {
					$surgeonFlag.surgeon$dispatch("771363495", new Object[]{this, errorCode, result});
					return;
				}
				// Only code 200 counts as success; any other code is ignored and the user sees no
				// message.
				if (200 == errorCode) {
					// The conversation named by identifier is synced before the response is looked
					// at, so the sync happens even when no toast follows.
					MessageSyncFacade.getInstance().syncByIdentifier(identifier, 0);

					// A null or empty result map shows no toast at all, even though the sync has
					// already run.
					if (result != null && !result.isEmpty()) {
						String hitToast = null;
						Object responseData = result.get("responseData");
						// String.valueOf turns a missing responseData into the text "null". That
						// text is not empty, so parsing is tried, fails into the catch, and leaves
						// hitToast null.
						String resultStr = String.valueOf(responseData);
						if (!TextUtils.isEmpty(resultStr)) {
							try {
								JSONObject data = new JSONObject(resultStr);
								// optString gives an empty string when successMessage is absent,
								// which leads to the default message below.
								hitToast = data.optString("successMessage");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Example: responseData {"successMessage":"Done"} shows Done, while
						// responseData {} shows the actionSuccessMessage resource string.
						if (TextUtils.isEmpty(hitToast)) {
							Toast.makeText(context, context.getResources().getString(ResourceIdsSecondary.actionSuccessMessage), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, hitToast, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
	}

	/**
	 * Receives loaded replies; it is set through setQuickReplyView and read only by the
	 * editQuickReply listener.
	 */
	public QuickReplyView callback;
	@Override
	public void editQuickReply(String targetAccountId, String fromCode) {
		if (InstrumentAPI.support($surgeonFlag, "-706101078")) {
			$surgeonFlag.surgeon$dispatch("-706101078", new Object[]{this, targetAccountId, fromCode});
			return;
		}
		// Created before the request and filled inside the listener, so each call gets its own
		// list.
		final List<QuickReplyInfo> replies = new ArrayList<QuickReplyInfo>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("apiName", "mtop.global.im.app.buyer.button.get");
		params.put("apiVersion", "1.0");
		params.put("needEcode", true);
		params.put("needSession", true);

		// The payload carries the current language code, the target account and fromCode. A JSON
		// failure is printed, and the request still goes out.
		JSONObject dataParams = new JSONObject();
		try {
			dataParams.put("lang", I18NUtil.getCurrentLanguage().getCode());
			dataParams.put("targetAccountId", targetAccountId);
			dataParams.put("fromCode", fromCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("requestData", dataParams.toString());
		ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onResult(int errorCode, Map<String, Object> result) {
				if (InstrumentAPI.support($surgeonFlag, "760047368")) {
					$surgeonFlag.surgeon$dispatch("760047368", new Object[]{this, errorCode, result});
					return;
				}
				if (200 == errorCode) {
					// A successful but empty result passes null to the view rather than an empty
					// list.
					if (result == null || result.isEmpty()) {
						// 更新快捷回复内容
						callback.showQuickReplies(null);
						return;
					}

					Object responseData = result.get("responseData");
					// As in sendQuickReply, a missing responseData becomes "null". Parsing then
					// fails in the catch, and the view gets an empty list.
					String resultStr = String.valueOf(responseData);
					if (!TextUtils.isEmpty(resultStr)) {
						try {
							JSONObject data = new JSONObject(resultStr);
							// Reads the array under result. Each element that is a JSON object
							// becomes one QuickReplyInfo, in order, and other elements are
							// skipped.
							JSONArray actionCodeList = data.optJSONArray("result");
							if (actionCodeList != null && actionCodeList.length() > 0) {
								for (int i = 0; i < actionCodeList.length(); i++) {
									JSONObject item = actionCodeList.optJSONObject(i);
									if (item != null) {
										QuickReplyInfo info = new QuickReplyInfo(item);
										replies.add(info);
									}
								}
							}
						} catch (JSONException e) {
							// After a parse error, any replies added before the failure are still
							// passed on below.
							e.printStackTrace();
						}

						// 更新快捷回复内容
						callback.showQuickReplies(replies);
					}
				}
			}
		});
	}

	@Override
	public void setQuickReplyView(QuickReplyView view) {
		if (InstrumentAPI.support($surgeonFlag, "-199375941")) {
			$surgeonFlag.surgeon$dispatch("-199375941", new Object[]{this, view});
			return;
		}
		// Replaces any earlier view; only the editQuickReply listener reads it.
		callback = view;
	}

	private static transient ISurgeon $surgeonFlag;
}

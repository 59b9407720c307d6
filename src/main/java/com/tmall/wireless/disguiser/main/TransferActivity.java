/*
 * Sets up network-request mocking from a deep link whose URI path contains a "doMock" segment,
 * then forwards the user to the page named by mockUrl. onCreate binds the status view, registers
 * one f_2 interceptor with g.a.u.c if none is registered yet, and then calls handleMockIntent.
 * That method reads every setting from intent extras and hands each one to static setters on e_2.
 * It may also clear recorded data, fire a pre-request and build a per-API relay map before
 * navigating. onDestroy clears the collection returned by e_2.f().
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.service.nav.Nav;

import f.a.l0.q_2;

import g.a.n.h.c;

import h.z.a.a.c.f_2;
import h.z.a.a.d.a;
import h.z.a.a.d.b;
import h.z.a.a.d.e_2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TransferActivity extends Activity{

	/**
	 * Each field keeps its intent extra, or "" when absent, and is set only when the deep link
	 * passes the doMock check.
	 */
	public String mockUrl;
	public String mockApi;
	public String mockId;
	public String remoteUrl;
	public String remoteParams;
	public String mockHeader;
	public String mockHeaders;
	public String limitMtops;

	public TextView messageView;

	/**
	 * A non-empty value both fires the pre-request and adds a one-second wait before navigation.
	 */
	public String preUrl;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("EasyMock");
		new LinearLayout(this);
		this.setContentView(R.layout.register);

		// This must be bound before handleMockIntent runs, because both of its final branches
		// write to this view.
		messageView = findViewById(R.id.registerrMessage);
		// register the mock interceptor only once
		boolean isFetchPlugin = false;
		// The loop matches the exact class with getClass() ==, so reopening this screen does not
		// stack a second f_2 interceptor; a subclass instance would not count as a match.
		int interceptorCount = g.a.u.c.c();
		for (int i = 0; i < interceptorCount; i++) {
			if (g.a.u.c.b(i).getClass() == f_2.class) {
				isFetchPlugin = true;
				break;
			}
		}

		if (!isFetchPlugin) {
			// The plugin gets the application context rather than this activity, so it does not
			// hold the screen after it finishes.
			f_2 networkPlugin = new f_2(this.getApplication().getApplicationContext());
			g.a.u.c.a(networkPlugin);
		}

		handleMockIntent();
	}

	@Override
	public void onDestroy() {
		e_2.f().clear();
		super.onDestroy();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override

	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public final void handleMockIntent(){
		// Returns early when there is no intent, no data URI, no path segments, or no segment
		// exactly equal to "doMock"; for example, /a/doMock passes and /a/doMockX does not.
		if(this.getIntent() == null){
			return;
		}
		Intent intent = this.getIntent();
		Uri uri = intent.getData();

		if(uri == null){
			return;
		}
		List<String> segmentList = uri.getPathSegments();

		if(segmentList == null || segmentList.isEmpty()){
			return;
		}
		if(!segmentList.contains("doMock")){
			return;
		}

		// The third argument is "", so a missing extra yields an empty string instead of null.
		mockUrl = b.a(intent, "mockUrl", "");
		mockHeader = b.a(intent, "mockHeader", "");
		mockHeaders = b.a(intent, "mockHeaders", "");
		mockApi = b.a(intent, "mockApi", "");
		mockId = b.a(intent, "mockId", "");

		preUrl = b.a(intent, "preUrl", "");
		String mockIds = b.a(intent, "mockIds", "");

		remoteUrl = b.a(intent, "remoteUrl", "");
		remoteParams = b.a(intent, "remoteParams", "");
		limitMtops = b.a(intent, "limitMtops", "");
		String dp = b.a(intent, "openMtopRecord", "");


		e_2.H(mockHeader);
		e_2.J(mockApi);
		e_2.B(mockId);
		e_2.M(remoteUrl);
		e_2.I(mockHeaders);
		e_2.L(dp);
		e_2.D(mockUrl);
		e_2.z(limitMtops);

		// This branch runs only when e_2.p() is exactly "true"; mockUrl is URL-encoded and
		// appended to the clear endpoint.
		if(q_2.g(e_2.p())
				&& "true".equals(e_2.p())){
			e_2.G(new HashSet<String>());
			String clearUrl = "https://mock.example/api/easymock/clearMtopData?url=";
			clearUrl = clearUrl + URLEncoder.encode(mockUrl);
			a.d(clearUrl);
		}

		// fire the pre-request before jumping to the mock page
		if (q_2.g(preUrl)) {
			c client = new g.a.r.a(getApplicationContext());
			// The id is joined with "&", so preUrl must already carry a query string, for example
			// "…?a=1" becomes "…?a=1&userid=…".
			String tmp = preUrl + "&userid=" + e_2.s();
			client.b(new g.a.s.e_2(tmp), null);
		}

		if(q_2.g(mockIds)){
			a.b(mockIds);
		}


		if (q_2.g(remoteUrl) && q_2.g(remoteParams)) {
			Map<String, JSONObject> relayMocks = new HashMap<String, JSONObject>();
			// Each element needs mockApi, params and paramFilter. With remoteUrl "h/p" and params
			// "x=1", the result is "h/p?x=1", or "&x=1" if remoteUrl already has "?". A repeated
			// mockApi overwrites the earlier entry. The same growing map is passed again on each
			// pass.
			JSONArray jsonArray = JSON.parseArray(remoteParams);
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject paramInfo = new JSONObject();
				paramInfo.put("mockApi", jsonArray.getJSONObject(i).getString("mockApi"));
				if (remoteUrl.contains("?")) {
					paramInfo.put("remoteUrl", remoteUrl + "&" + jsonArray.getJSONObject(i).getString("params"));
				} else {
					paramInfo.put("remoteUrl", remoteUrl + "?" + jsonArray.getJSONObject(i).getString("params"));
				}
				paramInfo.put("paramFilter", jsonArray.getJSONObject(i).getString("paramFilter"));
				relayMocks.put(jsonArray.getJSONObject(i).getString("mockApi"), paramInfo);
				e_2.A(relayMocks);
			}
		}

		if (q_2.g(mockUrl)) {

			// This sleep runs on the main thread, so the screen stays frozen for that second.
			if (q_2.g(preUrl)) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			messageView.setText("跳转中。。。");

				// The activity is not finished on this path, unlike the empty-mockUrl branch
				// below.
				Nav.from(TransferActivity.this).toUri(mockUrl);

		}else{
			messageView.setText("mockUrl 不能为空");
			messageView.setTextColor(Color.RED);
			TransferActivity.this.finish();
		}


	}

}

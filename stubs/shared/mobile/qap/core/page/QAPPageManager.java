/*
 * Stand-in for the other app version's page manager (its framework, which no file holds): the
 * platform's QAPRenderContainer, under the names that version's page calls.
 */
package shared.mobile.qap.core.page;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.bridge.DefaultCallbackConext;
import com.taobao.qianniu.qap.container.INavigatorSetter;
import com.taobao.qianniu.qap.container.QAPRenderContainer;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

public class QAPPageManager extends QAPRenderContainer {
    private final Fragment fragment;

    public QAPPageManager(Fragment fragment, IQAPRenderListener listener) {
        super(fragment, listener);
        this.fragment = fragment;
    }

    public Context getContext() {
        return fragment.getContext();
    }

    public QAPAppPageRecord getPageInfo() {
        return getQAPPageRecord();
    }

    public String getPageKey() {
        return getValue();
    }

    public String getTitle() {
        return getAppName();
    }

    /** Web views that the manager opened over its page: it opens none here. */
    public int getWebViewCount() {
        return 0;
    }

    public void setNavigator(INavigatorSetter navigator) {
        setNavigatorBarSetter(navigator);
    }

    /** Tells the page of a state under the event name that it asked for. */
    public void fireEvent(String eventName, int stateCode) {
        JSONObject data = new JSONObject();
        data.put("state", stateCode);
        fireEvent("QAPPageEventCenter", eventName, data, new DefaultCallbackConext());
    }

    public void onCreate(Bundle savedInstanceState) {
        onFragmentCreate(savedInstanceState);
    }

    public void onCreateView(ViewGroup container, Bundle savedInstanceState) {
        onFragmentCreateView(container, savedInstanceState);
    }

    public void onActivityCreated() {
        loadPage();
    }

    public void onStart() {
        onFragmentStart();
    }

    public void onResume() {
        onFragmentResume();
    }

    public void onPause() {
        onFragmentPause();
    }

    public void onStop() {
        onFragmentStop();
    }

    public void onHiddenChanged(boolean hidden) {
        onFragmentHiddenChanged(hidden);
    }

    public void onSaveInstanceState(Bundle outState) {
        onFragmentSaveInstanceState(outState);
    }

    public void onDestroy() {
        onFragmentDestroy();
    }
}

/*
 * Hosts a plugin page for the QA message list as a child fragment. It loads the page lazily when
 * the tab becomes visible, when a local event of type 1 arrives, or when the user taps refresh on
 * the status layout. The qaLoaded flag turns every later trigger into a no-op once the page is in
 * place. Until then the status layout shows progress, and each failed attempt leaves it in status
 * 3, whose refresh action calls back into the same load.
 */
package com.global.seller.center.business.message.qa;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import base.app.lib.core.foundation.event.bus.LocalEventManager;
import base.app.lib.core.foundation.log.LogUtil;
import base.app.lib.core.message.res.R;
import base.app.lib.core.user.session.SpaceIdProvider;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.CommonStatusLayout;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;

import java.io.File;

public class QaContainerFragment extends AbsBaseFragment implements ILocalEventCallback {
    private static final String logTag = "QaContainerFragment";

    /**
     * Set only after the child fragment is committed and never reset, so a successful load happens
     * at most once per fragment instance.
     */
    private boolean qaLoaded;
    private CommonStatusLayout statusLayout;
    private Fragment qaFragment;


    public static void retryLoad(QaContainerFragment fragment) {
        fragment.loadQaFragment();
    }

    private void loadQaFragment() {
        if (qaLoaded) {
            return;
        }
        showProgress();

        // Looks up the plugin by a fixed app key within the current space. A null result skips the
        // whole block and ends in status 3 below.
        QAPApp qaApp = QAPAppManager.getInstance().queryPluginByAppKey(
                SpaceIdProvider.getSpaceId(), "100001");
        Log.d(logTag, "qa- loadData qaApp: " + qaApp);
        if (qaApp != null) {
            QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(4);
            qapAppPageIntent.setSpaceId(qaApp.getSpaceId());
            qapAppPageIntent.setAppId(qaApp.getId());
            qapAppPageIntent.setAppKey(qaApp.getAppKey());
            qapAppPageIntent.setPageValue("qap:///qa-message-list.js");
            // The page params carry "navbar" as a JSON string rather than a nested object, e.g.
            // {"navbar":"{\"visible\":false}"}, so the plugin page shows no nav bar.
            JSONObject jo = new JSONObject();
            JSONObject navbar = new JSONObject();
            navbar.put("visible", false);
            jo.put("navbar", navbar.toJSONString());
            qapAppPageIntent.setPageParams(jo);
            try {
                // The page is built only when the package is already deployed on disk. A missing
                // directory or a null page falls through with qaLoaded still false, which ends in
                // status 3.
                File deployDirectory = QAPPackageManager.getInstance().getDeployDirectory(qaApp.getSpaceId(), qaApp.getId(), qaApp.getPackageMD5(), false);
                if (deployDirectory != null && deployDirectory.exists()) {
                    qaFragment = QAP.getInstance().getPageFragment(getActivity(), qapAppPageIntent);
                    if (qaFragment != null) {
                        // commitAllowingStateLoss lets the replace go through even when an event
                        // triggers it after the activity state was saved.
                        getChildFragmentManager().beginTransaction().replace(R.id.lyt_qa_container, qaFragment).commitAllowingStateLoss();
                        statusLayout.hide();
                        qaLoaded = true;
                        Log.d(logTag, "qa- replace qaFragment: " + qaFragment);
                    }
                }
            } catch (StartAppException e) {
                e.printStackTrace();
                LogUtil.logError(logTag, "qa- get qaFragment failed! " + e.getMessage());
                hideProgress();
                // Status 3 is the state given the refresh action in onCreateView. It is shown
                // whenever the load does not succeed.
                statusLayout.setStatus(3);
            } catch (Exception e) {
                LogUtil.logError(logTag, "qa- get qaFragment failed! " + e.getMessage());
                hideProgress();
            }
        }
        // Runs on every path, so progress is hidden whether or not the load succeeded.
        hideProgress();
        if (!qaLoaded) {
            statusLayout.setStatus(3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_qa_container, container, false);
        statusLayout = (CommonStatusLayout) view.findViewById(R.id.lyt_status);
        statusLayout.setStatusAction(3, getString(R.string.lazada_message_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(QaContainerFragment.this);
            }
        });
        // Registers only once statusLayout is assigned, so an event-triggered load can update it;
        // the registration is removed in onDestroy.
        LocalEventManager.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventManager.getInstance().unregister(this);
    }

    @Override
    public void onEvent(LocalMessage message) {
        // Only type 1 messages trigger a load; every other type is ignored.
        if (message.getType() == 1) {
            loadQaFragment();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible retries the load; once loaded, this does nothing.
        if (isVisibleToUser) {
            loadQaFragment();
        }
    }

    @Override
    public String getEventType() {
        return "qa_container";
    }
}

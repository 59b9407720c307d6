/*
 * Lists the quick replies loaded from the message service, lets the user edit each one on a
 * separate screen, and saves the whole list. mChange marks unsaved edits, and mDuringCommit blocks
 * further saves until a type-5 bus message reports the outcome. invalidate opens the editor with
 * request code position + 1. onActivityResult writes the edited text back at position requestCode
 * - 1, and doSave sends the list to the service and also posts it as event 6. The fragment listens
 * on the bus only between onResume and onPause.
 */
package com.sc.lazada.me.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.router.RouterCore;
import shared.module.main.res.R;
import common.seller.lib.base.foundation.core.NavConfig;
import shared.platform.base.sdk.framework.core.event.LocalEventBus;
import shared.sdk.core.common.framework.ui.helper.ToastUtil2;

import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.router.service.im.IQuickReplyView;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.me.im.view.QuickAdapter;

import java.util.List;

public class QuickReplyFragment extends AbsBaseFragment implements IQuickReplyView, IRecyclerItemCallback, CompoundButton.OnCheckedChangeListener, OnSaveListener, ILocalEventCallback {
    private RecyclerView mRecyclerView;
    private QuickAdapter mAdapter;
    /**
     * Set when an edit comes back OK, and cleared only by a successful save result in onEvent.
     */
    private boolean mChange;
    /**
     * True from the start of a save until a type-5 event arrives; doSave ignores calls while it is
     * set.
     */
    private boolean mDuringCommit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentContainer = inflater.inflate(R.layout.lyt_im_quick_fragment, container, false);
        mRecyclerView = (RecyclerView) fragmentContainer.findViewById(R.id.setting_quick_list);
        mAdapter = new QuickAdapter(getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        IMessageService ms =
                RouterCore.getInstance().getService(IMessageService.class);
        if (null != ms) {
            // The service delivers the list back through showQuickReplyList. Without a service,
            // the list stays empty.
            ms.loadQuickReplyData(this);
        }
        return fragmentContainer;
    }

    @Override
    public boolean onKeyBack() {
        // With unsaved edits, back shows a confirm dialog whose result is returned as the handled
        // flag. Confirming saves without the no-change toast.
        if (mChange) {
            return DialogUtil.showQuitConfirmDialog(getActivity(), "key_quick_reply_not_remind", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    doSave(false);
                }
            });
        } else {
            return super.onKeyBack();
        }
    }

    @Override
    public void doSave(boolean showToast) {
        if (mDuringCommit) {
            return;
        }
        if (mChange) {
            IMessageService ms =
                    RouterCore.getInstance().getService(IMessageService.class);
            if (null != ms) {
                // Set before saving, so repeated Save taps are dropped until onEvent receives the
                // type-5 result.
                mDuringCommit = true;
                showProgress();
                List res = mAdapter.getItems();
                ms.saveQuickReplyData(res);
                // The same list the adapter holds is also broadcast as a type-6 event.
                LocalEventBus.getInstance().postEvent(6, res);
            }
        } else if (showToast) {
            ToastUtil2.showTip(getContext(), getResources().getString(R.string.lazada_me_imsettingnochange));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Results that arrive while the fragment is not visible are dropped, and so are their
        // edits.
        if (!isVisible()) {
            return;
        }
        String result = data.getStringExtra("setting_change");
        // A non-OK result leaves both the list and mChange untouched.
        if (resultCode == Activity.RESULT_OK) {
            mChange = true;
            // Reverses the + 1 added in invalidate. For example, the item at position 2 is started
            // with request code 3, which maps back to index 2. An index at or past the list size
            // is not written, but the list is still refreshed.
            int index = requestCode - 1;
            List datas = mAdapter.getItems();
            if (index < datas.size()) {
                datas.set(index, result);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showQuickReplyList(List<String> data) {
        mAdapter.setItems(data);
    }

    @Override
    public void invalidate(int position) {
        Object o = mAdapter.getItem(position);
        if (o instanceof String) {
            String reply = (String) o;
            Dragon.navigation(getContext(), NavUri.get().host(NavConfig.getHost()).scheme(NavConfig.getScheme()).path("im_change_reply")).setFragment(this).thenExtra().
                    putString("setting_change", reply).
                    putString("im_params", "Quick Reply").startForResult(position + 1);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IMessageService ms =
                RouterCore.getInstance().getService(IMessageService.class);
        if (null != ms) {
            // Stores the switch state under the "im_quick_switch" setting.
            ms.updateImSettingValue("im_quick_switch", isChecked);
        }
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        // Type 5 carries the save outcome. Only "success" clears mChange; any other text keeps the
        // edits marked unsaved, so back still asks for confirmation. Either way the progress is
        // hidden and saving is unblocked.
        switch (localMessage.getType()) {
            case 5: {
                mDuringCommit = false;
                hideProgress();
                String result = localMessage.getMessage();
                if ("success".equals(result)) {
                    mChange = false;
                    ToastUtil2.show(getContext(), getString(R.string.lazada_me_imsavesuccess));
                } else {
                    ToastUtil2.show(getContext(), getString(R.string.lazada_me_imsavefailed));
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public String getEventType() {
        return "IM_ME";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, and matched by the unregister in onPause.
        LocalEventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalEventBus.getInstance().unregister(this);
    }
}

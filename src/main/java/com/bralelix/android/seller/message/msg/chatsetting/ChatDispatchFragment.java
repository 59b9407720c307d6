/*
 * Lets a seller hand a chat session over to another user picked from a list that is fetched from
 * the server. When its view is created, the fragment asks the message connection for the users
 * tied to the buyer and fills the shared items list, which the nested adapter renders as one row
 * per user. Tapping a row stores that user's id in shuntedUserId and redraws the list so the
 * matching row shows the selected avatar. A later call to assignSession sends the chosen user,
 * session id and reason in a second request, then shows a toast and finishes the host activity on
 * success. Every method first asks the instrumentation hook whether it should handle the call and,
 * if so, hands the whole call to it and skips its own body.
 */
package com.bralelix.android.seller.message.msg.chatsetting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.chatsetting.bean.ChatDispatchPojo;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.MessageLog;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;
import app.chat.ConfigUtil;
import app.chat.ImageViewUtil;
import app.ui.divider.ListDividerDecoration;
import app.account2.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDispatchFragment extends Fragment {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created in onCreateView; it is null before the view exists, and the list callback calls
     * notifyDataSetChanged on it.
     */
    public ChatDispatchFragment.UserAdapter adapter;
    /**
     * Shared by the adapter and the network callbacks, and only touched on the paths shown here;
     * the list callback clears and refills it after each 200 response.
     */
    public List<ChatDispatchPojo.Item> items = new ArrayList();
    /**
     * Set through setListener; it gets onLoadStart only if it is set before onCreateView starts
     * the load.
     */
    public ChatDispatchFragment.Listener listener;
    public RecyclerView recyclerView;
    public String reason;
    public String sessionId;
    /**
     * Current selection, first read from the arguments and then replaced by row taps;
     * assignSession sends it only if it matches a loaded item.
     */
    public String shuntedUserId;
    public String tag = "ChatDispatchFragment";
    public String buyerId;

    /**
     * Renders items and marks the row whose userId equals shuntedUserId, reading both straight
     * from the enclosing fragment.
     */
    public class UserAdapter extends RecyclerView.Adapter<ChatDispatchFragment.UserAdapter.UserViewHolder> {
        private static transient ISurgeon $surgeonFlag;

        public class UserViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatarView;
            public TextView emailView;
            public TextView nameView;
            public TextView statusView;

            public UserViewHolder(View itemView) {
                super(itemView);
            }
        }

        public UserAdapter() {
        }

        public int getItemCount() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "672497157")) {
                return ((Integer) iSurgeon.surgeon$dispatch("672497157", new Object[]{this})).intValue();
            }
            return ChatDispatchFragment.this.items.size();
        }

        /**
         * TextUtils.equals treats two nulls as equal, so an item with a null userId counts as
         * selected while shuntedUserId is also null.
         */
        public final boolean isSelected(ChatDispatchPojo.Item item) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-739171531")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("-739171531", new Object[]{this, item})).booleanValue();
            } else if (TextUtils.equals(item.userId, ChatDispatchFragment.this.shuntedUserId)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Binds a row's name, status and email, then sets the avatar drawable according to the
         * selection.
         */
        public void onBindViewHolder(final ChatDispatchFragment.UserAdapter.UserViewHolder holder, int position) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "996994778")) {
                iSurgeon.surgeon$dispatch("996994778", new Object[]{this, holder, Integer.valueOf(position)});
                return;
            }
            final ChatDispatchPojo.Item item = ChatDispatchFragment.this.items.get(position);
            holder.nameView.setText(item.userName);
            // The status text is picked from two string resources by item.isOnline(), so the label
            // follows the flag in the loaded data.
            holder.statusView.setText(ChatDispatchFragment.this.getString(item.isOnline() ? ResourceIdsSecondary.chat_dispatch_online : ResourceIdsSecondary.chat_dispatch_offline));
            holder.emailView.setText(item.email);
            // Starts at 0 and becomes the selected drawable only for the chosen row, so other rows
            // get resource id 0 and show no selected image.
            int i3 = 0;
            ImageView imageView = holder.avatarView;
            if (isSelected(item)) {
                i3 = DrawableResources.avatar_selected;
            }
            imageView.setImageResource(i3);
            // The listener captures this row's item, so a tap selects the user bound at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                public void onClick(View v) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "71033948")) {
                        iSurgeon.surgeon$dispatch("71033948", new Object[]{this, v});
                        return;
                    }
                    // A full notifyDataSetChanged rebinds every row, so the previously selected
                    // row loses its mark and the tapped one gains it. Items that share the same
                    // userId would all show as selected.
                    ChatDispatchFragment.this.shuntedUserId = item.userId;
                    ChatDispatchFragment.UserAdapter.this.notifyDataSetChanged();
                }
            });
        }

        public ChatDispatchFragment.UserAdapter.UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-1221556068")) {
                return (ChatDispatchFragment.UserAdapter.UserViewHolder) iSurgeon.surgeon$dispatch("-1221556068", new Object[]{this, parent, Integer.valueOf(viewType)});
            }
            // Inflates the row layout without attaching it, because RecyclerView attaches rows
            // itself, then caches the four child views in the holder.
            View view = LayoutInflater.from(ChatDispatchFragment.this.getContext()).inflate(ResourceIdsPrimary.item_chat_dispatch_user, parent, false);
            ChatDispatchFragment.UserAdapter.UserViewHolder holder = new UserViewHolder(view);
            holder.nameView = (TextView) view.findViewById(ResourceIds.tv_name);
            holder.statusView = (TextView) view.findViewById(ResourceIds.tv_status);
            holder.emailView = (TextView) view.findViewById(ResourceIds.tv_email);
            holder.avatarView = (ImageView) view.findViewById(ResourceIds.img_avatar);
            return holder;
        }
    }

    /**
     * Callbacks for assignSession. onStart always fires first, then exactly one of onSuccess or
     * onFailed fires.
     */
    public interface AssignCallback {
        void onFailed();

        void onStart();

        void onSuccess();
    }

    /** Notified when loading of the dispatch user list starts and finishes. */
    public interface Listener {
        void onLoadStart();

        void onLoadFinish();
    }

    /**
     * Packs the four values into the arguments bundle under the keys that onCreate reads back. It
     * returns null when AppConfig reports tracking as disabled, so callers must check the result.
     */
    public static ChatDispatchFragment newInstance(String sessionId2, String buyerId2, String shuntedUserId2, String reason2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-779458929")) {
            return (ChatDispatchFragment) iSurgeon.surgeon$dispatch("-779458929", new Object[]{sessionId2, buyerId2, shuntedUserId2, reason2});
        } else if (!AppConfig.getInstance().isTrackingEnabled()) {
            return null;
        } else {
            ChatDispatchFragment fragment = new ChatDispatchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("sessionId", sessionId2);
            bundle.putString("buyerId", buyerId2);
            bundle.putString("shuntedUserId", shuntedUserId2);
            // A null reason is stored as an empty string, so the reason argument is never null
            // when it comes from here.
            String str = "";
            if (reason2 != null) {
                str = reason2;
            }
            bundle.putString("reason", str);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Restores the four fields from the arguments. A key that is missing leaves its field null.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1225104648")) {
            iSurgeon.surgeon$dispatch("-1225104648", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if (!(getArguments() == null || !getArguments().containsKey("sessionId"))) {
            this.sessionId = getArguments().getString("sessionId");
        }
        if (!(getArguments() == null || !getArguments().containsKey("buyerId"))) {
            this.buyerId = getArguments().getString("buyerId");
        }
        if (!(getArguments() == null || !getArguments().containsKey("shuntedUserId"))) {
            this.shuntedUserId = getArguments().getString("shuntedUserId");
        }
        if (!(getArguments() == null || !getArguments().containsKey("reason"))) {
            this.reason = getArguments().getString("reason");
        }
    }

    /**
     * Builds a vertical list with a 12dp-padded divider and starts the user list request
     * immediately, so that request runs again each time the view is recreated.
     */
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1243644300")) {
            return (View) iSurgeon.surgeon$dispatch("1243644300", new Object[]{this, inflater, container, savedInstanceState});
        }
        View view = inflater.inflate(ResourceIdsPrimary.fragment_chat_dispatch, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(ResourceIds.recyclerview);
        this.adapter = new UserAdapter();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        this.recyclerView.setAdapter(this.adapter);
        ListDividerDecoration divider = new ListDividerDecoration(getActivity());
        // The dp value is converted to pixels for this device and used for both padding values of
        // the divider.
        int padding = ImageViewUtil.dp2px(getActivity(), 12.0f);
        divider.setPadding(padding, padding);
        divider.setDividerStyle(1, Color.parseColor("#f2f2f2"));
        this.recyclerView.addItemDecoration(divider);
        loadDispatchUserList();
        return view;
    }

    /**
     * Sends the assign request for the selected user. Its result arrives later in onResult, not
     * when this method returns.
     */
    public void assignSession(final AssignCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "906306499")) {
            iSurgeon.surgeon$dispatch("906306499", new Object[]{this, callback});
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        // This returns null until the list has loaded or when the selection is not in it. In that
        // case onFailed fires right away and no request is sent.
        String targetUserId = findTargetUserId();
        if (TextUtils.isEmpty(targetUserId)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("apiName", "mtop.im.ae.imcenter.web.seller.assignsession");
        data.put("apiVersion", "1.0");
        data.put("needEcode", true);
        data.put("needSession", true);
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("targetUserId", (Object) targetUserId);
        paramsJson.put("sessionId", (Object) this.sessionId);
        String str = "";
        // A null reason is sent as an empty string.
        paramsJson.put("reason", (Object) (this.reason != null ? this.reason : str));
        paramsJson.put("accessToken", (Object) ConfigUtil.getAccessToken());
        paramsJson.put("accessKey", (Object) ConfigUtil.getAccessKey());
        data.put("requestData", paramsJson.toJSONString());
        // Both requests go through connection type 1, passing the API name and version, the ecode
        // and session flags, and the JSON-encoded parameters under requestData.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(data, new IResultListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onResult(int code, Map<String, Object> result) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "-1063299281")) {
                    iSurgeon.surgeon$dispatch("-1063299281", new Object[]{this, Integer.valueOf(code), result});
                    return;
                }
                MessageLog.d(ChatDispatchFragment.this.tag, "dispatch,  " + code);
                // Only the code 200 counts as success. Any other code, including one that signals
                // a server-side rejection, takes the failure branch.
                if (200 == code) {
                    // The toast and finish() run only while the activity exists and is not
                    // destroyed. The callback is still notified either way.
                    if (!(ChatDispatchFragment.this.getActivity() == null || ChatDispatchFragment.this.getActivity().isDestroyed())) {
                        Toast.makeText(ChatDispatchFragment.this.getActivity(), ChatDispatchFragment.this.getString(ResourceIdsSecondary.chat_dispatch_success), Toast.LENGTH_SHORT).show();
                        ChatDispatchFragment.this.getActivity().finish();
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    // Failure shows a generic message instead of any text from the result map,
                    // then reports onFailed.
                    if (!(ChatDispatchFragment.this.getActivity() == null || ChatDispatchFragment.this.getActivity().isDestroyed())) {
                        Toast.makeText(ChatDispatchFragment.this.getActivity(), ChatDispatchFragment.this.getString(ResourceIdsSecondary.chat_dispatch_failed), Toast.LENGTH_SHORT).show();
                    }
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Returns shuntedUserId only when a loaded item carries the same id. For example, with items A
     * and B loaded and B selected it returns B; with C selected, or with no items loaded, it
     * returns null.
     */
    public final String findTargetUserId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-499561691")) {
            return (String) iSurgeon.surgeon$dispatch("-499561691", new Object[]{this});
        }
        for (int i3 = 0; i3 < this.items.size(); i3++) {
            if (TextUtils.equals(this.items.get(i3).userId, this.shuntedUserId)) {
                return this.items.get(i3).userId;
            }
        }
        return null;
    }

    /**
     * Asks the server for the users tied to buyerId and refreshes the list. Listener.onLoadStart
     * fires before the request is sent.
     */
    public final void loadDispatchUserList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-476806226")) {
            iSurgeon.surgeon$dispatch("-476806226", new Object[]{this});
            return;
        }
        ChatDispatchFragment.Listener listener2 = this.listener;
        if (listener2 != null) {
            listener2.onLoadStart();
        }
        Map<String, Object> data = new HashMap<>();
        data.put("apiName", "mtop.global.im.app.seller.groupuserstatus.query");
        data.put("apiVersion", "1.0");
        data.put("needEcode", true);
        data.put("needSession", true);
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("buyerId", (Object) this.buyerId);
        paramsJson.put("accessToken", (Object) ConfigUtil.getAccessToken());
        paramsJson.put("accessKey", (Object) ConfigUtil.getAccessKey());
        data.put("requestData", paramsJson.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(data, new IResultListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onResult(int code, Map<String, Object> result) {
                ISurgeon iSurgeon = $surgeonFlag;
                // If the fragment is no longer added, or it is detached, the response is dropped
                // without updating the list and without calling onLoadFinish.
                if (InstrumentAPI.support(iSurgeon, "-1074615408")) {
                    iSurgeon.surgeon$dispatch("-1074615408", new Object[]{this, Integer.valueOf(code), result});
                } else if (!ChatDispatchFragment.this.isAdded() || ChatDispatchFragment.this.isDetached()) {
                } else {
                    try {
                        MessageLog.d(ChatDispatchFragment.this.tag, "loadDispatchUserList,  " + code);
                        if (200 == code) {
                            // The responseData entry is turned into a string and parsed with
                            // fastjson into the response object.
                            ChatDispatchPojo pojo = JSON.parseObject(String.valueOf(result.get("responseData")), ChatDispatchPojo.class);
                            // The list is cleared before the result is checked. A 200 response
                            // with no result therefore empties the list and shows the server's
                            // errorMessage when one is present.
                            ChatDispatchFragment.this.items.clear();
                            if (pojo == null || pojo.result == null) {
                                if (pojo != null && !TextUtils.isEmpty(pojo.errorMessage)) {
                                    Toast.makeText(ChatDispatchFragment.this.getActivity(), pojo.errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ChatDispatchFragment.this.items.addAll(pojo.result);
                            }
                            ChatDispatchFragment.this.adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 response keeps the current items and shows retMsg only
                            // when the map contains it.
                            Object msg = result.get("retMsg");
                            if (msg != null) {
                                Toast.makeText(ChatDispatchFragment.this.getActivity(), String.valueOf(msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Parsing or UI errors are logged instead of thrown, so control still
                        // reaches onLoadFinish below.
                        MessageLog.e(ChatDispatchFragment.this.tag, e, new Object[0]);
                    }
                    // This runs after success, failure and a caught exception alike, so every load
                    // that passes the isAdded check ends with onLoadFinish.
                    if (ChatDispatchFragment.this.listener != null) {
                        ChatDispatchFragment.this.listener.onLoadFinish();
                    }
                }
            }
        });
    }

    /**
     * Call this before the fragment's view is created so the first load reports its start.
     */
    public void setListener(ChatDispatchFragment.Listener listener2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-223093156")) {
            iSurgeon.surgeon$dispatch("-223093156", new Object[]{this, listener2});
            return;
        }
        this.listener = listener2;
    }
}

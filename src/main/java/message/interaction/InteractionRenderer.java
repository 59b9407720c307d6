/*
 * Renders interaction-card messages: the card text and one clickable button per action are
 * localized from optional JSON, and a click posts the action to a remote API. bindContent fills
 * the view holder each time a message is bound, clearing old buttons first; each click listener
 * captures its own item's action code and the card's master user id, and sendAction builds and
 * fires the asynchronous request. isSupportType decides which messages reach this renderer, and
 * parseContent turns the raw map into InteractionContent.
 */
package message.interaction;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.interactioncard.InteractionContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.interactioncard.InteractionItem;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.I18NUtil;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.account2.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InteractionRenderer extends BaseRichMessageView<InteractionContent, MessageViewHolder> {

    @Override
    public void bindContent(final MessageViewHolder holder, MessageVO<InteractionContent> data) {
        final String sellerId =  data.content.sellerId;
        String text = data.content.txt;
        final String masterUserId =  data.content.sellerMasterUserId;
        final String sellerUserId = data.content.buyerUserId;
        String actionSize = data.content.actionSize;
        List<InteractionItem> interactionList = data.content.interactionList;

        TextView textView = (TextView)holder.getView(ResourceIds.interactionText);
        LinearLayout llAction = (LinearLayout)holder.getView(ResourceIds.interactionActions);
        // Holders are reused across messages, so earlier buttons are removed before new ones are
        // added; without this, rebinding would stack duplicate actions.
        llAction.removeAllViews();
        try{
            // If text parses as a JSON object, the "en" value replaces it, then the current
            // language's value replaces that; with {"en":"Hi","fr":"Salut"}, French gives "Salut"
            // and German gives "Hi". Text that is not JSON throws and is shown unchanged.
            JSONObject jsonObject = new JSONObject(text);
            text = jsonObject.optString("en",text);
            text = jsonObject.optString(I18NUtil.getCurrentLanguage().getCode(), text);
        }catch (Exception e){

        }
        textView.setText(text);
        if( null != interactionList && !interactionList.isEmpty() ){
            for(int i=0; i<interactionList.size();i++){
                final InteractionItem item = interactionList.get(i);
                String actionTxt = item.getActionTxt();
                final String actionCode = item.getActionCode();
                try{
                    JSONObject jsonObject = new JSONObject(actionTxt);
                    actionTxt = jsonObject.optString("en",actionTxt);
                    actionTxt = jsonObject.optString(I18NUtil.getCurrentLanguage().getCode(), actionTxt);
                }catch (Exception e){

                }
                // Actions whose localized label is empty get no button.
                if(!TextUtils.isEmpty(actionTxt)){
                    View v = LayoutInflater.from(textView.getContext()).inflate(ResourceIdsPrimary.interactionActionLayout, null, false);
                    llAction.addView(v);
                    TextView tv = (TextView)v.findViewById(ResourceIds.interactionActionText);
                    tv.setText(actionTxt);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks do nothing while AppConfig reports ready, or when the item
                            // has no action code.
                            if(AppConfig.getInstance().isReady()){
                                return;
                            }
                            if(TextUtils.isEmpty(actionCode)){
                                return;
                            }
                            // The card's master user id becomes sendAction's first argument, which
                            // is sent as targetAccountId.
                            sendAction(masterUserId, actionCode);
                        }
                    });
                }
            }
        }

    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.interactionCardLayout;
    }

    @Override
    public InteractionContent parseContent(Map<String, Object> map, Map<String, String> map1) {
        // Only the first map is read; the second is ignored.
        return new InteractionContent().fromMap(map);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View holder creation is handed to the inherited delegate.
        return delegate.createViewHolder(parent, viewType);
    }

    /**
     * 用户操作互动卡片
     */
    private void sendAction(String sellerId, String actionCode) {
        Map<String, Object> param = new HashMap<>();
        // The API name comes from the remote API map under "interaction_card_action_api", falling
        // back to the built-in name when that entry is missing or empty.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("interaction_card_action_api");
        if (TextUtils.isEmpty(apiName)) apiName = "mtop.im.lzd.imcenter.app.buyer.action";
        param.put("apiName", apiName);
        param.put("apiVersion", "1.0");
        param.put("needEcode",true);
        param.put("needSession",true);
        JSONObject jsonObject = new JSONObject();
        // A JSON failure is only printed; the request is still sent with whatever fields were put
        // before it.
        try {
            jsonObject.put("actionCode",actionCode);
            jsonObject.put("targetAccountId",sellerId);
            // Login and target account types swap depending on isReady()
            if(AppConfig.getInstance().isReady()){
                jsonObject.put("loginAccountType",2);
            }else {
                jsonObject.put("loginAccountType",1);
            }
            if(AppConfig.getInstance().isReady()){
                jsonObject.put("targetAccountType",1);
            }else {
                jsonObject.put("targetAccountType",2);
            }

            String lang = I18NUtil.getCurrentLanguage().getCode();
            jsonObject.put("lang", lang);//获取语种
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("requestData", jsonObject.toString());
        // The request is asynchronous and its listener does nothing with the result code or map,
        // so the card is not updated from the reply.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(param, new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
            }
        });
    }

    public InteractionRenderer(String s) {
        super(s);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (null == messageVO) {
            return false;
        }
        // Only messages whose type string equals the decimal text of 10012 are claimed; a null
        // message is rejected first.
        return TextUtils.equals(messageVO.type, String.valueOf(10012));
    }
}

/*
 * Hosts one template-based card view for a message inside a FrameLayout and binds the message's
 * JSON payload to it. setTemplateInfo builds the root view when engineRouter.f returns a template
 * for the given name, url and version; otherwise it passes the item to engineRouter.e. renderView
 * retries the build if needed, reshapes the payload in fillDataSet and binds it through
 * engineRouter.q. setEngineRouter must come before setTemplateInfo, and setTemplateInfo before
 * renderView, because both read engineRouter and curItem. dispatchTouchEvent adds tap and
 * long-press callbacks on top of normal touch dispatch.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import global.im.base.core.R;
import global.im.base.core.message.flow.card.dinamicx.DinamicXInitializer;
import global.im.base.core.util.DinamicXParams;
import b.o.d.y.h0;
import b.o.d.y.t0.f.e_2;
import b.o.d.y.w;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

/**
 * 承载DinamicX模版视图，并将消息卡片数据绑定到模版上
 */
public class PelriToView extends FrameLayout {

    private static final String TAG = "PelriToView";
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    /**
     * Null until createDxView succeeds, and set back to null when a build in setTemplateInfo
     * fails.
     */
    public DXRootView dxRootView;
    public h0 engineRouter;

    /**
     * 包含一个模版item
     */
    public e_2 curItem;
    private boolean viewAdded = false;
    /**
     * True once a root view was built for curItem. setTemplateInfo reads it to skip repeat calls,
     * and renderView reads it to decide whether to build again.
     */
    private boolean viewCreated = false;

    /**
     * Null means the root view is added with addView's default params.
     */
    private FrameLayout.LayoutParams innerLayoutParams;

    public CheckForLongPress mCheckForLongPress;

    private boolean mDxHandleClick = true;

    /**
     * Posted by dispatchTouchEvent on ACTION_DOWN and removed on ACTION_UP or ACTION_CANCEL. If
     * the press lasts the full long-press timeout, it passes this PelriToView, not the inner root
     * view, to the extra long-click listener.
     */
    public final class CheckForLongPress implements Runnable {
        private int windowAttachCount;
        private float downX;
        private float downY;
        private boolean longPressPending;

        CheckForLongPress() {
        }

        @Override
        public void run() {
            // The listener is read when the runnable fires, not when it is posted, so the listener
            // set at the end of the press is the one that gets called.
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(PelriToView.this);

            }
        }
    }

    public void setDxHandleClick(boolean dxHandleClick) {
        this.mDxHandleClick = dxHandleClick;
    }

    public boolean isDxHandleClick() {
        return this.mDxHandleClick;
    }

    public PelriToView(@NonNull Context context) {
        super(context);
        init();
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setPelriToLayoutParams(FrameLayout.LayoutParams innerLayoutParams) {
        // A root view that already exists gets the params at once; showRootView applies the stored
        // copy to views built later.
        if (dxRootView != null) {
            dxRootView.setLayoutParams(innerLayoutParams);
        }
        this.innerLayoutParams = innerLayoutParams;
    }

    public void setExtraOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setExtraOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    /**
     * Must be set before setTemplateInfo, which calls engineRouter without a null check, and
     * before any renderView.
     */
    public void setEngineRouter(@NonNull h0 engineRouter) {
        this.engineRouter = engineRouter;
    }

    /**
     * @param name    模版名字
     * @param url     模版地址
     * @param version 模版版本
     */
    public void setTemplateInfo(@NonNull String name, String url, long version) {
        // The three arguments form a new e_2, which is compared with curItem by equals to detect a
        // repeated call.
        e_2 item = new e_2();
        item.b = name;
        item.c = version;
        item.d = url;
        // Calling again with template info equal to the current item returns here, unless its
        // view was not created and the template is now available. The current root view and flags
        // stay untouched.
        if (curItem != null && curItem.equals(item) && (viewCreated || engineRouter.f(item) == null)) {
            return;
        }
        // curItem is replaced before the view is built. If building fails, the same info passed
        // again is retried while the template is available.
        curItem = item;
        // When engineRouter.f returns null, the item goes to engineRouter.e in a one-element list
        // and both flags are cleared, so a later renderView or a repeat of this call builds the
        // view again.
        e_2 template = engineRouter.f(item);//当前是否已经有缓存
        if (template == null) {
            List<e_2> list = new ArrayList<e_2>(1);
            list.add(item);
            engineRouter.e(list);
            resetData();
        } else { // sdk中本地有缓存，直接解析
            this.dxRootView = createDxView(template);
            if (dxRootView == null) {
                resetData();
                viewAdded = false;
                viewCreated = false;
                return;
            }
            viewAdded = false;
            viewCreated = true;
            // Clearing children first keeps a single root view inside this layout. Params given
            // earlier through setPelriToLayoutParams are applied when set.
            showRootView();
        }
    }

    private void init() {
        // Called from each constructor, so every instance runs it before any template work.
        DinamicXInitializer.init();
    }


    /**
     * Returns dataJson itself when it is null or empty. Otherwise each key of templateDataJson
     * that also exists in dataJson takes dataJson's value under the name given by the template
     * value, with a ${...} wrapper stripped. For example, template {"t":"${title}"} and data
     * {"t":1,"title":"Hi"} give {"t":"Hi"}, and keys absent from data are dropped. Common params,
     * iconUrl filtering, message metadata and per-type localization are then applied to that
     * result.
     */
    private JSONObject fillDataSet(int type, JSONObject dataJson, JSONObject templateDataJson, MessageVO message) {
        if (dataJson == null || dataJson.isEmpty()) {
            return dataJson;
        } else {
            // Falls back to "en" when any step of the provider chain throws;
            // parseMultiLanguageParam then takes the en entry, or the first entry present.
            String languageCode = "en";
            try {
                languageCode = ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage().getCode();
            } catch (Exception exception) {
                MessageLog.e("PelriToView", "languageCode provider is not working");
            }
            JSONObject dataSetJson = new JSONObject();
            if (templateDataJson != null && !templateDataJson.isEmpty()) {
                try {
                    for (String key : templateDataJson.keySet()) {
                        if (dataJson.containsKey(key)) {
                            String valueKey = templateDataJson.getString(key);
                            if (!TextUtils.isEmpty(valueKey) && valueKey.startsWith("${") && valueKey.endsWith("}")) {
                                valueKey = valueKey.substring(2, valueKey.length() - 1);
                            }
                            dataSetJson.put(key, dataJson.get(valueKey));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the partial mapping is discarded and the raw data is used
                    // instead.
                    dataSetJson = dataJson;
                }
            } else {
                // The raw object is reused, not copied, so every addition below also changes
                // dataJson.
                dataSetJson = dataJson;
            }
            // Added after the mapping, so a common param overwrites any same-named key from the
            // message data.
            dataSetJson.putAll(DinamicXParams.getCommonParams());
            // An empty iconUrl, or one that does not start with http, is removed. For example,
            // "//img/a.png" is dropped, while a value starting with https stays.
            if (dataSetJson.containsKey("iconUrl")) {
                String iconUrl = dataSetJson.getString("iconUrl");
                if (StringUtils.isEmpty(iconUrl) || !(iconUrl.startsWith("http"))) {
                    dataSetJson.remove("iconUrl");
                }
            }
            // Metadata is added only when the message's tag is a MessageDO. sendTime, readStatus
            // and currentTime are stored as strings, while receiverId, senderId and cardType keep
            // their own types.
            if (message.tag instanceof MessageDO) {
                Map ext = ((MessageDO) message.tag).bodyExt;
                if (ext != null && ext.containsKey("fromAppKey")) {
                    dataSetJson.put("fromAppKey", ((MessageDO) message.tag).bodyExt.get("fromAppKey").toString());
                }
                MessageDO messageDO = (MessageDO) message.tag;
                dataSetJson.put("messageId", messageDO.messageCode.getId());
                dataSetJson.put("receiverId", messageDO.receiverId);
                dataSetJson.put("sendTime", messageDO.sendTime + "");
                dataSetJson.put("readStatus", messageDO.readStatus + "");
                dataSetJson.put("senderId", message.senderId);
                dataSetJson.put("cardType", message.type);
                dataSetJson.put("currentTime", System.currentTimeMillis() + "");
            }
            // Case values equal the DX_CARD_TYPE_ constants of DxMsgCardTemplateData; unlisted
            // types keep only the generic processing above.
            switch (type) {

                case 200005:
                    //title抽奖中奖卡片
                    String k = "title";
                    parseMultiLanguageParam(dataSetJson, k, languageCode);
                    parseMultiLanguageParam(dataSetJson, "minOrderDesc", languageCode);
                    break;
                case 200006:
                    //抽奖未中奖卡片
                    k = "title";
                    parseMultiLanguageParam(dataSetJson, k, languageCode);
                    parseMultiLanguageParam(dataSetJson, "urlTxt", languageCode);
                    break;
                case 21001: {
                    //多个商品卡片
                    parseMultiLanguageParam(dataSetJson, "title", languageCode);
                    if (dataJson.containsKey("productListJsonStr")) {
                        com.alibaba.fastjson.JSONArray productArray = JSON.parseArray(dataJson.getString("productListJsonStr"));
                        com.alibaba.fastjson.JSONArray newArray = new JSONArray();
                        for (JSONObject item : (Iterable<JSONObject>) (Iterable) productArray) {
                            if (item.containsKey("prodUrlForAPP")) {
                                if (!item.getString("prodUrlForAPP").startsWith("http")) {
                                    item.put("prodUrlForAPP", "https://" + item.getString("prodUrlForAPP"));
                                } else {
                                    item.put("prodUrlForAPP", item.getString("prodUrlForAPP"));
                                }
                            }
                            newArray.add(item);
                        }
                        dataSetJson.put("list", newArray);
                    }
                    break;
                }
                case 21002:
                    parseMultiLanguageParam(dataSetJson, "title", languageCode);
                    parseMultiLanguageParam(dataSetJson, "buttonLeftLabel", languageCode);
                    parseMultiLanguageParam(dataSetJson, "buttonRightLabel", languageCode);
                    parseMultiLanguageParam(dataSetJson, "itemStr", languageCode);
                    parseMultiLanguageParam(dataSetJson, "priceLabel", languageCode);
                    break;
                case 10004: { //订单卡片
                    // orderIdOrigin keeps the raw id before orderId gets the localized label
                    // prefix. For example, orderId "123" becomes the label followed by 123, while
                    // orderIdOrigin stays "123".
                    if (dataSetJson.containsKey("orderId")) {
                        dataSetJson.put("orderIdOrigin", dataSetJson.getString("orderId"));
                        //订单编号
                        dataSetJson.put("orderId", getContext().getString(R.string.global_im_confirm_order_orderid) + dataSetJson.getString("orderId"));
                    }
                    if (dataSetJson.containsKey("status")) {
                        //订单状态
                        dataSetJson.put("status", getContext().getString(R.string.im_message_rtm_card_order_status) + dataSetJson.getString("status"));
                    }
                    if (dataSetJson.containsKey("iconUrl")) {
                        String iconUrl = dataSetJson.getString("iconUrl");
                        if (StringUtils.isEmpty(iconUrl) || !(iconUrl.startsWith("http"))) {
                            dataSetJson.remove("iconUrl");
                        }
                        break;
                    }
                    break;
                }

                // These labels come from string resources in the context's locale, not from
                // languageCode.
                case 10010: //订单确认卡片- 需要国际化
                    dataSetJson.put("totalStr", getContext().getString(R.string.global_im_confirm_order_total_count));
                    dataSetJson.put("nameStr", getContext().getString(R.string.global_im_confirm_order_contact_name));//姓名：
                    dataSetJson.put("phoneNumberStr", getContext().getString(R.string.global_im_confirm_order_mobile_phone));//手机号：
                    dataSetJson.put("buttonStr", getContext().getString(R.string.global_im_confirm_order_edit));//编辑
                    dataSetJson.put("addressStr", getContext().getString(R.string.global_im_confirm_order_address));//地址：
                    dataSetJson.put("content", getContext().getString(R.string.global_im_confirm_order_tip));
                    if (dataJson.containsKey("orderCount")) {
                        // orderCount is read from the raw dataJson and formatted into the
                        // item-count resource string.
                        dataSetJson.put("itemStr", getContext().getString(R.string.global_im_ae_tpc_item_count, dataJson.getString("orderCount")));
                    }

                    break;
                case 200008:// 催发货
                case 200009:// 催付款
                case 200007:// 多个订单卡片
                case 200004:
                default:
                    break;
            }
            return dataSetJson;
        }
    }

    /**
     * Writes the chosen text back under the same key it was read from, replacing the language map.
     */
    private void parseMultiLanguageParam(JSONObject dataJson, String titleKey, String languageCodel) {
        this.parseMultiLanguageParam(dataJson, titleKey, languageCodel, titleKey);
    }

    /**
     * The value under titleKey may be a JSON string or a JSONObject mapping language codes to
     * text; e.g. {"en":"Hi","fr":"Salut"} with "fr" puts "Salut" under putKey. A plain string that
     * does not parse, any other type, or a missing key leaves the data unchanged.
     */
    private void parseMultiLanguageParam(JSONObject dataJson, String titleKey, String languageCodel, String putKey) {
        Object titleObj = dataJson.get(titleKey);
        JSONObject title = null;
        if (titleObj instanceof String) {
            try {
                title = JSON.parseObject((String) titleObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (titleObj instanceof JSONObject) {
            title = (JSONObject) titleObj;
        }
        if (title == null) {
            return;
        }
        if (!StringUtils.isEmpty(languageCodel) && title.containsKey(languageCodel)) {
            if (title.containsKey(languageCodel)) {
                dataJson.put(putKey, title.getString(languageCodel));
            }
        } else if (!title.isEmpty()) {
            // 没有当前语言时取第一个语言的值
            dataJson.put(putKey, title.getString((String) title.keySet().toArray()[0]));
        }
    }

    /**
     * 按消息自身的类型渲染
     * @param msgVO 消息
     */
    public void renderView(MessageVO msgVO) {
        // The message's own type string is the card type. A non-numeric type makes parseInt fail
        // in the overload below, which logs the failure and binds nothing.
        renderView(msgVO.type, msgVO);
    }


    /**
     * @param type 卡片类型
     * @param vo   消息
     */
    public void renderView(String type, MessageVO vo) {
        // Parsing runs before the curItem check and outside the try below, so malformed JSON in
        // either field throws out of this method.
        JSONObject data = JSON.parseObject(vo.templateData);
        JSONObject templateDataJson = JSON.parseObject(vo.templateInfo);
        // Needs a prior setTemplateInfo. Otherwise nothing is bound.
        if (curItem == null) {
            Log.e(TAG, "error, dxRootView: " + dxRootView + ", curItem: " + curItem);
            return;
        }
        // A view that setTemplateInfo could not build, e.g. because engineRouter.f returned null
        // at that time, is built here from curItem and shown.
        if (!viewCreated) {
            dxRootView = createDxView(curItem);
            if (dxRootView != null) {
                showRootView();
            }
        }
        if (dxRootView == null) {
            Log.e(TAG, "create view error, dxRootView null");
            return;
        }
        // From here the view counts as created, so a repeat setTemplateInfo with equal info
        // returns early.
        viewAdded = false;
        viewCreated = true;

        try {
            // Exceptions from parsing the type or from fillDataSet (e.g. a productListJsonStr that
            // is not a JSON array of objects) are logged, and nothing is rendered for this call.
            int cardType = Integer.parseInt(type);
            data = fillDataSet(cardType, data, templateDataJson, vo);
            renderView(data);
        } catch (Exception exception) {
            Log.e(TAG, "bind failed", exception);
        }
    }

    /**
     * Binds data to the current dxRootView through engineRouter.q. When the result's b() is true,
     * a().q1 is logged. Otherwise the view in the result's a field gets a long-click listener that
     * logs and returns false, so that view does not consume the long press. Any exception is
     * printed and swallowed.
     */
    public void renderView(JSONObject data) {
        try {
            w renderResult = engineRouter.q(this.dxRootView, data);
            if (renderResult != null && renderResult.b()) {
                Log.e(TAG, renderResult.a().q1.toString());
            } else if (renderResult != null) {
                ((DXRootView) renderResult.a).setLongClickable(true);
                ((DXRootView) renderResult.a).setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Log.e(TAG, "onLong click");
                        return false;
                    }
                });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Clears both flags so the next setTemplateInfo or renderView builds the view again.
     */
    private void resetData() {
        viewAdded = false;
        viewCreated = false;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The long-press runnable fires after the system timeout unless ACTION_UP or ACTION_CANCEL
        // removes it first. ACTION_MOVE does not cancel it, so a press that drifts still counts as
        // long.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(mCheckForLongPress==null){
                mCheckForLongPress=new CheckForLongPress();
            }
            postDelayed(mCheckForLongPress,ViewConfiguration.getLongPressTimeout());
        }

        if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
            removeCallbacks(mCheckForLongPress);
        }
        // A tap, released before the long-press timeout, goes to the extra click listener.
        if(event.getAction()==MotionEvent.ACTION_UP&&mOnClickListener!=null
                &&event.getEventTime()-event.getDownTime()<ViewConfiguration.getLongPressTimeout()){
            mOnClickListener.onClick(this);
        }
        // The extra callbacks run alongside normal dispatch, not instead of it, so children still
        // get every event and the return value comes from super.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Returns null when engineRouter.d returns null, when its result has a null a, or when the
     * call throws; callers take null as a failed build.
     */
    private DXRootView createDxView(@NonNull e_2 item) {
        DXRootView dxRootView = null;
        try {
            w result = engineRouter.d(getContext(), this, item);
            if (result != null && result.a != null) {
                dxRootView = (DXRootView) result.a;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return dxRootView;
    }


    public DXRootView getDxRootView() {
        return this.dxRootView;
    }

    /**
     * Shows dxRootView as this layout's only child, with the stored layout params when they are set.
     */
    private void showRootView() {
        removeAllViews();
        if (innerLayoutParams != null) {
            addView(dxRootView, innerLayoutParams);
        } else {
            addView(dxRootView);
        }
    }
}

/*
 * A FrameLayout that renders one message card through a PelriTo engine router. loadTemplate looks
 * up or downloads a template and builds its root view, and renderMessage, reached from
 * bindMessage, turns a MessageVO into template data and binds it to that view. The fields
 * templateItem, dxRootView, viewBound and renderPending are shared by loadTemplate, renderMessage
 * and resetState, so when a template was not yet available at load time the root view is created
 * at render time. buildTemplateData remaps the raw data through templateInfo, adds shared and
 * message fields, and applies per-card-type changes such as choosing a language from localized
 * JSON values. dispatchTouchEvent raises the extra click and long-click listeners and still passes
 * each event on to the children.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;

import app.res.ResourceIdsSecondary;

import java.util.ArrayList;
import java.util.List;

import app.pelrito.PelriToInitializer;

import app.message.core.MessageViewRegistry;

import util.strings.StringUtils;

/**
 * FrameLayout that hosts one PelriTo root view. setEngineRouter must be called before
 * loadTemplate, which uses engineRouter without a null check.
 */
public class PelriToView extends FrameLayout {
    /**
     * Static hook checked at the start of each method; when InstrumentAPI.support accepts it for
     * the method's key, the call goes to surgeon$dispatch instead of the body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Used by showRootView and applied at once to the current root view by setPelriToLayoutParams;
     * while null, addView uses its default params.
     */
    public FrameLayout.LayoutParams pelriToLayoutParams;
    /**
     * Current rendered root view, replaced by loadTemplate and renderMessage; null until a
     * template view has been created.
     */
    public DXRootView dxRootView;
    /**
     * Last template requested by loadTemplate; renderMessage refuses to render while it is null.
     */
    public DXTemplateItem templateItem;
    public PelriToEngineRouter engineRouter;
    public View.OnClickListener extraOnClickListener;
    public View.OnLongClickListener extraOnLongClickListener;

    /**
     * Created on the first ACTION_DOWN and reused for later gestures, so removeCallbacks cancels
     * every pending post of this one object.
     */
    public LongPressRunnable longPressRunnable;

    public boolean dxHandleClick = true;

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Posted on each press and removed on release or cancel, so run is reached only when the press
     * lasts longer than the long-press timeout; it does nothing when no extra long-click listener
     * is set.
     */
    public final class LongPressRunnable implements Runnable{

        @Override
        public void run() {
            if(extraOnLongClickListener != null){
                extraOnLongClickListener.onLongClick(PelriToView.this);
            }
        }
    }

    /**
     * Called from both constructors, so PelriToInitializer.init runs before any template is loaded
     * into this view.
     */
    public final void init() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1347159385")) {
            $surgeon.surgeon$dispatch("-1347159385", new Object[]{this});
            return;
        }
        PelriToInitializer.init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1831970555")) {
            return (Boolean) $surgeon.surgeon$dispatch("1831970555", new Object[]{this, ev});
        }
        // Each ACTION_DOWN schedules the long-press callback one long-press timeout later; move
        // events do not cancel it, only ACTION_UP or ACTION_CANCEL below.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(longPressRunnable == null){
                longPressRunnable = new LongPressRunnable();
            }
            postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }

        // Worked case: with a 400 ms timeout, a release after 250 ms removes the pending callback
        // and calls the click listener, while a release after 600 ms calls neither, because the
        // long-press callback already ran at 400 ms.
        if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            removeCallbacks(longPressRunnable);
        }
        // A tap, released before the long-press timeout, goes to the extra click listener.
        if(ev.getAction() == MotionEvent.ACTION_UP && extraOnClickListener != null
                && ev.getEventTime() - ev.getDownTime() < ViewConfiguration.getLongPressTimeout()){
            extraOnClickListener.onClick(this);
        }

        // The event reaches super in every case, so the rendered children still get it after the
        // extra listeners ran, and the return value comes only from super.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the view built by engineRouter.createView with this layout as parent, or null when
     * the router returns no result or no view, or throws; the view is not added to the layout
     * here.
     */
    public final DXRootView createRootView(@NonNull DXTemplateItem templateItem) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "8384812")) {
            return (DXRootView) $surgeon.surgeon$dispatch("8384812", new Object[]{this, templateItem});
        }
        DXRootView rootView = null;
        try {
            DXResult<DXRootView> result = engineRouter.createView(getContext(),this, templateItem);
            if (result != null && result.result != null) {
                rootView = result.result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Empty or null templateData is returned unchanged before any step below. When templateInfo is
     * empty, templateData itself becomes the result and is changed in place by the later puts;
     * otherwise a new object is built.
     */
    public final JSONObject buildTemplateData(int type, JSONObject templateData, JSONObject templateInfo, MessageVO messageVO) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "661711216")) {
            return (JSONObject) $surgeon.surgeon$dispatch("661711216", new Object[]{this, type, templateData, templateInfo, messageVO});
        }
        if (templateData == null || templateData.isEmpty()) {
            return templateData;
        }

        // Falls back to en when any call in the language provider chain throws.
        String languageCode = "en";
        try {
             languageCode = ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage().getCode();
        } catch (Exception e){
            MessageLog.e("PelriToView", "languageCode provider is not working");
        }
        JSONObject jsonObjectPost = new JSONObject();
        if (templateInfo != null && !templateInfo.isEmpty()) {
            try {
                // Each templateInfo key that also exists in templateData gets the templateData
                // value named by templateInfo's string, with a ${name} wrapper stripped to name;
                // e.g. templateInfo {title: "${headline}"} with templateData {title: "x",
                // headline: "Hi"} gives title "Hi". Keys of templateData not listed in
                // templateInfo are left out of the result.
                for (String k : templateInfo.keySet()) {
                    if (templateData.containsKey(k)) {
                        // 支持${} 方式
                        String mappingKey = templateInfo.getString(k);
                        if (!TextUtils.isEmpty(mappingKey)
                                && mappingKey.startsWith("${")
                                && mappingKey.endsWith("}")) {
                            mappingKey = mappingKey.substring(2, mappingKey.length() - 1);
                        }
                        jsonObjectPost.put(k, templateData.get(mappingKey));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure drops the partial mapping and uses templateData itself as the
                // result.
                jsonObjectPost = templateData;
            }
        } else {
            jsonObjectPost = templateData;
        }


        // Shared parameters are added after the mapping, so they overwrite mapped keys of the same
        // name, and the message fields below in turn overwrite both.
        jsonObjectPost.putAll(MessageViewRegistry.getSharedParams());

        // 过滤iconUrl 不正确
        if (jsonObjectPost.containsKey("iconUrl")) {
            String icon = jsonObjectPost.getString("iconUrl");
            // 过滤空的 icon or icon 不是以 http 开头的
            if (StringUtils.isEmpty(icon) || !icon.startsWith("http")) {
                jsonObjectPost.remove("iconUrl");
            }
        }


        // Message metadata is added only when the view object's tag is a MessageDO; sendTime and
        // readStatus become strings through concatenation, and currentTime is the render time in
        // milliseconds.
        if (messageVO.tag instanceof MessageDO) {
            MessageDO messageDO = (MessageDO) messageVO.tag;
            // fromAppKey is copied, in its toString form, only when bodyExt has that key.
            if (messageDO.bodyExt != null && messageDO.bodyExt.containsKey("fromAppKey")) {
                jsonObjectPost.put("fromAppKey", messageDO.bodyExt.get("fromAppKey").toString());
            }
            jsonObjectPost.put("messageId", messageDO.messageCode.getId());
            jsonObjectPost.put("receiverId", messageDO.receiverId);
            jsonObjectPost.put("sendTime", messageDO.sendTime + "");
            jsonObjectPost.put("readStatus", messageDO.readStatus + "");
            jsonObjectPost.put("senderId", messageVO.senderId);
            jsonObjectPost.put("cardType", messageVO.type);
            jsonObjectPost.put("currentTime", System.currentTimeMillis()+"");
        }

        // Per-card-type changes keyed by the numeric type from renderMessage; any other type gets
        // no extra step.
        switch (type) {
            case 10004:
                if(jsonObjectPost.containsKey("orderId")){
                    jsonObjectPost.put("orderIdOrigin", jsonObjectPost.getString("orderId"));
                }

                if (jsonObjectPost.containsKey("iconUrl")) {
                    String icon = jsonObjectPost.getString("iconUrl");
                    // 过滤空的 icon or icon 不是以 http 开头的
                    if (StringUtils.isEmpty(icon) || !icon.startsWith("http")) {
                        jsonObjectPost.remove("iconUrl");
                    }
                }
                break;
            case 200005:

                // Each field named here that holds a language-keyed JSON object, or its string
                // form, is replaced by the entry for the current language.
                localizeField(jsonObjectPost, "title", languageCode);
                localizeField(jsonObjectPost, "minOrderDesc", languageCode);

                break;
            case 10010:
                // Fixed labels come from string resources and overwrite same-named values from the
                // data.
                jsonObjectPost.put("totalStr", getContext().getString(ResourceIdsSecondary.totalLabel));
                jsonObjectPost.put("nameStr", getContext().getString(ResourceIdsSecondary.nameLabel));
                jsonObjectPost.put("phoneNumberStr", getContext().getString(ResourceIdsSecondary.phoneNumberLabel));
                jsonObjectPost.put("buttonStr", getContext().getString(ResourceIdsSecondary.buttonLabel));
                jsonObjectPost.put("addressStr", getContext().getString(ResourceIdsSecondary.addressLabel));
                jsonObjectPost.put("content", getContext().getString(ResourceIdsSecondary.contentText));

                // orderCount is read from the original templateData, not the mapped result, and
                // formatted into the item-count resource string.
                if (templateData.containsKey("orderCount")) {
                    jsonObjectPost.put("itemStr", getContext().getString(ResourceIdsSecondary.itemCountFormat, templateData.getString("orderCount")));
                }

                break;

            case 21002:
               localizeField(jsonObjectPost, "title", languageCode);
               localizeField(jsonObjectPost, "buttonLeftLabel", languageCode);
               localizeField(jsonObjectPost, "buttonRightLabel", languageCode);
               localizeField(jsonObjectPost, "itemStr", languageCode);
               localizeField(jsonObjectPost, "priceLabel", languageCode);
               break;
            case 200006:
                localizeField(jsonObjectPost, "title", languageCode);
                localizeField(jsonObjectPost, "urlTxt", languageCode);
                break;

            case 21001:
                localizeField(jsonObjectPost, "title", languageCode);
                // The product list is read from templateData as a JSON array string and stored
                // under list; an entry that is not a JSON object fails the cast, and
                // renderMessage's catch then logs the failure.
                String productListJsonStr = "productListJsonStr";
                if (templateData.containsKey(productListJsonStr)){
                    JSONArray jsonArray = JSON.parseArray(templateData.getString(productListJsonStr));
                    JSONArray newList = new JSONArray();
                    for (JSONObject js : (List<JSONObject>) (List) jsonArray) {
                        if (js.containsKey("prodUrlForAPP")) {
                            String value = js.getString("prodUrlForAPP");
                            if (!value.startsWith("http")) {
                                js.put("prodUrlForAPP", "https://" + js.getString("prodUrlForAPP"));
                            } else {
                                js.put("prodUrlForAPP", js.getString("prodUrlForAPP"));
                            }
                        }
                        newList.add(js);
                    }
                    jsonObjectPost.put("list", newList);
                }
                break;

        }

        return jsonObjectPost;
    }

    /**
     * Writes the localized string back under the field's own name.
     */
    public final void localizeField(JSONObject jsonObjectPost, String fieldName, String currentLanguageCode) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "221819488")) {
            $surgeon.surgeon$dispatch("221819488", new Object[]{this, jsonObjectPost, fieldName, currentLanguageCode});
            return;
        }
        copyNestedField(jsonObjectPost, fieldName, currentLanguageCode, fieldName);
    }

    /**
     * Reads sourceField as a JSON object, parsing it first when it is a string, and writes one of
     * its string values into targetField; an unparsable string, a value of another type or an
     * empty object leaves targetField unchanged.
     */
    public final void copyNestedField(JSONObject jsonObjectPost, String sourceField, String targetLanguage, String targetField) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1239024682")) {
            $surgeon.surgeon$dispatch("1239024682", new Object[]{this, jsonObjectPost, sourceField, targetLanguage, targetField});
            return;
        }
        Object contentField = jsonObjectPost.get(sourceField);

        JSONObject retObj = null;
        if (contentField instanceof String) {
            try {
                retObj = JSON.parseObject((String) contentField);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (contentField instanceof JSONObject) {
            retObj = (JSONObject) contentField;
        }

        if(retObj == null) return;

        // With no language given, or one the object lacks, the first key in the object's iteration
        // order is used; e.g. {"en": "Sale", "fr": "Solde"} with fr writes Solde, while with de it
        // writes the value of whichever key comes first.
        if(StringUtils.isEmpty(targetLanguage) || !retObj.containsKey(targetLanguage)) {
             if (!retObj.isEmpty()) {
                 jsonObjectPost.put(targetField, retObj.getString((String) retObj.keySet().toArray()[0]));
             }
        } else {
            if (retObj.containsKey(targetLanguage)) {
                jsonObjectPost.put(targetField, retObj.getString(targetLanguage));
            }
        }
    }

    /**
     * Renders templateData into the current dxRootView. On success the rendered view becomes
     * long-clickable with a listener that only logs and returns false, so the long press is not
     * consumed; render errors are logged from the result's error info, and thrown exceptions are
     * printed.
     */
    public void bindTemplateData(JSONObject templateData) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-276872844")) {
            $surgeon.surgeon$dispatch("-276872844", new Object[]{this, templateData});
            return;
        }
        try {
            DXResult<DXRootView> result = engineRouter.renderTemplate(dxRootView, templateData);
            if (result != null && !result.hasError()) {
                result.result.setLongClickable(true);
                result.result.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("PelriToView", "onLong click");
                        return false;
                    }
                });
            } else if (result != null) {
                Log.e("PelriToView", result.getDxError().dxErrorInfoList.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DXRootView getDxRootView() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-2132254443")) {
            return (DXRootView) $surgeon.surgeon$dispatch("-2132254443", new Object[]{this});
        }
        return dxRootView;
    }

    /**
     * The message's own type string serves as the numeric card type for renderMessage.
     */
    public void bindMessage(MessageVO vo) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1775766535")) {
            $surgeon.surgeon$dispatch("-1775766535", new Object[]{this, vo});
            return;
        }
        renderMessage(vo.type, vo);
    }

    /**
     * Requires loadTemplate to have set both dxRootView and templateItem; otherwise it logs and
     * returns. If the view is not bound, a new root view is created from templateItem, assigned
     * to dxRootView and shown in place of the current child.
     */
    public void renderMessage(String type, MessageVO vo) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1990036241")) {
            $surgeon.surgeon$dispatch("-1990036241", new Object[]{this, type, vo});
            return;
        }
        JSONObject templateData = JSON.parseObject(vo.templateData);
        JSONObject templateInfo = JSON.parseObject(vo.templateInfo);
        if (templateItem == null) {
            Log.e("PelriToView", "error, dxRootView: " + dxRootView + ", curItem: " + templateItem);
            return;
        }

        // After loadTemplate could not build the view, because the template was not yet available,
        // viewBound is false, so the view is built here from the recorded templateItem.
        if (!viewBound) {
            dxRootView = createRootView(templateItem);
            if (dxRootView != null) {
                showRootView();
            }
        }
        if (dxRootView == null) {
            Log.e("PelriToView", "create view error, dxRootView null");
            return;
        }

        // The flags are set before binding, so a later bind failure still leaves the view counted
        // as bound.
        renderPending = false;
        viewBound = true;

        try {
            // type must be a decimal integer; otherwise parseInt throws and the failure is only
            // logged, leaving the view bound but not given this message's data.
            int gg = Integer.parseInt(type);
            JSONObject response = buildTemplateData(gg, templateData, templateInfo, vo);
            bindTemplateData(response);
        } catch (Exception e) {
            Log.e("PelriToView", "bind failed", e);
        }
    }

    /**
     * Clears both flags so the next renderMessage builds a new root view; the current child and
     * dxRootView are kept.
     */
    public final void resetState(){
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1228423738")) {
            $surgeon.surgeon$dispatch("1228423738", new Object[]{this});
            return;
        }
        renderPending = false;
        viewBound = false;
    }

    public boolean renderPending = false;
    /**
     * True once a root view for templateItem has been created and shown; while it is true,
     * loadTemplate and renderMessage do not create the view again.
     */
    public boolean viewBound = false;

    /**
     * Returns early when a template equal to the current one (by DXTemplateItem.equals) is already
     * set and its view is bound, or is still not available locally. templateItem is recorded before
     * the fetch, so a repeated call with the same values does not ask for the download again while
     * it is pending, and builds the view once the template has arrived.
     */
    public void loadTemplate(@NonNull String type, String url, long version) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-434740249")) {
            $surgeon.surgeon$dispatch("-434740249", new Object[]{this, type, url, version});
            return;
        }
        DXTemplateItem target = new DXTemplateItem();
        target.name = type;
        target.version = version;
        target.templateUrl = url;

        // Skips the work when the same template is already bound, or when it still cannot be
        // fetched because an earlier call already asked for its download.
        if (templateItem != null && templateItem.equals(target) && (viewBound || engineRouter.fetchTemplate(target) == null)) {
            return;
        }
        templateItem = target;

        DXTemplateItem fetched = engineRouter.fetchTemplate(target);
        // A template not available locally is handed to downLoadTemplates as a one-item list, and
        // the flags are cleared so that renderMessage builds the view once it can be created.
        if (fetched == null) {
            List<DXTemplateItem> downloads = new ArrayList<>(1);
            downloads.add(target);
            engineRouter.downLoadTemplates(downloads);
            resetState();
            return;
        }

        // The view is built from the item returned by fetchTemplate, not from the requested
        // target.
        dxRootView = createRootView(fetched);
        if (dxRootView == null) {
            resetState();
            renderPending = false;
            viewBound = false;
            return;
        }

        renderPending = false;
        viewBound = true;
        showRootView();
    }

    /**
     * The params go to the existing root view at once and are stored for the next showRootView.
     */
    public void setPelriToLayoutParams(FrameLayout.LayoutParams pelriToLayoutParams) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-2032639967")) {
            $surgeon.surgeon$dispatch("-2032639967", new Object[]{this, pelriToLayoutParams});
            return;
        }
        if(this.dxRootView != null) {
            this.dxRootView.setLayoutParams(pelriToLayoutParams);
        }
        this.pelriToLayoutParams = pelriToLayoutParams;
    }

    public void setDxHandleClick(boolean dxHandleClick) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-2104260665")) {
            $surgeon.surgeon$dispatch("-2104260665", new Object[]{this, dxHandleClick});
            return;
        }
        this.dxHandleClick = dxHandleClick;
    }

    public void setEngineRouter(@NonNull PelriToEngineRouter engineRouter) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-154791922")) {
            $surgeon.surgeon$dispatch("-154791922", new Object[]{this, engineRouter});
            return;
        }
        this.engineRouter = engineRouter;
    }

    public void setExtraOnClickListener(View.OnClickListener extraOnClickListener) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1967117877")) {
            $surgeon.surgeon$dispatch("1967117877", new Object[]{this, extraOnClickListener});
            return;
        }
        this.extraOnClickListener = extraOnClickListener;
    }

    public void setExtraOnLongClickListener(View.OnLongClickListener extraOnLongClickListener) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1006522443")) {
            $surgeon.surgeon$dispatch("-1006522443", new Object[]{this, extraOnLongClickListener});
            return;
        }
        this.extraOnLongClickListener = extraOnLongClickListener;
    }

    /**
     * Shows dxRootView as this layout's only child, with the stored layout params when they are set.
     */
    private void showRootView() {
        // Removing all children first means that after each call the layout holds only the current
        // root view.
        removeAllViews();
        if (pelriToLayoutParams != null) {
            addView(dxRootView, pelriToLayoutParams);
        } else {
            addView(dxRootView);
        }
    }
}

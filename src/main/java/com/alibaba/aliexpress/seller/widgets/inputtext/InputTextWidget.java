/*
 * Provides a labelled text-input widget for a dynamic form that is driven by a JSON model.
 * setWidgetEntity turns the model's "inputRules" into InputRule objects. onCreateView inflates the
 * views and attaches a text watcher that passes every change to onValueChanged. bindData then
 * fills the views from the model. showInputDialog opens an editing dialog whose confirm button
 * runs checkRules over the rules in order; a rule may show a confirmation dialog and run the check
 * again. Values for "productName" and "stock" are also written to the shared WidgetValueCache.
 * onCreateView must run before bindData, which dereferences the view fields.
 */
package com.alibaba.aliexpress.seller.widgets.inputtext;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import sdk.seller.common.core.business.dynamic.framework.WidgetManager;
import sdk.seller.common.core.business.dynamic.framework.cache.WidgetValueCache;
import sdk.seller.common.core.business.dynamic.framework.widget.DynamicBaseWidget;
import sdk.seller.common.core.foundation.utils.text.ValueUtils;
import sdk.seller.common.core.foundation.log.LogUtil;
import sdk.ui.common.core.page.PageWidgetManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.business.dynamic.framework.basewidgets.CommInputDialog;
import com.global.seller.center.business.dynamic.framework.utlis.WarningDialog;
import com.global.seller.center.foundation.plugin.module.xpopup.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import sdk.ui.sellerbiz.main.app.src.res.AppResources;

public class InputTextWidget extends DynamicBaseWidget {

    private static final String logTag = InputTextWidget.class.getSimpleName();
    private TextView starView;
    private TextView nameView;
    private TextView subnameView;
    private EditText valueEdit;
    private View dividerView;
    private LinearLayout inputRootLayout;
    /**
     * Key read from the model in bindData; onValueChanged uses it to file the stock value in the
     * extend cache.
     */
    private String extendKey;
    /**
     * Filled by setWidgetEntity and checked in list order by checkRules.
     */
    private List<InputRule> rules = new ArrayList<InputRule>();
    private WidgetManager wm;
    private TextView leftHolderView;
    /**
     * Trimmed text of valueEdit, kept current by the text watcher, including after setText calls
     * made from code.
     */
    private String currentValue;
    /**
     * Model "key" stored by bindData; onValueChanged compares it with "stock".
     */
    private String key;

    public InputTextWidget(Context context, WidgetClickListener listener) {
        super(context, "title", listener);
    }

    /**
     * Returns true only when Double.parseDouble accepts the text; any failure, including null
     * input, is logged and gives false.
     */
    private boolean isNumeric(String strNum) {
        try {
            Double.parseDouble(strNum);
            return true;
        } catch (Exception ex) {
            LogUtil.logException(logTag, ex);
            return false;
        }
    }

    /**
     * Both buttons dismiss the dialog first, then report false for the negative button and true
     * for the positive one. If the dialog is cancelled in another way, neither reports, so the
     * listener is not called.
     */
    private void showRuleDialog(final RuleViews views, final InputRule rule, final CheckRulesListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dlg = builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onResult(false);
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onResult(true);
            }
        }).setTitle(rule.title).setMessage(rule.message).create();
        dlg.show();
    }

    /**
     * The rule parameter is either a literal number or a key into the model's "inputRuleParams"
     * object. For example, "100" gives 100.0, while a key such as "maxStock" with inputRuleParams
     * {"maxStock":"50"} gives 50.0 after a logged parse failure on the key itself. If
     * "inputRuleParams" is absent, this throws to the caller.
     */
    public Double getRuleParamValue(String ruleParam) {
        Double value = parseNumber(ruleParam);
        if (value != null) {
            return value;
        }
        JSONObject model = (JSONObject)widgetEntity.data.model;
        JSONObject params = model.getJSONObject("inputRuleParams");
        String pval = params.getString(ruleParam);
        return parseNumber(pval);
    }

    /**
     * Only when the widget key is "stock" and extendKey is non-empty is the value also stored in
     * the extend cache under extendKey and key; every other widget just keeps it locally.
     */
    public void onValueChanged(String value) {
        currentValue = value;
        if (TextUtils.equals("stock", key) && !TextUtils.isEmpty(extendKey)) {
            WidgetValueCache.getInstance().putExtendValue(extendKey,key,currentValue);
        }
    }

    /**
     * Returns null instead of throwing so callers can tell text that is not a number from a real
     * value; null input also lands here.
     */
    public Double parseNumber(String number) {
        try {
            return Double.parseDouble(number);
        } catch (Exception ex) {
            LogUtil.logException(logTag, ex);
            return null;
        }
    }

    @Override
    public void bindData() {
        LogUtil.debug("dynamic_fw", logTag, "bindData()");
        // The superclass binds first; everything after reads the same model.
        super.bindData();
        try {
            // Any exception below stops binding and is logged, leaving the remaining views as
            // they were.
            final JSONObject model = (JSONObject) widgetEntity.data.model;
            extendKey = model.getString("extendKey");
            String text = model.getString("text");
            nameView.setText(text);
            String defaultText = model.getString("value");
            valueEdit.setText(defaultText);
            String inputType = model.getString("inputType");
            // Only the exact value "number" changes the keyboard type; any other value keeps the
            // layout's default input type.
            if (TextUtils.equals(inputType, "number")) {
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // An absent "disable" leaves the enabled state as it was.
            Boolean disable = model.getBoolean("disable");
            if (disable != null) {
                valueEdit.setEnabled(!disable);
            }
            // The divider shows only when the style supplies an underline color.
            if (TextUtils.isEmpty(widgetEntity.style.underline_color)) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            String hint = model.getString("inputHint");
            String value = model.getString("value");
            String leftHolder = model.getString("leftHolder");
            valueEdit.setText(value);
            valueEdit.setHint(hint);
            // The input row is hidden when both value and hint are empty. Nothing here makes it
            // visible again on a later bind.
            if (TextUtils.isEmpty(value) && TextUtils.isEmpty(hint)) {
                inputRootLayout.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(leftHolder)) {
                leftHolderView.setVisibility(View.GONE);
            } else {
                leftHolderView.setText(leftHolder);
                leftHolderView.setVisibility(View.VISIBLE);
            }
            String subname = model.getString("subname");
            // A null subname keeps the previous text; an empty string still clears it.
            if (subname != null) {
                subnameView.setText(subname);
            }
            final String keyValue = model.getString("key");
            key = keyValue;
            // The product name is cached with its value at bind time only; later edits do not
            // update that cache entry here.
            if (TextUtils.equals(keyValue, "productName")) {
                WidgetValueCache.getInstance().putValue("productName", value);
            }
            // A null required flag counts as not required, so the star is hidden.
            Boolean required = widgetEntity.required;
            if (required == null || !required) {
                starView.setVisibility(View.GONE);
            } else {
                starView.setVisibility(View.VISIBLE);
            }
            subnameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a "stock" widget opens the stock dialog; for other keys the tap does
                    // nothing in this listener.
                    if (TextUtils.equals(keyValue, "stock")) {
                        final CommInputDialog dialog = new CommInputDialog(context,
                                context.getResources().getString(AppResources.StringResources.stock_modify_dialog_title),
                                context.getResources().getString(AppResources.StringResources.stock_modify_dialog_content),
                                context.getResources().getString(AppResources.StringResources.stock_modify_dialog_hint),
                                null);
                        dialog.setRightBtnListener(new CommInputDialog.OnRightBtnClicked() {
                            @Override
                            public void onConfirm(final String value) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Only the exact string "0" asks for a second confirmation; "00"
                                // or "0.0" are applied at once by the else branch.
                                if (TextUtils.equals(value, "0")) {
                                    final WarningDialog warningDialog = new WarningDialog(context,
                                            context.getResources().getString(AppResources.StringResources.spu_product_stock_comfirm_alert),
                                            context.getResources().getString(AppResources.StringResources.spu_product_stock_comfirm_message));
                                    warningDialog.setOnRightBtnClicked(new WarningDialog.OnRightBtnClicked() {
                                        @Override
                                        public void onConfirm() {
                                            // setText also fires the text watcher, so currentValue
                                            // and any extend cache entry follow the new stock
                                            // value.
                                            valueEdit.setText(value);
                                            if (warningDialog.isShowing()) {
                                                warningDialog.dismiss();
                                            }
                                            WidgetValueCache.getInstance().putValue("stock", value);
                                        }

                                        // Declining the warning leaves the edit text and the cache
                                        // unchanged.
                                        @Override
                                        public void onLeftBtnClicked() {

                                        }
                                    });
                                    warningDialog.show();
                                } else {
                                    valueEdit.setText(value);
                                    WidgetValueCache.getInstance().putValue("stock", value);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }
    }

    @Override
    public void showInputDialog(final JSONObject attrs, BaseWidget.OnActionListener l) {
        super.showInputDialog(attrs, l);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        View dialogView = View.inflate(context, AppResources.LayoutResources.widget_dialog_input, null);
        final View inputLayout = dialogView.findViewById(AppResources.IdResources.layout_input);
        TextView titleView = (TextView) dialogView.findViewById(AppResources.IdResources.tv_title);
        TextView contentView = (TextView) dialogView.findViewById(AppResources.IdResources.tv_content);
        TextView tipPrefixView = (TextView) dialogView.findViewById(AppResources.IdResources.tv_tipprefix);
        final EditText inputEdit = (EditText) dialogView.findViewById(AppResources.IdResources.et_num);
        final TextView tipsView = (TextView) dialogView.findViewById(AppResources.IdResources.tv_tips);
        TextView leftBtn = (TextView) dialogView.findViewById(AppResources.IdResources.tv_left_btn);
        TextView rightBtn = (TextView) dialogView.findViewById(AppResources.IdResources.tv_right_btn);

        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Not cancelable, so back or an outside tap do not close it; only the two buttons do.
        alertDialog.setCancelable(false);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.g(inputEdit);
            }
        });

        String title = attrs.getString("title");
        String msg = attrs.getString("msg");
        JSONObject model = (JSONObject) widgetEntity.data.model;
        String hint = model.getString("inputHint");
        String inputPrefix = model.getString("inputPrefix");

        titleView.setText(title);
        contentView.setText(msg);
        inputEdit.setHint(hint);
        tipPrefixView.setText(inputPrefix);

        // Cancel closes the dialog without touching valueEdit.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    LogUtil.logException(logTag, e);
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The rules run while the dialog stays open. A passing check closes it and
                    // copies the trimmed input into valueEdit.
                    RuleViews views = new RuleViews();
                    views.container = inputLayout;
                    views.input = inputEdit;
                    views.tips = tipsView;
                    // The listener can be called more than once for one tap. A dialog rule reports
                    // false at once, then reports again after the user answers the rule dialog.
                    // Only a true result closes this dialog.
                    checkRules(views, new CheckRulesListener() {
                        @Override
                        public void onResult(boolean allCheckPassed) {
                            if (allCheckPassed) {
                                alertDialog.dismiss();
                                valueEdit.setText(inputEdit.getText().toString().trim());
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.logException(logTag, e);
                }

            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Treats the model's "subname" entry as an object holding an "action" and passes that to
        // handleEvent. If the entry or its action is missing, the exception is not caught here.
        if (v == subnameView) {
            JSONObject model = (JSONObject)widgetEntity.data.model;

            JSONObject attrs = model.getJSONObject("subname");
            JSONObject action = attrs.getJSONObject("action");
            this.handleEvent(action, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LogUtil.debug("dynamic_fw", logTag, "onCreateView()");
        rootView = inflater.inflate(AppResources.LayoutResources.input_text_widget, null);
        wm = new PageWidgetManager(context, new WidgetClickListener() {
            @Override
            public void onClick(final View view, Object object, final int moduleIndex) {
            }
        }, new IAllNetworkTasksFinishCallback() {
            @Override
            public void onAllNetworkTasksFinished() {
            }
        });
        starView = (TextView) rootView.findViewById(AppResources.IdResources.tv_star);
        nameView = (TextView)rootView.findViewById(AppResources.IdResources.tv_name);
        subnameView = (TextView)rootView.findViewById(AppResources.IdResources.tv_subname);
        valueEdit = (EditText) rootView.findViewById(AppResources.IdResources.et_value);
        dividerView = rootView.findViewById(AppResources.IdResources.divider_line);
        inputRootLayout = (LinearLayout) rootView.findViewById(AppResources.IdResources.ll_input_root);
        leftHolderView = (TextView) rootView.findViewById(AppResources.IdResources.ev_left);
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes trimmed text on every change, so " 12 " is stored as "12".
                onValueChanged(valueEdit.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The superclass is called only after all view fields are set, and rootView is returned as
        // the widget's view.
        super.onCreateView(inflater, container);
        return rootView;
    }

    @Override
    public void setWidgetEntity(WidgetEntity entity) {
        // The model is read after the superclass has taken the entity.
        super.setWidgetEntity(entity);

        JSONObject model = (JSONObject)widgetEntity.data.model;
        JSONArray inputRules = model.getJSONArray("inputRules");
        // An absent or empty rules array leaves the list as it is. Rules are appended without
        // clearing, so a second call adds a second copy of each rule.
        if (inputRules != null && !inputRules.isEmpty()) {
            for (int i = 0; i < inputRules.size(); ++i) {
                JSONObject modal = inputRules.getJSONObject(i);
                InputRule rule = new InputRule();
                rule.rule = modal.getString("rule");
                rule.ruleParam = modal.getString("ruleParam");
                rule.type = modal.getString("type");
                rule.title = modal.getString("title");
                rule.message = modal.getString("msg");
                rule.allowSubmitWhenCheckNotPass=modal.getString("allowSubmitWhenCheckNotPass");
                // Every rule starts unconfirmed; only confirming its dialog in checkRules sets
                // this to true.
                rule.checkPassed = false;
                rules.add(rule);
            }
        }
    }

    /**
     * Checks the rules in list order and stops at the first failure of a "tips" rule or of a
     * dialog rule not yet accepted. If nothing stops the loop, the input style is reset and true
     * is reported, which happens at once when there are no rules. A failing rule of any other type
     * is skipped.
     */
    public void checkRules(final RuleViews views, final CheckRulesListener listen) {
        String inputValue = views.input.getText().toString().trim();
        for (int i = 0; i < rules.size(); ++i) {
            boolean valid = true;
            final InputRule rule = rules.get(i);

            // "any" always fails, so its tips or dialog fires on every check regardless of the
            // input.
            if ("any".equals(rule.rule)) {
                valid = false;
            } else {
                Double numberValue = parseNumber(inputValue);
                Double rulerValue = getRuleParamValue(rule.ruleParam);
                // Input that is not a number, or a parameter that cannot be resolved, only logs a
                // warning and leaves valid true, so the rule passes. An unknown operator passes as
                // well.
                if (numberValue == null) {
                    LogUtil.warn(logTag, "input invalid: " + inputValue);
                } else if (rulerValue == null) {
                    LogUtil.warn(logTag, "cannot get ruleParam: " + rule.ruleParam);
                } else if (">".equals(rule.rule)) {
                    // Example: rule ">=" with param "1" and input "0" compares 0.0 >= 1.0, which
                    // is false; a "tips" rule then shows the tip and the error background and
                    // reports false.
                    valid = (numberValue > rulerValue);
                } else if (">=".equals(rule.rule)) {
                    valid = (numberValue >= rulerValue);
                } else if ("==".equals(rule.rule)) {
                    // Double.equals compares numeric values, so "5" and "5.0" both give 5.0 and
                    // are equal.
                    valid = numberValue.equals(rulerValue);
                } else if ("<=".equals(rule.rule)) {
                    valid = (numberValue <= rulerValue);
                } else if ("<".equals(rule.rule)) {
                    valid = (numberValue < rulerValue);
                }
            }
            
            if (!valid) {
                if ("tips".equals(rule.type)) {
                    views.tips.setVisibility(View.VISIBLE);
                    views.container.setBackgroundResource(AppResources.DrawableResources.edit_error_bg);
                    listen.onResult(false);
                    return;
                } else if ("dialog".equals(rule.type)) {
                    // A dialog rule is skipped only when the user has already accepted it and the
                    // rule also allows submitting; otherwise its dialog is shown again.
                    if (rule.checkPassed && (rule.isSubmitAllowed())) {
                        LogUtil.warn(logTag, "user confirmed for rule: " + rule.rule + " " + rule.ruleParam);
                    } else {
                        // The tip and error background are cleared before the dialog appears, so
                        // only the dialog signals this rule.
                        views.tips.setVisibility(View.GONE);
                        views.container.setBackgroundResource(AppResources.DrawableResources.edit_bg);
                        // confirming the dialog marks the rule as passed and runs the check again
                        showRuleDialog(views, rule, new CheckRulesListener() {
                            public void onResult(boolean allCheckPassed) {
                                if (allCheckPassed) {
                                    rule.checkPassed = true;
                                    checkRules(views, listen);
                                    return;
                                }
                                listen.onResult(false);
                            }
                        });
                        // The caller gets false right away while the dialog is open; the dialog's
                        // answer later leads either to a full new check or to another false.
                        listen.onResult(false);
                        return;
                    }
                }
            }
        }
        // Reached only when no rule stopped the loop.
        views.tips.setVisibility(View.GONE);
        views.container.setBackgroundResource(AppResources.DrawableResources.edit_bg);
        listen.onResult(true);
    }

    public String getCurrentValue() {
        return currentValue;
    }

    /**
     * Groups the dialog's input box, its container and its tip view so that checkRules can read
     * the input and change their error styling.
     */
    public static class RuleViews {
        public View container;
        public EditText input;
        public TextView tips;
    }

    /**
     * One entry of the model's "inputRules": an operator or "any", a literal or keyed parameter, a
     * result type ("tips" or "dialog"), dialog text, and a submit flag. Nothing here resets
     * checkPassed once it is true.
     */
    public static class InputRule {
        public String rule;
        public String ruleParam;
        public String type;
        public String title;
        public String message;
        public String allowSubmitWhenCheckNotPass;

        /**
         * Null or empty text means false; otherwise the result is whatever ValueUtils.parseBoolean
         * gives for the text.
         */
        public boolean isSubmitAllowed() {
            if(TextUtils.isEmpty(allowSubmitWhenCheckNotPass)) {
                return false;
            }
            return ValueUtils.parseBoolean(allowSubmitWhenCheckNotPass);
        }

        public boolean checkPassed;
    }

    /**
     * Reports the outcome of checkRules; as noted there, one check can report more than once.
     */
    public interface CheckRulesListener {
        void onResult(boolean allCheckPassed);
    }
}

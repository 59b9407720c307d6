/*
 * Collects up to four search criteria (order number, product name, buyer name, waybill number) and
 * opens the search result page with them as query parameters. Each input has a clear icon driven
 * by two listeners. A text watcher shows it whenever the trimmed text is non-empty, and a focus
 * listener shows it only while the field is focused and non-empty. Text changes also schedule a
 * check through a Handler, which enables the search button when any field has non-blank text.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bralelix.service.utils.StringUtils;
import app.seller.resources.shared.common.base.generated.AppResources;
import base.seller.center.foundation.kit.log.LogUtil;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseFragment;
import com.global.seller.center.middleware.core.nav.Dragon;

/**
 * 搜索输入页面的Fragment
 */
public class OrderSearchInputFragment extends AeBaseFragment implements View.OnClickListener {
    private EditText orderNumEdit;
    private EditText productNameEdit;
    private EditText buyerNameEdit;
    private EditText logisticsEdit;

    private ImageView clearOrderNumView;
    private ImageView clearProductNameView;
    private ImageView clearBuyerNameView;
    private ImageView clearLogisticsView;

    /**
     * Posts the button check back to the thread that built the fragment; checkWhat identifies that
     * one kind of message.
     */
    private Handler handler;
    private final int checkWhat = 1;

    public OrderSearchInputFragment() {
        // The no-argument Handler binds to the looper of the constructing thread. The fragment
        // must therefore be created on a thread with a looper, normally the main thread, where it
        // can touch the views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == checkWhat) {
                    checkBtnEnable();
                }
            }
        };
    }

    public static OrderSearchInputFragment newInstance() {
        return new OrderSearchInputFragment();
    }

    /**
     * Each field is trimmed, so surrounding spaces never reach the query. Blank fields still add
     * their parameter with an empty value. The four parameter names match those read by
     * OrderSearchResultListActivity.
     */
    private void navigateToResult() {
        String orderNum = this.orderNumEdit.getText().toString().trim();
        String productName = this.productNameEdit.getText().toString().trim();
        String buyerName = this.buyerNameEdit.getText().toString().trim();
        String logistics = this.logisticsEdit.getText().toString().trim();

        String resultUrl =
                "https://seller-app.example/ae/order/searchresult";

        Dragon.navigation(getActivity(), resultUrl).
                appendQueryParameter("orderId", StringUtils.nullToEmpty(orderNum)).
                appendQueryParameter("productName", StringUtils.nullToEmpty(productName)).
                appendQueryParameter("buyerName", StringUtils.nullToEmpty(buyerName)).
                appendQueryParameter("logisticsNum", StringUtils.nullToEmpty(logistics)).
                start();
    }

    /**
     * 清空输入框的内容
     */
    public void clearInputs() {
        // Setting text fires each field's SearchTextWatcher, which hides its clear icon and
        // reschedules the button check, so the search button ends up disabled shortly after a
        // clear.
        this.orderNumEdit.setText("");
        this.productNameEdit.setText("");
        this.buyerNameEdit.setText("");
        this.logisticsEdit.setText("");
    }

    @Override
    public void onClick(View view) {
        // Compares by identity against the views registered in onCreateView. The search button and
        // all four clear icons share this one listener.
        if (view == this.searchButton) {
            navigateToResult();
        } else if (view == this.clearOrderNumView) {
            this.orderNumEdit.setText("");
        } else if (view == this.clearProductNameView) {
            this.productNameEdit.setText("");
        } else if (view == this.clearBuyerNameView) {
            this.buyerNameEdit.setText("");
        } else if (view == this.clearLogisticsView) {
            this.logisticsEdit.setText("");
        }
    }

    private Button searchButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setTitle(getString(AppResources.StringResources.order_search_title));

        // Inflated without a parent, so layout parameters declared on the root are not applied
        // from a container.
        ViewGroup viewGroup = (ViewGroup)inflater.inflate(AppResources.LayoutResources.order_search_input, null, false);
        this.orderNumEdit = (EditText) viewGroup.findViewById(AppResources.IdResources.et_ordernum);
        this.productNameEdit = (EditText) viewGroup.findViewById(AppResources.IdResources.et_productname);
        this.buyerNameEdit = (EditText) viewGroup.findViewById(AppResources.IdResources.et_buyername);
        this.logisticsEdit = (EditText) viewGroup.findViewById(AppResources.IdResources.et_logistics);

        // 清除按钮
        this.clearOrderNumView = (ImageView)viewGroup.findViewById(AppResources.IdResources.iv_clear_ordernum);
        this.clearProductNameView = (ImageView)viewGroup.findViewById(AppResources.IdResources.iv_clear_productname);
        this.clearBuyerNameView = (ImageView)viewGroup.findViewById(AppResources.IdResources.iv_clear_buyername);
        this.clearLogisticsView = (ImageView)viewGroup.findViewById(AppResources.IdResources.iv_clear_logistics);

        // 搜索按钮
        this.searchButton = (Button)viewGroup.findViewById(AppResources.IdResources.btn_ordersearch);

        // 初始默认隐藏清除按钮
        this.clearOrderNumView.setVisibility(View.GONE);
        this.clearProductNameView.setVisibility(View.GONE);
        this.clearBuyerNameView.setVisibility(View.GONE);
        this.clearLogisticsView.setVisibility(View.GONE);

        this.clearOrderNumView.setOnClickListener(this);
        this.clearProductNameView.setOnClickListener(this);
        this.clearBuyerNameView.setOnClickListener(this);
        this.clearLogisticsView.setOnClickListener(this);

        // 监听EditText输入
        this.orderNumEdit.addTextChangedListener(new SearchTextWatcher(this.orderNumEdit, this.clearOrderNumView));
        this.productNameEdit.addTextChangedListener(new SearchTextWatcher(this.productNameEdit, this.clearProductNameView));
        this.buyerNameEdit.addTextChangedListener(new SearchTextWatcher(this.buyerNameEdit, this.clearBuyerNameView));
        this.logisticsEdit.addTextChangedListener(new SearchTextWatcher(this.logisticsEdit, this.clearLogisticsView));

        // 设置focus
        this.orderNumEdit.setOnFocusChangeListener(new ClearOnFocusListener(this.orderNumEdit, this.clearOrderNumView));
        this.productNameEdit.setOnFocusChangeListener(new ClearOnFocusListener(this.productNameEdit, this.clearProductNameView));
        this.buyerNameEdit.setOnFocusChangeListener(new ClearOnFocusListener(this.buyerNameEdit, this.clearBuyerNameView));
        this.logisticsEdit.setOnFocusChangeListener(new ClearOnFocusListener(this.logisticsEdit, this.clearLogisticsView));

        // The button's starting enabled state comes from the layout, since checkBtnEnable only
        // runs after the first text change.
        this.searchButton.setOnClickListener(this);

        return viewGroup;
    }

    /**
     * Enables search when at least one field has text after trimming. A field of only spaces
     * counts as empty, so three spaces in every field leaves the button disabled.
     */
    private void checkBtnEnable() {
        LogUtil.debug(logTag, "checkBtnEnable");

        String orderNum = this.orderNumEdit.getText().toString().trim();
        String productName = this.productNameEdit.getText().toString().trim();
        String buyerName = this.buyerNameEdit.getText().toString().trim();
        String logistics = this.logisticsEdit.getText().toString().trim();

        this.searchButton.setEnabled(!TextUtils.isEmpty(orderNum)
                || !TextUtils.isEmpty(productName)
                || !TextUtils.isEmpty(buyerName)
                || !TextUtils.isEmpty(logistics));
    }

    @Override
    public String getPage() {
        return "OrderSearch";
    }

    /**
     * 监听EditText输入，设置各个输入框右侧的X按钮显示与隐藏
     */
    public class SearchTextWatcher implements TextWatcher {
        private EditText editText;
        private ImageView clearView;

        public SearchTextWatcher(EditText editText, ImageView clearView) {
            this.editText = editText;
            this.clearView = clearView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
            LogUtil.debug(logTag, "onTextChanged");

            // Removing the pending message before posting a new one debounces typing: keystrokes
            // less than 50 ms apart produce a single check, 50 ms after the last one.
            OrderSearchInputFragment.this.handler.removeMessages(checkWhat);
            OrderSearchInputFragment.this.handler.sendEmptyMessageDelayed(checkWhat, 50);

            /**
             * 显示或隐藏清除按钮
             */
            String editStr = this.editText.getText().toString().trim();
            // Whitespace-only text hides the icon. This runs whether or not the field has focus,
            // so text set from code updates the icon as well.
            this.clearView.setVisibility(TextUtils.isEmpty(editStr) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 位于EditText右侧的X按钮的显示与隐藏控制
     */
    public class ClearOnFocusListener implements View.OnFocusChangeListener {
        private EditText editText;
        private ImageView clearView;

        public ClearOnFocusListener(EditText editText, ImageView clearView) {
            this.editText = editText;
            this.clearView = clearView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String editStr = this.editText.getText().toString().trim();
            // Uses the field's own focus state rather than the hasFocus argument; the listener is
            // set on that same field, so the two agree. Losing focus always hides the icon, even
            // when text is present.
            this.clearView.setVisibility(this.editText.hasFocus()&&!TextUtils.isEmpty(editStr) ? View.VISIBLE : View.GONE);
        }
    }
}

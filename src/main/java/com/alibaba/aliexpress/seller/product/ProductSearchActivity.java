/*
 * Search page for products. onCreate reads a SearchField description from the intent extra "data",
 * builds a dropdown of searchable fields from it and then waits for the keyboard's search action.
 * Each search writes the typed text under the selected field's key into the configured API params,
 * calls the configured API and stores the returned widgets in spuList, which ListAdapter renders
 * as product rows. selectedIndex changes only when a dropdown entry is picked, and it decides
 * which field key the next search uses. spuList is shared by the request callbacks and the
 * adapter, so each change to it is followed by notifyDataSetChanged.
 */
package com.alibaba.aliexpress.seller.product;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import modules.seller.product.app.main.ui.res.AppResources;
import modules.center.base.core.business.dynamic.widgets.ProductResources;
import modules.center.base.core.business.dynamic.widgets.util.DescViews;
import app.shared.core.modules.framework.params.ParamBuilder;
import base.common.app.core.foundation.config.NavConfig;
import lib.system.ui.StatusBarUtil;

import com.alibaba.aliexpress.seller.widgets.spulist.SPUItemEntity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.phenix.intf.Phenix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品搜索
 */
public class ProductSearchActivity extends AbsBaseActivity implements View.OnClickListener {
    private static final String TAG = ProductSearchActivity.class.getSimpleName();

    private ViewGroup rootView;

    /**
     * APP 当前状态视觉图中左边的搜索类型
     */
    private TextView searchType;
    /**
     * 搜索输入框
     */
    private EditText editText;
    /**
     * 清除文字按钮
     */
    private ImageView clearButton;
    /**
     * "取消"按钮
     */
    private TextView cancelButton;
    private ListView listView;
    private ListAdapter adapter;
    /**
     * Overlay shown by tapping searchType and hidden by tapping it or by picking a field; the
     * field entries themselves are added to typeList.
     */
    private View dropdownContainer;
    /**
     * 用于显示正在搜索中的提示语
     */
    private TextView searchingText;
    /**
     * 用于显示无搜索结果的提示语
     */
    private TextView noResultText;
    /**
     * 用于做搜索类型弹框
     */
    private LinearLayout typeList;

    /**
     * Current search results. It is null before the first search and while a search is in flight,
     * and ListAdapter counts null as zero rows.
     */
    private List<SPUItemEntity> spuList;

    /**
     * If this ends up null, no dropdown is built and the search action is refused.
     */
    private ProductListEntity.SearchField searchField;

    /**
     * 当前搜索类型在列表里的索引
     */
    private int selectedIndex = 0;

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, and it closes the page.
        if (v == cancelButton) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate; together with the root padding below, this lets the
        // content start under the transparent status bar.
        setTransparentStatusBar();

        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.product_search_layout);

        rootView = findViewById(AppResources.IdResources.root_view);
        //因为是沉浸式状态栏风格，所以需要预留出状态栏高度出来
        rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        searchType = findViewById(AppResources.IdResources.search_type);
        editText = findViewById(AppResources.IdResources.edit_text);
        clearButton = findViewById(AppResources.IdResources.clear_btn);
        cancelButton = findViewById(AppResources.IdResources.cancel_btn);
        listView = findViewById(AppResources.IdResources.list_view);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        dropdownContainer = findViewById(AppResources.IdResources.dropdown_container);
        searchingText = findViewById(AppResources.IdResources.searching);
        noResultText = findViewById(AppResources.IdResources.no_result);
        typeList = findViewById(AppResources.IdResources.type_list);

        String data = getIntent().getStringExtra("data");
        searchField = JSON.parseObject(data, ProductListEntity.SearchField.class);

        // With no fields, searchType keeps the text from the layout and gets no click handler, so
        // the dropdown can never open.
        if (searchField != null && searchField.fields != null && searchField.fields.size() > 0) {
            searchType.setText(searchField.fields.get(0).title);

            searchType.setOnClickListener(view -> showDropdown(view));

            // 动态根据动态化数据创建分类条目
            final int size = searchField.fields.size();
            // Each field becomes an inflated TextView in typeList. For three fields the list holds
            // item, line, item, line, item, so separators sit only between entries.
            for (int i=0; i<size; ++i) {
                final ProductListEntity.SearchField.Field field = searchField.fields.get(i);
                final TextView view = (TextView)LayoutInflater.from(typeList.getContext()).inflate(AppResources.LayoutResources.product_search_dropdown_item_layout, typeList, false);
                view.setText(field.title);
                // finalI captures the loop index for the lambda, so the tapped entry sets
                // selectedIndex to its own position.
                final int finalI = i;
                view.setOnClickListener(view1 -> onFieldSelected(finalI, field, view1));

                typeList.addView(view);

                if (i < size - 1) {
                    //添加分隔线
                    View line = new View(typeList.getContext());
                    line.setBackgroundColor(0xFFF2F2F2);
                    // A full-width plain view 1 pixel high draws the separator.
                    typeList.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
        }

        // Focus and the keyboard are requested at start so the user can type straight away.
        editText.requestFocus();
        showInputMethod();

        dropdownContainer.setOnClickListener(view -> hideDropdown(view));

        clearButton.setOnClickListener(view -> clearText(view));

        cancelButton.setOnClickListener(this);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions fall through to return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String str = editText.getText().toString();
                    // Empty text or a missing configuration leaves the action unhandled, and no
                    // request is sent.
                    if (TextUtils.isEmpty(str) || searchField == null) {
                        return false;
                    }

                    editText.clearFocus();
                    //用户输入的时候肯定无搜索结果了，所以隐藏相关提示语即可
                    noResultText.setVisibility(View.GONE);

                    // 每次点击搜索都对 SPU 列表的旧数据进行清空，及时刷新列表 UI
                    spuList = null;
                    adapter.notifyDataSetChanged();

                    // For the input abc this shows the searching prompt followed by "abc" ... in
                    // quotes.
                    searchingText.setText(getString(AppResources.StringResources.product_search_searching) + " \"" + str + "\" ...");
                    searchingText.setVisibility(View.VISIBLE);
                    // 根据所选分类的 key 字段拿到 url 数据
                    Map<String, String> renderMap = new HashMap<>();
                    // The cast returns the same object that searchField holds, so the put below
                    // changes the shared configuration. For example, with fields keyed title and
                    // id, searching under title and then under id would otherwise send both keys.
                    JSONObject params = (JSONObject) searchField.searchApi.apiParams;
                    params.put(searchField.fields.get(selectedIndex).key, str);
                    // The params are serialized here, before the key is removed, so the request
                    // still carries the search term.
                    renderMap.put("params", params.toString());
                    // 注意，这里必须马上把 key 参数及时清除（后续拿传入的 key 要用的）
                    params.remove(searchField.fields.get(selectedIndex).key);

                    // Common parameters are added to the same map that is sent to the API named in
                    // searchField.searchApi.
                    ParamBuilder.addCommonParams(renderMap);
                    NetUtil.request(searchField.searchApi.apiName, renderMap, new AbsMtopListener() {
                        @Override
                        public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject dataObj) {
                            searchingText.setVisibility(View.GONE);
                            // The rows come from the "widgets" string inside the "model" object of
                            // the response data.
                            spuList = JSON.parseArray(dataObj.optJSONObject("model").optString("widgets"), SPUItemEntity.class);
                            adapter.notifyDataSetChanged();
                            // An empty or missing list shows the no-result text for the term
                            // captured in str, which is the text that was actually searched.
                            if (spuList == null || spuList.size() == 0) {
                                showNoResultFor(str);
                            }
                        }

                        @Override
                        public void onResponseError(String retCode, String retMsg, org.json.JSONObject dataObj) {
                            searchingText.setVisibility(View.GONE);
                            // Errors are shown the same way as an empty result.
                            showNoResultFor(str);
                        }
                    });

                    hideInputMethod();

                    // Returning true marks the search action as handled.
                    return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE hides the button but keeps its space in the layout. clearText relies
                // on this watcher to hide the button again after it empties the text.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideInputMethod() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showDropdown(View view) {
        dropdownContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only the next search uses the new index; results already on screen stay as they are.
     */
    private void onFieldSelected(int index, ProductListEntity.SearchField.Field field, View view) {
        selectedIndex = index;
        searchType.setText(field.title);
        dropdownContainer.setVisibility(View.GONE);
    }

    private void hideDropdown(View view) {
        dropdownContainer.setVisibility(View.GONE);
    }

    private void clearText(View view) {
        editText.setText("");
    }

    /**
     * The no-result string is a format pattern, and its placeholder receives the searched text.
     */
    private void showNoResultFor(String key) {
        String str = String.format(getString(AppResources.StringResources.product_search_no_result), key);
        noResultText.setText(str);
        noResultText.setVisibility(View.VISIBLE);
    }

    private void showInputMethod() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, 0);
        }
    }

    /**
     * Cached child views of one product row. They are stored as the row's tag so recycled rows
     * skip findViewById.
     */
    public class ItemViewHolder {
        public TextView title;
        public View topSeparator;
        public ImageView expandIcon;
        public ImageView icon;
        public TextView category;
        public LinearLayout tagContainer;
        public LinearLayout descContainer;
        public LinearLayout skuList;
    }

    public class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return spuList == null ? 0 : spuList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A null view means no recycled row is available, so a new one is inflated and its
            // holder is attached.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(ProductResources.LayoutResources.product_spu_item_layout, null);
                ItemViewHolder viewHolder = new ItemViewHolder();
                viewHolder.title = view.findViewById(ProductResources.IdResources.title);
                viewHolder.topSeparator = view.findViewById(ProductResources.IdResources.top_separator_line);
                viewHolder.expandIcon = view.findViewById(ProductResources.IdResources.iv_expend);
                viewHolder.icon = view.findViewById(ProductResources.IdResources.iv_icon);
                viewHolder.tagContainer = view.findViewById(ProductResources.IdResources.tag_container);
                viewHolder.descContainer = view.findViewById(ProductResources.IdResources.desc_container);
                viewHolder.skuList = view.findViewById(ProductResources.IdResources.sku_list);
                viewHolder.category = view.findViewById(ProductResources.IdResources.product_category);
                view.setTag(viewHolder);
            }

            ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();

            // The shared row layout has parts that this page never shows, so they are hidden on
            // every bind.
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.topSeparator.setVisibility(View.GONE);
            viewHolder.expandIcon.setVisibility(View.GONE);
            viewHolder.skuList.setVisibility(View.GONE);

            SPUItemEntity entity = spuList.get(i);
            Phenix.instance().with(viewGroup.getContext()).load(entity.data.model.icon).into(viewHolder.icon);
            viewHolder.category.setText(entity.data.model.category);
            // 动态数据转换成视图更新
            viewHolder.descContainer.removeAllViews();
            List<SPUItemEntity.Data.Model.Desc> desc = entity.data.model.desc;
            if (desc != null && desc.size() > 0) {
                for (int j=0; j<desc.size(); ++j) {
                    SPUItemEntity.Data.Model.Desc descItem = desc.get(j);
                    // A missing style gives no text color and non-bold text. The last argument is
                    // true for every desc entry except the last; with three entries it is true,
                    // true, false.
                    View descView = DescViews.create(viewGroup.getContext(), descItem.value, descItem.style != null ? descItem.style.textColor : null, descItem.style != null ? descItem.style.isBold : false, j < desc.size() - 1);
                    viewHolder.descContainer.addView(descView);
                }
            }

            // A new click listener is set on each bind so that a recycled row acts on its current
            // entity.
            view.setOnClickListener(v -> {
                // 防止连续点击，1 秒后恢复可点击
                v.setEnabled(false);
                v.postDelayed(()->v.setEnabled(true),1000);
                //下面代码亦可改写在基础组件的action的点击回调中，这边先这样写
                SPUItemEntity.Action action = entity.action;
                // Only the openNativePage event with a non-empty page navigates; any other action
                // does nothing.
                if (null != action && "openNativePage".equals(action.eventName)) {
                    SPUItemEntity.Action.BizData bizData = action.bizData;
                    if (null != bizData && !TextUtils.isEmpty(bizData.page)) {
                        // The target URI uses the app's configured scheme and host, takes the page
                        // as its path, and carries extraData as its string form or as an empty
                        // string.
                        Dragon.navigation(viewGroup.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).param("extraData", entity.action.bizData.extraData == null ? "" : entity.action.bizData.extraData.toString()).path(entity.action.bizData.page)).start();
                    }
                }
            });

            return view;
        }
    }

    @Override
    public String getUTPageName() {
        return "Page_ProductSearch";
    }

    @Override
    public String getPageName() {
        return "ProductSearch";
    }
}

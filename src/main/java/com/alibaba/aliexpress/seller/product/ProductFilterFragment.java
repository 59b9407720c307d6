/*
 * Lists one level of the category tree, the children of categoryId, loaded from the categories
 * mtop request when the view is created. Tapping a non-leaf row asks the host
 * ProductFilterActivity to push another fragment for that child. Tapping a leaf row marks it and
 * hands its namePath and id to the host, which pops all category fragments. The host must be a
 * ProductFilterActivity, since both the click handler and the row binding cast getActivity() to
 * it. The list stays empty until a successful response arrives, and an error response is only
 * logged.
 */
package com.alibaba.aliexpress.seller.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.shared.core.modules.framework.params.ParamBuilder;
import lib.seller.app.core.util.log.LogUtil;
import lib.product.resource.app.module.bundle.res.AppResources;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductFilterFragment extends AbsBaseFragment {
    // 当前tag
    private static final String TAG = ProductFilterFragment.class.getSimpleName();
    private ListView listView;
    /**
     * Parent whose children are listed; 0 or less means the top level.
     */
    private long categoryId;
    /**
     * Null until the request succeeds; the adapter treats null as zero rows.
     */
    private List<ProductCategoryEntity> categories;

    private ListAdapter adapter;

    /**
     * The framework uses this constructor when it re-creates the fragment; onCreate then restores
     * categoryId from the arguments.
     */
    public ProductFilterFragment() {
    }

    /**
     * categoryId is the parent whose children are listed. A value of 0 or less lists the top
     * level. It is kept in the arguments, so a fragment that the system re-creates lists the same
     * level.
     */
    public ProductFilterFragment(long categoryId) {
        this.categoryId = categoryId;
        Bundle arguments = new Bundle();
        arguments.putLong("categoryId", categoryId);
        setArguments(arguments);
    }

    /**
     * Reads the outer categories field directly, so replacing that list needs
     * notifyDataSetChanged. getItem and getItemId are not used for data; the click handler indexes
     * categories by position.
     */
    public class ListAdapter extends BaseAdapter {
        private ListAdapter() {}

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when none is recycled and caches its views in the tag, so a
            // recycled row reuses the same holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutResources.product_catogary_list_item, parent, false);
                CategoryViewHolder holder = new CategoryViewHolder();
                holder.name = convertView.findViewById(AppResources.IdResources.category_name);
                holder.icon = convertView.findViewById(AppResources.IdResources.right_icon);
                convertView.setTag(holder);
            }
            CategoryViewHolder holder = (CategoryViewHolder) convertView.getTag();
            ProductCategoryEntity entity = categories.get(position);
            holder.name.setText(entity.name);
            // A leaf row shows the mark only when its id equals the host's current categoryId;
            // INVISIBLE keeps the icon's space so row layout does not shift. A non-leaf row always
            // shows the icon.
            if (entity.leaf) {
                if (entity.categoryId == ((ProductFilterActivity)getActivity()).categoryId) {
                    holder.icon.setImageResource(AppResources.DrawableResources.product_filter_item_mark);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.icon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    public static class CategoryViewHolder {
        public TextView name;
        public ImageView icon;

        private CategoryViewHolder() {}
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong returns 0 when the key is absent, which lists the top level.
        if (getArguments() != null) {
            categoryId = getArguments().getLong("categoryId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutResources.product_filter_fragment_layout, container, false);
        listView = view.findViewById(AppResources.IdResources.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductCategoryEntity entity = categories.get(position);
                // For a leaf, the clicked row is marked at once and the choice is reported only
                // when the row has the icon view; the host then pops the back stack.
                if (entity.leaf) {
                    ImageView iconView = view.findViewById(AppResources.IdResources.right_icon);
                    if (iconView != null) {
                        iconView.setImageResource(AppResources.DrawableResources.product_filter_item_mark);
                        iconView.setVisibility(View.VISIBLE);
                        ((ProductFilterActivity)getActivity()).onCategorySelected(entity.namePath, entity.categoryId);
                    }
                } else {
                    ((ProductFilterActivity)getActivity()).gotoNextPage(entity.categoryId);
                }
            }
        });

        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        // The common params are sent on every level. The "params" JSON is added only below the top
        // level, so for categoryId 123 it is {"categoryId":123} and for 0 the key is left out.
        Map<String, String> params = new HashMap<>();
        ParamBuilder.addCommonParams(params);

        if (categoryId > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("categoryId", categoryId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("params", jsonObject.toString());
        }
        // 获取类目数据
        NetUtil.sendRequest("mtop.global.merchant.mobile.product.categories.get", params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                LogUtil.log(TAG, "onResponseError(), retCode = " + retCode + ", retMsg = " + retMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                LogUtil.log(TAG, "onResponseSuccess()");
                // The "model" string is parsed as an array of ProductCategoryEntity and replaces
                // the whole list before the adapter is refreshed.
                if (data != null) {
                    categories = JSON.parseArray(data.optString("model"), ProductCategoryEntity.class);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return view;
    }
}

/*
 * Shows a pull-to-refresh list of product entries parsed from widget data, each with an icon,
 * description lines, tags, action buttons and an expandable panel of sub-items. bindData and the
 * presenter's results both arrive through updateView, which replaces or appends to the shared
 * entities list that ListAdapter reads on every getView. Expanding a row fetches its sub-items
 * once over the network and caches them on the entity, while a scroll listener pins a copy of an
 * expanded row's header in topMaskView. Filter and refresh events from the event bus, and a
 * successful action in either dialog, all end in reloadWithApi, which shows the shimmer and asks
 * the presenter for a fresh first page.
 */
package com.alibaba.aliexpress.seller.widgets.spulist;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.shared.core.modules.framework.params.ParamBuilder;
import app.platform.seller.center.dynamic.widgets.resources.R;
import modules.center.base.core.business.dynamic.widgets.util.DescViews;
import base.common.app.core.foundation.config.NavConfig;
import base.env.app.api.framework.core.util.ScreenUtils;
import eventbus.EventBusManager;
import shared.core.lib.base.framework.dynamic.widget.util.ParseUtils;
import lib.seller.app.core.util.log.LogUtil;
import app.seller.shared.modules.foundation.ui.toast.ToastUtil2;
import app.widget.seller.product.spu.presenter.SPUListPresenter;

import com.alibaba.aliexpress.seller.widgets.tablayout.TabLayoutWidget;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.IPresenter;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.business.dynamic.framework.utlis.WarningDialog;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself on the event bus in onCreateView and unregisters in onDestroy, so onEvent is
 * only delivered between those two calls. tabIndex ties an instance to one tab, so several
 * instances can listen to the same messages while only the one on the current tab reacts.
 */
public class SPUListWidget extends BaseWidget implements SPUListContract.View, ILocalEventCallback {
    private static final String TAG = SPUListWidget.class.getSimpleName();

    /**
     * Shown when a load yields no rows; updateView decides this from both the new page and the
     * rows already held.
     */
    private View noDataView;
    private TextView tipView;
    private CoPullToRefreshView refreshLayout;
    /**
     * Placeholder animation for a whole-list load, started by loadData and reloadWithApi and
     * stopped by updateView.
     */
    private ShimmerFrameLayout shimmerView;
    private ListView listView;
    /**
     * Header overlay kept INVISIBLE except while the first visible row is an expanded entry
     * scrolled partly off the top; onScroll fills it through bindItemContent and moves it with
     * setY.
     */
    private View topMaskView;

    /**
     * Rows in display order, null until the first bind or update. updateView replaces it on a
     * fresh load and appends to it on load-more, and the adapter, the scroll listener and
     * getEntities all read it directly by position.
     */
    private List<SPUItemEntity> entities;
    /**
     * Replaced with a new instance on every fresh load, so code holding an older reference would
     * notify an adapter the list no longer uses.
     */
    private ListAdapter listAdapter;

    /**
     * Index of the tab this widget belongs to, set by setTabIndex and compared with
     * TabLayoutWidget.currentIndex in onEvent; it is 0 until set.
     */
    private int tabIndex;

    /**
     * Builds rows straight from entities. getItem returns null and getItemId returns 0 for every
     * position, so callers must take row data from entities, not from the adapter.
     */
    public class ListAdapter extends BaseAdapter {

        private ListAdapter() {}

        @Override
        public int getCount() {
            // Zero while entities is null, so the adapter set in onCreateView before any data
            // arrives shows no rows.
            return entities == null ? 0: entities.size();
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
            // New views get a ViewHolder stored in their tag; recycled views reuse that holder and
            // skip every findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_spu_item_layout,  null);
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.title = convertView.findViewById(R.id.title);
                // Keeps the layout's original title colours in the title's own tag, so each bind
                // can restore them before applying an entry's style colour.
                viewHolder.title.setTag(viewHolder.title.getTextColors());
                viewHolder.separatorLine = convertView.findViewById(R.id.top_separator_line);
                viewHolder.expandIcon = convertView.findViewById(R.id.iv_expend);
                viewHolder.icon = convertView.findViewById(R.id.iv_icon);
                viewHolder.tagContainer = convertView.findViewById(R.id.tag_container);
                viewHolder.descContainer = convertView.findViewById(R.id.desc_container);

                viewHolder.skuPanel = convertView.findViewById(R.id.sku_panel);
                viewHolder.skuList = convertView.findViewById(R.id.sku_list);

                viewHolder.bottomBtnContainer = convertView.findViewById(R.id.bottom_btn_container);

                viewHolder.shimmerContainer = convertView.findViewById(R.id.shimmer_view_container);

                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            final SPUItemEntity entity = entities.get(position);
            // Tags the SKU list with the entity this holder now shows; the network callbacks below
            // compare this tag with their captured entity to tell whether the holder has since
            // been rebound to another row.
            viewHolder.skuList.setTag(entity);
            // A shimmer started for the row this view showed before is stopped.
            viewHolder.shimmerContainer.setVisibility(View.GONE);
            viewHolder.shimmerContainer.stopShimmer();
            // canExpand decides whether the arrow and SKU panel are used at all. expanded lives on
            // the model, not the view, so the open or closed state survives recycling and
            // scrolling.
            if (entity.data.model.canExpand) {
                viewHolder.expandIcon.setVisibility(View.VISIBLE);
                if (entity.data.model.expanded) {
                    viewHolder.expandIcon.setImageResource(R.drawable.spu_expand_icon_down);
                    // Expanded with cached widgets rebuilds the sub-rows from the cache without a
                    // request; expanded without them keeps the panel hidden until a later tap
                    // loads them.
                    if (entity.data.model.widgets != null) {
                        viewHolder.skuPanel.setVisibility(View.VISIBLE);
                        addSkuList(viewHolder.skuList, entity.data.model.widgets);
                    }
                    else {
                        viewHolder.skuPanel.setVisibility(View.GONE);
                    }
                }
                else {
                    viewHolder.expandIcon.setImageResource(R.drawable.spu_expand_icon_right);
                    viewHolder.skuPanel.setVisibility(View.GONE);

                }
                // Toggles the entry's expanded state. The first expand of an entry with no cached
                // widgets and a non-empty apiName sends a request; later expands only show the
                // panel, since the parsed widgets stay on the model.
                viewHolder.expandIcon.setOnClickListener(v -> {
                    // The arrow is disabled for one second so a quick double tap cannot toggle
                    // twice or start two requests for the same entry.
                    viewHolder.expandIcon.setEnabled(false);
                    viewHolder.expandIcon.postDelayed(()->viewHolder.expandIcon.setEnabled(true), 1000);
                    if (entity.data.model.expanded) {
                        viewHolder.expandIcon.setImageResource(R.drawable.spu_expand_icon_right);
                        entity.data.model.expanded = false;
                        viewHolder.skuPanel.setVisibility(View.GONE);
                    }
                    else {
                        viewHolder.expandIcon.setImageResource(R.drawable.spu_expand_icon_down);
                        entity.data.model.expanded = true;

                        // Example: widgets null and apiName set shows the panel with a shimmer and
                        // sends apiParams as a JSON string under 'params', plus the common params.
                        // Widgets null with an empty apiName falls to the else branch and only
                        // shows the panel.
                        if (entity.data.model.widgets == null && !TextUtils.isEmpty(entity.data.api.apiName)) {
                            viewHolder.skuPanel.setVisibility(View.VISIBLE);
                            viewHolder.shimmerContainer.setVisibility(View.VISIBLE);
                            viewHolder.shimmerContainer.startShimmer();

                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("params", entity.data.api.apiParams.toString());
                            ParamBuilder.addCommonParams(paramMap);
                            NetUtil.request( entity.data.api.apiName, paramMap, new AbsMtopListener() {
                                @Override
                                public void onResponseError(String errorCode, String errorMsg, org.json.JSONObject data) {
                                    // The shimmer is stopped on error as well, or the placeholder
                                    // would keep animating in the panel, unless the holder now
                                    // shows another row.
                                    if (viewHolder.skuList.getTag() != entity) {
                                        return;
                                    }
                                    viewHolder.shimmerContainer.setVisibility(View.GONE);
                                    viewHolder.shimmerContainer.stopShimmer();
                                }

                                @Override
                                public void onResponseSuccess(String errorCode, String errorMsg, org.json.JSONObject data) {
                                    org.json.JSONObject model = data.optJSONObject("model");
                                    // Parsed and stored before the rebind check, so getView's
                                    // expanded branch can later show these widgets for this entry
                                    // without a second request.
                                    entity.data.model.widgets = JSON.parseArray(model.optJSONArray("widgets").toString(), SPUItemEntity.Data.Model.SubItem.class);
                                    // The holder may have been rebound to another row while the
                                    // request was in flight. Only the cache is updated then.
                                    if (viewHolder.skuList.getTag() != entity) {
                                        return;
                                    }
                                    viewHolder.shimmerContainer.setVisibility(View.GONE);
                                    viewHolder.shimmerContainer.stopShimmer();
                                    // An empty or null list leaves the panel visible from the tap
                                    // but adds no sub-rows.
                                    if (entity.data.model.widgets != null && entity.data.model.widgets.size() > 0) {
                                        viewHolder.skuPanel.setVisibility(View.VISIBLE);
                                        addSkuList(viewHolder.skuList, entity.data.model.widgets);
                                    }
                                }
                            });
                        }
                        else {
                            // Cached widgets or no apiName: the panel is only made visible, and
                            // its sub-rows are whatever the last addSkuList call on this holder
                            // built.
                            viewHolder.skuPanel.setVisibility(View.VISIBLE);
                        }
                    }
                });


            }
            else {
                // Entries that cannot expand hide both the arrow and the panel, so a recycled view
                // from an expandable row shows neither.
                viewHolder.expandIcon.setVisibility(View.GONE);
                viewHolder.skuPanel.setVisibility(View.GONE);
            }

            // A missing title or an empty title value hides both the title and its separator line.
            if (entity.data.model.title != null && !TextUtils.isEmpty(entity.data.model.title.value)) {
                viewHolder.title.setText(entity.data.model.title.value);

                // Each bind restores the stored default colour and a normal typeface before
                // applying the entry's style, so a bold or coloured title does not carry over into
                // a recycled row.
                viewHolder.title.setTextColor((ColorStateList) viewHolder.title.getTag());
                viewHolder.title.setTypeface(Typeface.create(viewHolder.title.getTypeface(), Typeface.NORMAL));
                if (entity.data.model.title.style != null) {
                    if (!TextUtils.isEmpty(entity.data.model.title.style.textColor)) {
                        viewHolder.title.setTextColor(Color.parseColor(entity.data.model.title.style.textColor));
                    }
                    if (entity.data.model.title.style.isBold) {
                        viewHolder.title.setTypeface(viewHolder.title.getTypeface(), Typeface.BOLD);
                    }
                }
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.separatorLine.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.separatorLine.setVisibility(View.GONE);
            }

            // Icon, descriptions and tags are bound by the same method the pinned header uses, so
            // the overlay matches the row it covers.
            bindItemContent(parent, entity, viewHolder.icon, viewHolder.descContainer, viewHolder.tagContainer);

            // Buttons are rebuilt on every bind because a recycled view still holds the buttons of
            // the entry it showed before.
            viewHolder.bottomBtnContainer.removeAllViews();
            if (entity.data.spuActions != null && entity.data.spuActions.size() > 0) {
                int size = entity.data.spuActions.size();
                for (int i = 0; i < size; i++) {
                    SPUItemEntity.Data.SPUAction spuAction = entity.data.spuActions.get(i);
                    TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.spu_item_bottom_btn_layout, viewHolder.bottomBtnContainer, false);
                    textView.setText(spuAction.value);
                    // Every button except the last gets a 10dp right margin; with three actions
                    // the first two get it, and a single action gets none.
                    if (size > 1 && i < size - 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                        layoutParams.rightMargin = ScreenUtils.dp2px(10);
                        textView.setLayoutParams(layoutParams);
                    }
                    textView.setOnClickListener(v -> {
                        textView.setEnabled(false);
                        textView.postDelayed(()->textView.setEnabled(true), 1000);
                        // eventName picks the handler: ProductOnShelf and ProductBulkModifyStock
                        // open a dialog bound to extraData's apiName and apiParams, and
                        // openBuyerDetail opens bizData.url in an ACTION_VIEW intent started from
                        // the application context, which Android requires to carry
                        // FLAG_ACTIVITY_NEW_TASK. Any other name does nothing.
                        if ("ProductOnShelf".equals(spuAction.action.eventName)) {
                            SPUItemEntity.Data.SPUAction.Action.BizData.ExtraData extraData = spuAction.action.bizData.extraData;
                            new ProductOnlineDialog(parent.getContext(), extraData.apiName, extraData.apiParams.toString()).show();
                        }
                        else if ("ProductBulkModifyStock".equals(spuAction.action.eventName)) {
                            SPUItemEntity.Data.SPUAction.Action.BizData.ExtraData extraData = spuAction.action.bizData.extraData;
                            new ModifyStockDialog(parent.getContext(), extraData.apiName, extraData.apiParams.toString()).show();
                        }
                        else if ("openBuyerDetail".equals(spuAction.action.eventName)) {
                            if (spuAction.action.bizData != null && !TextUtils.isEmpty(spuAction.action.bizData.url)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(spuAction.action.bizData.url));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                QAP.getApplication().startActivity(intent);
                            }
                        }
                    });

                    viewHolder.bottomBtnContainer.addView(textView);
                }

                viewHolder.bottomBtnContainer.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.bottomBtnContainer.setVisibility(View.GONE);
            }

            // A row tap navigates only for an openNativePage action with a non-empty page. The URI
            // uses the configured scheme and host, the page as its path, and extraData as a string
            // parameter, empty when extraData is null.
            convertView.setOnClickListener(v -> {
                v.setEnabled(false);
                v.postDelayed(()->v.setEnabled(true), 1000);
                if (entity.action != null && "openNativePage".equals(entity.action.eventName) && entity.action.bizData != null && !TextUtils.isEmpty(entity.action.bizData.page)) {
                    Dragon.navigation(parent.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                            .param("extraData", entity.action.bizData.extraData == null ? "" : entity.action.bizData.extraData.toString())
                            .path(entity.action.bizData.page)).start();
                }
            });

            return convertView;
        }

        /**
         * Rebuilds the sub-rows for one expanded entry by reusing the main row layout with its
         * title, separator and nested list hidden. The arrow is INVISIBLE rather than GONE so it
         * still takes its space and sub-row content lines up with the parent row's. Clearing first
         * keeps repeated binds from stacking duplicate sub-rows.
         */
        private void addSkuList(LinearLayout skuList, List<SPUItemEntity.Data.Model.SubItem> widgets) {
            skuList.removeAllViews();
            skuList.setVisibility(View.VISIBLE);
            int size = widgets.size();
            for (int i = 0; i < size; i++) {
                final SPUItemEntity.Data.Model.SubItem subItem = widgets.get(i);
                View itemView = LayoutInflater.from(skuList.getContext()).inflate(R.layout.product_spu_item_layout, null);

                TextView title = itemView.findViewById(R.id.title);
                View separatorLine = itemView.findViewById(R.id.top_separator_line);
                ImageView expandIcon = itemView.findViewById(R.id.iv_expend);
                ImageView icon = itemView.findViewById(R.id.iv_icon);
                LinearLayout descContaier = itemView.findViewById(R.id.desc_container);
                LinearLayout skuContainer = itemView.findViewById(R.id.sku_list);

                title.setVisibility(View.GONE);
                separatorLine.setVisibility(View.GONE);
                expandIcon.setVisibility(View.INVISIBLE);
                skuContainer.setVisibility(View.GONE);

                // Sub-rows get an icon and description lines only; they have no tags, buttons or
                // copy action.
                Phenix.instance().with(skuList.getContext()).load(subItem.data.model.icon).into(icon);

                descContaier.removeAllViews();
                if (subItem.data.model.desc != null && subItem.data.model.desc.size() > 0) {
                    List<SPUItemEntity.Data.Model.SubItem.SubItemData.SubItemModel.Desc> descList = subItem.data.model.desc;
                    for (int j = 0; j < descList.size(); j++) {
                        SPUItemEntity.Data.Model.SubItem.SubItemData.SubItemModel.Desc desc = descList.get(j);
                        // The last argument is true for every line except the last, the same rule
                        // bindItemContent applies.
                        TextView descTextView = DescViews.create(itemView.getContext(), desc.value,
                                desc.style != null ? desc.style.textColor : null,
                                desc.style != null ? desc.style.isBold : false, j < descList.size()-1
                        );
                        descContaier.addView(descTextView);
                    }
                }

                // Same one-second debounce and openNativePage rule as the parent row, read from
                // the sub-item's own action.
                itemView.setOnClickListener(v -> {
                    itemView.setEnabled(false);
                    itemView.postDelayed(()->itemView.setEnabled(true), 1000);
                    if (subItem.action != null && "openNativePage".equals(subItem.action.eventName) && subItem.action.bizData != null && !TextUtils.isEmpty(subItem.action.bizData.page)) {
                        Dragon.navigation(skuList.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                                .param("extraData", subItem.action.bizData.extraData == null ? "" : subItem.action.bizData.extraData.toString())
                                .path(subItem.action.bizData.page)).start();
                    }
                });

                // Each sub-row is preceded by a 2px divider inset 40dp from the left, so the first
                // divider sits between the parent header and the first sub-row.
                View v = new View(skuList.getContext());
                v.setBackgroundColor(0xFFF2F2F2);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                layoutParams.leftMargin = ScreenUtils.dp2px(40);
                skuList.addView(v, layoutParams);

                skuList.addView(itemView);
            }
        }
    }

    /**
     * Fills an icon, a description container and a tag container from one entity, for list rows
     * and for the pinned header alike. Both containers are cleared first, so calling it again on
     * the same views replaces content instead of appending to it.
     */
    private void bindItemContent(View view, SPUItemEntity entity, ImageView icon, LinearLayout descContainer, LinearLayout tagContaier) {
        Phenix.instance().with(view.getContext()).load(entity.data.model.icon).into(icon);

        descContainer.removeAllViews();
        if (entity.data.model.desc != null && entity.data.model.desc.size() > 0) {
            List<SPUItemEntity.Data.Model.Desc> descList = entity.data.model.desc;
            for (int i = 0; i < descList.size(); i++) {
                SPUItemEntity.Data.Model.Desc desc = descList.get(i);
                TextView descTextView = DescViews.create(view.getContext(), desc.value,
                        desc.style != null ? desc.style.textColor : null,
                        desc.style != null ? desc.style.isBold : false, i < descList.size()-1
                );

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every description line except the last gets a 6dp bottom margin; with three
                // lines the first two get it.
                if (i < descList.size()-1) {
                    layoutParams.bottomMargin = ScreenUtils.dp2px(6);
                }
                // A copyText action wraps the line in a horizontal layout with a copy button after
                // it; the line's own margins move onto the text inside the wrapper.
                if (desc.action != null && "copyText".equals(desc.action.eventName)) {
                    LinearLayout layout = new LinearLayout(view.getContext());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.addView(descTextView, layoutParams);

                    ImageView imageView = new ImageView(view.getContext());
                    imageView.setPadding(ScreenUtils.dp2px(10), ScreenUtils.dp2px(2), ScreenUtils.dp2px(10), 0);
                    imageView.setImageResource(R.drawable.product_list_item_copy_btn);
                    imageView.setOnClickListener(v -> {
                        ClipboardManager copyManager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        String value = desc.value;
                        // A leading 'ID:' prefix is dropped and the rest trimmed before copying,
                        // so 'ID: 12345' copies as '12345'; any other text is copied as shown.
                        if (!TextUtils.isEmpty(value) && value.startsWith("ID:")) {
                            value = value.substring(3).trim();
                        }
                        copyManager.setPrimaryClip(ClipData.newPlainText(null, value));
                        ToastUtil2.showMessage(view.getContext(), view.getContext().getString(R.string.copy_succeed));
                    });
                    layout.addView(imageView);
                    descContainer.addView(layout, wrapperParams);
                }
                else {
                    descContainer.addView(descTextView, layoutParams);
                }
            }
        }

        tagContaier.removeAllViews();
        if (entity.data.model.tags != null && entity.data.model.tags.size() > 0) {
            for (SPUItemEntity.Data.Model.Tag tag : entity.data.model.tags) {
                TextView tagView = new TextView(view.getContext());
                tagView.setText(tag.value);
                tagView.setTextColor(0xFFFFFFFF);
                tagView.setMaxLines(1);
                tagView.setGravity(Gravity.CENTER);
                // Each tag starts with the red background and white text, and its style then
                // overrides colour, weight and background in that order.
                tagView.setBackgroundResource(R.drawable.product_tag_bg_red);
                if (!TextUtils.isEmpty(tag.style.textColor)) {
                    tagView.setTextColor(Color.parseColor(tag.style.textColor));
                }
                if (tag.style.isBold) {
                    tagView.setTypeface(tagView.getTypeface(), Typeface.BOLD);
                }
                if (!TextUtils.isEmpty(tag.style.bgResource)) {
                    // bgResource names a drawable that is looked up by name in this package's
                    // resources at run time.
                    int identifier = context.getResources().getIdentifier(tag.style.bgResource, "drawable", context.getPackageName());
                    tagView.setBackgroundResource(identifier);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 6dp right margin follows every tag, the last included.
                layoutParams.rightMargin = ScreenUtils.dp2px(6);
                tagContaier.addView(tagView, layoutParams);
            }
            tagContaier.setVisibility(View.VISIBLE);
        }
        else {
            tagContaier.setVisibility(View.GONE);
        }

        // Puts the tag container first inside descContainer, above the description lines. Clearing
        // descContainer at the start detaches the tag container if an earlier call placed it
        // there, so it is not left with a parent on this insert.
        descContainer.addView(tagContaier, 0);
    }


    /**
     * Caches a row's child views so recycled rows skip lookups; only getView creates instances,
     * for newly inflated views.
     */
    public class ViewHolder {
        public TextView title;
        public View separatorLine;
        public ImageView icon;

        public ImageView expandIcon;
        public LinearLayout descContainer;
        public LinearLayout tagContainer;
        public LinearLayout bottomBtnContainer;
        public ShimmerFrameLayout shimmerContainer;

        public View skuPanel;
        public LinearLayout skuList;

        private ViewHolder() {}
    }

    /**
     * The presenter is created here, before onCreateView, so the refresh listeners and loadData
     * always find it set.
     */
    public SPUListWidget(Context context, WidgetClickListener itemClickListener) {
        super(context, "SPUListWidget", itemClickListener);
        presenter = new SPUListPresenter(this);
    }

    /**
     * Set by the owner before events arrive; until then onEvent compares the current tab with 0.
     */
    public void setTabIndex(int index) {
        tabIndex = index;
    }

    @Override
    public void bindData() {
        LogUtil.d("dynamic_fw", TAG, "bindData()");
        // widgetEntity.data.model is serialized and reparsed as a list of SPUItemEntity, and
        // updateView then shows it as a fresh page with no tip.
        entities = JSON.parseArray(widgetEntity.data.model.toString(), SPUItemEntity.class);
        updateView(entities, null, false);
    }

    @Override
    public String getEventType() {
        // Returns this instance's hash code as text, so two instances of this class normally
        // report different event types.
        return String.valueOf(hashCode());
    }

    @Override
    public boolean loadData(boolean isLoadMore) {
        // The loading state is shown only when the base class reports it will load; updateView
        // later hides the shimmer and shows the list again.
        boolean ready = super.loadData(isLoadMore);

        if (ready) {
            listView.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.GONE);
            shimmerView.setVisibility(View.VISIBLE);
            shimmerView.startShimmer();
        }
        return ready;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LogUtil.d("dynamic_fw", TAG, "onCreateView()");

        rootView = inflater.inflate(R.layout.spu_list_layout, null);

        noDataView = rootView.findViewById(R.id.no_data_view);
        topMaskView = rootView.findViewById(R.id.top_mask_view);
        tipView = rootView.findViewById(R.id.tip);
        shimmerView = rootView.findViewById(R.id.shimmer_view_container);
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        listView = rootView.findViewById(R.id.list_view);

        // Clickable so taps on the pinned header are consumed by it and do not reach the list row
        // beneath it.
        topMaskView.setClickable(true);

        // Pins a copy of an expanded item's header at the top while its SKU list scrolls by
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Returns early while there is no data, so the pinned header stays as it was.
                if (entities == null || entities.size() == 0) return;

                // Only the first visible entry counts: if it is expanded and its top edge has
                // scrolled above the list (rect.top below zero), its header is pinned.
                SPUItemEntity entity = entities.get(firstVisibleItem);
                if (entity.data.model.expanded) {
                    View firstItem = listView.getChildAt(0);
                    Rect rect = new Rect();
                    listView.getChildVisibleRect(firstItem, rect, null);
                    if (rect.top < 0) {
                        // The overlay is bound once when it becomes visible, not on every scroll
                        // frame, and reset to the top of the list.
                        if (topMaskView.getVisibility() != View.VISIBLE) {
                            topMaskView.setVisibility(View.VISIBLE);
                            topMaskView.setY(0);
                            ImageView icon = topMaskView.findViewById(R.id.iv_icon);
                            LinearLayout tagContainer = topMaskView.findViewById(R.id.tag_container);
                            LinearLayout descContaier = topMaskView.findViewById(R.id.desc_container);
                            bindItemContent(view, entity, icon, descContaier, tagContainer);
                        }

                        // When the second visible row's top reaches the overlay's height, an
                        // expanded next row pushes the overlay up by the overlap and a collapsed
                        // one hides it. Example: overlay height 120 and next row top 80 give an
                        // overlay Y of -40.
                        if (visibleItemCount > 1) {
                            int checkHeight = topMaskView.getHeight();
                            SPUItemEntity nextItem = entities.get(firstVisibleItem + 1);
                            View secondItem = listView.getChildAt(1);
                            Rect itemRect = new Rect();
                            listView.getChildVisibleRect(secondItem, itemRect, null);
                            if (itemRect.top <= checkHeight) {
                                if (nextItem.data.model.expanded) {
                                    topMaskView.setY(itemRect.top - checkHeight);
                                }
                                else {
                                    topMaskView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    else {
                        // Hidden again once the expanded first row is fully shown.
                        if (topMaskView.getVisibility() == View.VISIBLE) {
                            topMaskView.setVisibility(View.INVISIBLE);
                        }
                    }

                }
                else {
                    // Hidden whenever the first visible entry is collapsed.
                    if (topMaskView.getVisibility() == View.VISIBLE) {
                        topMaskView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // An empty adapter is set at once so the list has one before the first updateView replaces
        // it.
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);

        // Pull-down reloads the first page through refreshData and reloadData; pull-up calls the
        // presenter's loadMore.
        refreshLayout.setEnableFooter(true);
        refreshLayout.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData(SPUListWidget.this);
            }

            @Override
            public void onPullUp() {
                ((SPUListPresenter) presenter).loadMore();
            }
        });

        // 注册事件监听
        EventBusManager.getInstance().register(this);

        // Called last, once rootView and every child view above are set up.
        super.onCreateView(inflater, parent);
        return rootView;
    }

    @Override
    public void onDestroy() {
        //取消注册事件监听
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        int msgType = localMessage.getType();
        // Handled only while this widget's tab is the current one. Type 10000, logged as the
        // filter message, passes categoryId, hasStock and promo to the presenter's filter and then
        // reloads; type 10001 only reloads. Keys missing from the JSON read as 0 in fastjson's
        // value getters.
        if (10000 == msgType && TabLayoutWidget.currentIndex == tabIndex) {
            LogUtil.d("dynamic_fw", TAG, "receive msg: FILTER_PRODUCT_LIST");
            JSONObject jsonObject = localMessage.getJsonValue();
            long categoryId = jsonObject.getLongValue("categoryId");
            int status = jsonObject.getIntValue("hasStock");
            int promotion = jsonObject.getIntValue("promo");
            ((SPUListPresenter)presenter).setFilter(categoryId, status, promotion);
            this.reloadWithApi(null);
        }
        else if (10001 == msgType && TabLayoutWidget.currentIndex == tabIndex) {
            LogUtil.d("dynamic_fw", TAG, "receive msg: REFRESH_PRODUCT_LIST");
            this.reloadWithApi(null);
        }
    }

    @Override
    public void updateView(List<SPUItemEntity> entities, TipEntity tip, boolean isLoadMore) {
        // Every result, empty or not, ends the whole-list shimmer and the pull-to-refresh state.
        shimmerView.setVisibility(View.GONE);
        shimmerView.stopShimmer();
        refreshLayout.setRefreshComplete("");



        // Style is applied on top of the view's current look, so a tip without a background or
        // text colour keeps the colour left by an earlier tip.
        if (tip == null || TextUtils.isEmpty(tip.value)) {
            tipView.setVisibility(View.GONE);
        }
        else {
            tipView.setText(tip.value);
            tipView.setVisibility(View.VISIBLE);

            if (tip.style != null) {
                if (!TextUtils.isEmpty(tip.style.bgColor)) {
                    tipView.setBackgroundColor(Color.parseColor(tip.style.bgColor));
                }
                if (!TextUtils.isEmpty(tip.style.textColor)) {
                    tipView.setTextColor(Color.parseColor(tip.style.textColor));
                }
                if (tip.style.isBold) {
                    tipView.setTypeface(tipView.getTypeface(), Typeface.BOLD);
                }
            }
        }

        // The empty view shows when the new page is empty and either this is a fresh load or no
        // rows were held before. Example: an empty load-more page after 20 rows keeps it hidden,
        // while a fresh load returning nothing shows it.
        if ((entities == null || entities.size() == 0) && (!isLoadMore || this.entities == null || this.entities.isEmpty())) {
            noDataView.setVisibility(View.VISIBLE);
        }
        else {
            noDataView.setVisibility(View.GONE);
        }

        // Load-more appends into the held list, creating it when null; a fresh load takes the
        // caller's list itself as the new entities.
        if (isLoadMore) {
            if (this.entities == null) this.entities = new ArrayList<>();
            if (entities != null) this.entities.addAll(entities);
        }
        else {
            this.entities = entities;
        }

        listView.setVisibility(View.VISIBLE);
        // A load-more keeps the adapter and its scroll position. Otherwise a new adapter is set so
        // that the list rebinds from the current entities.
        if (isLoadMore) {
            listAdapter.notifyDataSetChanged();
        }
        else {
            listAdapter = new ListAdapter();
            listView.setAdapter(listAdapter);
        }
    }

    /**
     * Resets the view to its loading state, hiding the pinned header and list, then asks the
     * presenter for the first page. A non-null api replaces the widget's API before the load; null
     * keeps the current one.
     */
    public void reloadWithApi(WidgetEntity.Data.Api api) {
        topMaskView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.GONE);
        shimmerView.setVisibility(View.VISIBLE);
        shimmerView.startShimmer();

        if (api != null) {
            this.setApi(api);
        }
        this.presenter.loadData(false);
    }

    /**
     * Loads the first page without the reset reloadWithApi does: the list stays visible and no
     * shimmer starts. Pull-down reaches it through refreshData.
     */
    private void reloadData() {
        this.presenter.loadData(false);
    }

    /**
     * Confirmation dialog for one product action: confirm sends apiParams unchanged to apiName
     * and, on success, reloads the whole list with the current API.
     */
    public class ProductOnlineDialog extends Dialog {
        private TextView cancelBtn;
        private TextView confirmBtn;

        public ProductOnlineDialog(Context context, final String apiName, final String apiParams) {
            super(context);

            setContentView(R.layout.product_online_dialog_layout);

            Window dialogWindow = getWindow();
            // A zero colour gives a transparent window background, so only the layout's own shape
            // shows.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            cancelBtn = findViewById(R.id.cancel_btn);
            confirmBtn = findViewById(R.id.confirm_btn);

            cancelBtn.setOnClickListener(this::onCancelClicked);
            confirmBtn.setOnClickListener(v->submitOnline(apiParams, apiName, v));
        }

        private void onCancelClicked(View view) {
            dismiss();
        }

        private void submitOnline(String apiParams, String apiName, View v) {
            // The dialog is dismissed before the request, so a failure is reported only by a toast
            // and the action must be started again from the row.
            dismiss();
            showLoadingDialog();
            Map<String, String> paramMap = new HashMap<>();
            ParamBuilder.addCommonParams(paramMap);
            // Common params are added first, so 'params' set here replaces any 'params' they may
            // contain.
            paramMap.put("params", apiParams);
            NetUtil.request(apiName, paramMap, new AbsMtopListener() {
                @Override
                public void onResponseError(final String errorCode, final String errorMsg, final org.json.JSONObject data) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(getContext(), R.string.product_online_failed);
                }

                @Override
                public void onResponseSuccess(final String errorCode, final String errorMsg, final org.json.JSONObject data) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(getContext(), R.string.product_online_succeed);
                    reloadWithApi(null);
                }
            });
        }
    }

    /**
     * Asks for a new stock number with the keyboard shown, then sends it to apiName as a 'stock'
     * field added to apiParams; success reloads the list.
     */
    public class ModifyStockDialog extends Dialog {
        private EditText editText;
        private TextView cancelBtn;
        private TextView confirmBtn;

        public ModifyStockDialog(Context context, final String apiName, final String apiParams) {
            super(context);

            setContentView(R.layout.modify_stock_dialog_layout);

            Window dialogWindow = getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Asks the window to show the soft keyboard when the dialog appears; showKeyboard
            // below asks again for the focused field.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            editText = findViewById(R.id.edit_text);
            cancelBtn = findViewById(R.id.cancel_btn);
            confirmBtn = findViewById(R.id.confirm_btn);

            // Focus must be on the field before showKeyboard, which targets editText.
            editText.requestFocus();
            showKeyboard();

            cancelBtn.setOnClickListener(this::onCancelClicked);
            confirmBtn.setOnClickListener(v->onConfirmClicked(apiName, apiParams, v));
        }

        private void onCancelClicked(View view) {
            dismiss();
        }

        private void onConfirmClicked(String apiName, String apiParams, View v) {
            dismiss();

            // The text is read after dismiss; the dismissed dialog's views still hold what was
            // typed.
            String text = editText.getText().toString();
            // Any text that parses to zero stock asks for confirmation. Other values go straight
            // to submitStock.
            if (ParseUtils.toInt(text) == 0) {
                 // The warning uses the widget's context, since this dialog is already dismissed;
                 // submitStock runs only from its right button, and the left button does nothing.
                 WarningDialog dialog = new WarningDialog(getActivityContext(SPUListWidget.this), getWidgetContext(SPUListWidget.this).getResources().getString(R.string.spu_product_stock_comfirm_alert),
                 getDialogContext(SPUListWidget.this).getResources().getString(R.string.spu_product_stock_comfirm_message));
                 dialog.setOnRightBtnClicked(new WarningDialog.OnRightBtnClicked() {
                     @Override
                     public void onConfirm() {
                         submitStock(text, apiName, apiParams);
                     }

                     @Override
                     public void onLeftBtnClicked() {

                     }
                 });
                 dialog.show();
            } else {
                submitStock(text, apiName, apiParams);
            }


        }

        private void submitStock(String text, String apiName, String apiParams) {
            showLoadingDialog();
            Map<String, String> paramMap = new HashMap<>();
            ParamBuilder.addCommonParams(paramMap);
            // apiParams is parsed back into a JSON object so the stock can be added, or replaced,
            // as an integer. Example: {'id':5} with text '12' is sent as {'id':5,'stock':12}.
            JSONObject jsonObject = JSON.parseObject(apiParams);
            jsonObject.put("stock", ParseUtils.toInt(text));
            paramMap.put("params", jsonObject.toString());
            NetUtil.request(apiName, paramMap, new AbsMtopListener() {
                @Override
                public void onResponseError(final String errorCode, final String errorMsg, final org.json.JSONObject data) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(getContext(), R.string.modify_product_stock_failed);
                }

                @Override
                public void onResponseSuccess(final String errorCode, final String errorMsg, final org.json.JSONObject data) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(getContext(), R.string.modify_product_stock_succeed);
                    reloadWithApi(null);
                }
            });
        }

        /**
         * SHOW_IMPLICIT is a request the input method may decline; the null check covers a missing
         * system service.
         */
        private void showKeyboard() {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Static accessors hand private state and methods to callers that hold a widget instance,
     * passing the widget explicitly.
     */
    public static List getEntities(SPUListWidget SPUListWidget) {
        return SPUListWidget.entities;
    }

    public static ListView getListView(SPUListWidget SPUListWidget) {
        return SPUListWidget.listView;
    }

    public static View getTopMaskView(SPUListWidget SPUListWidget) {
        return SPUListWidget.topMaskView;
    }

    /**
     * This accessor and the two below all return the same context field and differ only in name.
     */
    public static Context getWidgetContext(SPUListWidget SPUListWidget) {
        return SPUListWidget.context;
    }

    public static Context getDialogContext(SPUListWidget SPUListWidget) {
        return SPUListWidget.context;
    }

    public static Context getActivityContext(SPUListWidget SPUListWidget) {
        return SPUListWidget.context;
    }

    public static IPresenter getPresenter(SPUListWidget SPUListWidget) {
        return SPUListWidget.presenter;
    }

    /**
     * Pull-down refresh uses this to reach reloadData, which is private.
     */
    public static void refreshData(SPUListWidget SPUListWidget) {
        SPUListWidget.reloadData();
    }

    /**
     * Lets outside callers bind an entity into any icon, description and tag views, as onScroll
     * does for the pinned header.
     */
    public static void bindItemContentFor(SPUListWidget SPUListWidget, View view, SPUItemEntity entity, ImageView icon, LinearLayout descContainer, LinearLayout tagContaier) {
        SPUListWidget.bindItemContent(view, entity, icon, descContainer, tagContaier);
    }
}

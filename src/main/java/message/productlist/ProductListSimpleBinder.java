/*
 * Renders message type 21001 in a compact form: a localized title above one row per product with
 * icon, title and price, using the simple layouts. bindContent resolves the title and
 * renderProducts rebuilds the rows from scratch on each bind. Clicking a row only notifies the
 * registered listeners with a content-click event carrying the product's app URL; no monitor
 * report is sent.
 */
package message.productlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.productlist.ProductInfo;
import com.bralelix.android.seller.message.msg.component.messageflow.message.productlist.ProductListContent;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;
import com.taobao.message.kit.util.I18NUtil;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;
import app.message.event.MessageClickListener;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductListSimpleBinder extends BaseRichMessageView<ProductListContent, MessageViewHolder> {

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.productListSimpleMessage;
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<ProductListContent> messageVO) {
        TextView tvTitle = (TextView) holder.getView(ResourceIds.tvTitle);
        String title = messageVO.content.title;
        try {
            // The title may be a JSON map of language code to text
            JSONObject titleObj = new JSONObject(title);
            // Example: title {"en":"Bags"} with code es has no es key, so the en value gives Bags;
            // a JSON object lacking both en and the current code shows its raw text.
            String title1 = titleObj.optString("en", title);
            title = (titleObj.optString(I18NUtil.getCurrentLanguage().getCode(), title1));
        } catch (Exception e) {
            // Plain text titles fail to parse here and are kept as given.
            e.printStackTrace();
        }
        tvTitle.setText(title);

        LinearLayout linearLayout2 = (LinearLayout) holder.getView(ResourceIds.llProductList);
        renderProducts(messageVO, linearLayout2);
    }

    public final void renderProducts(final MessageVO<ProductListContent> messageVO, LinearLayout linearLayout2) {
        if (messageVO == null || messageVO.content == null) {
            return;
        }
        List<ProductInfo> productList = messageVO.content.productList;
        if (linearLayout2 == null) {
            return;
        }

        // Removing old rows first keeps a recycled holder from showing another message's products,
        // even when this list is empty or null.
        linearLayout2.removeAllViews();
        if (productList == null || productList.isEmpty()) {
            return;
        }

        for (int i = 0; i < productList.size(); i++) {
            // A new row view is inflated for every product; none are reused between binds.
            View itemView = inflateItemView(linearLayout2);
            final ProductInfo productInfo = productList.get(i);

            MessageUrlImageView ivProduct = itemView.findViewById(ResourceIds.ivProduct);
            TextView tvProductTitle = itemView.findViewById(ResourceIds.tvProductTitle);
            TextView tvProductPrice = itemView.findViewById(ResourceIds.tvProductPrice);
            ivProduct.asyncSetImageUrl(productInfo.getProdIconUrl());
            tvProductTitle.setText(productInfo.getProdTitle());
            tvProductPrice.setText(productInfo.getProdPriceStr());

            linearLayout2.addView(itemView);

            // The click listener closes over this row's product, so each row's event names its own
            // URL.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One new Event per listener, arg0 tagging a product-list row click and arg1
                    // holding the app URL.
                    for (MessageClickListener listener : getListenerList()) {
                        Event<MessageVO> event = new Event<>("message_click_content", messageVO);
                        event.arg0 = "click_event_productlist_item";
                        event.arg1 = productInfo.getProdUrlForAPP();
                        listener.onEvent2(event);
                    }
                }
            });
        }
    }

    public final View inflateItemView(LinearLayout linearLayout2) {
        // Inflated with no parent, so the container's default layout params apply when the row is
        // added.
        return LayoutInflater.from(linearLayout2.getContext()).inflate(ResourceIdsPrimary.productListSimpleItem, null, false);
    }

    @Override
    public ProductListContent parseContent(Map<String, Object> data, Map<String, String> ext) {
        return new ProductListContent().fromMap(data);
    }

    public ProductListSimpleBinder(String type) {
        super(type);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public boolean isSupportType(MessageVO message) {
        if (message == null) {
            return false;
        }
        // Accepts exactly type "21001", the same value ProductListBinder accepts; null gives
        // false.
        return TextUtils.equals(message.type, String.valueOf(21001));
    }
}

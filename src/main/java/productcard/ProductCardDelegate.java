/*
 * Renders product-card chat messages. isSupportType accepts only messages whose type string is
 * "10003". parseContent builds a ProductContent from the raw content map. bindContent copies that
 * content's title, icon URL, price, discount and old price into views looked up inside the
 * holder's bubble view, which holds the layout named by getContentLayoutRes.
 */
package productcard;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.productcard.ProductContent;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;

import java.util.Map;

public class ProductCardDelegate extends BaseRichMessageView<ProductContent, MessageViewHolder> {

    public ProductCardDelegate(String type) {
        super(type);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public ProductContent parseContent(Map<String, Object> content, Map<String, String> extend) {
        // Only the content map is read; the extend map is ignored.
        return new ProductContent().fromMap(content);
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<ProductContent> vo) {

        // The five views are looked up by id on every bind. The content layout must contain all of
        // them, or findViewById returns null and the setters below throw.
        TextView itemTitleTv = (TextView) holder.bubbleView.findViewById(ResourceIds.productTitle);
        MessageUrlImageView iconIv = (MessageUrlImageView) holder.bubbleView.findViewById(ResourceIds.productIcon);
        TextView skuPriceTv = (TextView) holder.bubbleView.findViewById(ResourceIds.productPrice);
        TextView skuBeforePriceTv = (TextView) holder.bubbleView.findViewById(ResourceIds.productOldPrice);
        TextView skuDiscountTv = (TextView) holder.bubbleView.findViewById(ResourceIds.productDiscount);

        itemTitleTv.setText(vo.content.title);
        iconIv.asyncSetImageUrl(vo.content.iconUrl);
        iconIv.setPlaceHoldImageResId(DrawableResources.imagePlaceholder);
        skuPriceTv.setText(vo.content.price);
        // setFlags replaces every paint flag at once, so anti-aliasing is re-added next to
        // strike-through to keep the old price smooth.
        skuBeforePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        skuDiscountTv.setText(vo.content.discount);
        skuBeforePriceTv.setText(vo.content.oldPrice);

    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // A null message is reported as unsupported instead of throwing.
        if (messageVO == null) {
            return false;
        }
        // TextUtils.equals is null-safe, so a null type simply fails the match. The comparison is
        // on exact strings: "10003" matches, " 10003" does not.
        return TextUtils.equals(messageVO.type, String.valueOf(10003));
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.productCardContent;
    }
}

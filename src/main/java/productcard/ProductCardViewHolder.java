/*
 * Binds the rich message presenter to product-card content, passing the message operator straight
 * to its parent and adding no behaviour of its own.
 */
package productcard;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

import com.bralelix.android.seller.message.msg.component.messageflow.message.productcard.ProductContent;

public class ProductCardViewHolder extends RichMessagePresenter<ProductContent> {

    public ProductCardViewHolder(MessageOperator messageOperator) {
        super(messageOperator);
    }

}

/*
 * Presenter for product-list content that adds nothing to RichMessagePresenter, only passing the
 * MessageOperator to its constructor.
 */
package message.productlist;

import com.bralelix.android.seller.message.msg.component.messageflow.message.productlist.ProductListContent;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

public class ProductListItemBinder extends RichMessagePresenter<ProductListContent> {

    public ProductListItemBinder(MessageOperator operator) {
        super(operator);
    }
}

/*
 * Presents TPCContent messages through the rich message presenter base, passing it the message
 * operator and adding nothing else.
 */
package dradetia;

import com.bralelix.android.seller.message.msg.component.messageflow.message.dradetia.TPCContent;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

public class TpcCardAdapter extends RichMessagePresenter<TPCContent> {
    public TpcCardAdapter(MessageOperator messageOperator) {
        super(messageOperator);
    }
}

package app.cyretia;

import com.bralelix.android.seller.message.msg.component.messageflow.message.cyretia.CyreTiaCard;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

/**
 * Presenter for CyreTiaCard messages. All behavior comes from RichMessagePresenter.
 */
public class CyreTiaCardProvider extends RichMessagePresenter<CyreTiaCard> {

    public CyreTiaCardProvider(MessageOperator messageOperator) {
        super(messageOperator);
    }
}

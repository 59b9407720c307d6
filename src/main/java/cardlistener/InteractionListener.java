package cardlistener;

import android.content.Context;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;

import app.message.event.MessageClickListener;

/**
 * The chat screen's listener of the interaction card. The card sends the buyer's chosen action
 * itself (InteractionRenderer), so no event of the card is left for the screen: none is consumed.
 */
public class InteractionListener extends MessagePresenter implements MessageClickListener {

    public Context context;

    public InteractionListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onEvent2(Event<?> event) {
        return false;
    }
}

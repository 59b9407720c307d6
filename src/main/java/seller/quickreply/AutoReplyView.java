/*
 * Receives auto-reply presenter results: loaded settings, a successful save, or an error.
 */
package seller.quickreply;

import com.bralelix.android.seller.message.msg.quickandautoreply.beans.AutoReplyInfo;

public interface AutoReplyView {
    void onAutoReplyLoaded(AutoReplyInfo info);
    void onLoadError();
    void onSaveSuccess();
}

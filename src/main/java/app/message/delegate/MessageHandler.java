/*
 * Turns messages posted to this Handler into UI updates on the looper of the thread that builds
 * it. A what of 1 refreshes one adapter row, and a what of 2 appends a string to the chat input
 * panel. The adapter and fragment are held weakly, so messages arriving after either is gone are
 * ignored.
 */
package app.message.delegate;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.bralelix.android.seller.message.msg.component.combinepanel.MessagePanel;
import com.bralelix.android.seller.message.msg.component.messageflow.MessageFlowAdapter;
import com.bralelix.android.seller.message.msg.fragment.MessageListFragment;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
    public WeakReference<MessageFlowAdapter> adapterRef;
    public WeakReference<Fragment> fragmentRef;
    
    public MessageHandler(Fragment fragment, MessageFlowAdapter adapter) {
        super();
        adapterRef = new WeakReference<>(adapter);
        fragmentRef = new WeakReference<>(fragment);
    }
    
    @Override
    public void handleMessage(Message msg) {
        // what must be positive; 0 or a negative code is dropped before the adapter is even looked
        // up.
        if (null == msg || msg.what <= 0) {
            return;
        }
        
        if (null == adapterRef) {
            return;
        }
        
        MessageFlowAdapter adapter = adapterRef.get();
        if (null == adapter) {
            return;
        }
        
        switch (msg.what) {
            // arg1 is the row to refresh; e.g. arg1 3 redraws only row 3, and negative rows are
            // skipped.
            case 1:
                int position = msg.arg1;
                if (position < 0) {
                    return;
                }
                adapter.notifyItemRangeChanged(position, 1);
                break;
            case 2:
                if (null == fragmentRef) {
                    return;
                }
                
                Fragment fragment = fragmentRef.get();
                if (null == fragment) {
                    return;
                }
                
                // Values of obj that are not strings are ignored.
                if (msg.obj instanceof String) {
                    // The chat's list fragment, of this version or of the mall conversations' one.
                    MessagePanel panel = fragment instanceof MessageListFragment ? ((MessageListFragment) fragment).getMessagePanel()
                            : ((com.zalnotra.msg.ui.fragment.MessageListFragment) fragment).getMessagePanel();
                    // Appends rather than replaces: input "hi" with obj "!" becomes "hi!".
                    panel.setInputText(panel.getInputText().toString() + msg.obj);
                }
                break;
        }
    }
}

/*
 * Handles a template copy event by checking that the first argument is a non-empty string,
 * recording the action against the message found from the runtime context, then copying the text
 * to the clipboard and showing a short toast for success or failure. Bad arguments are logged and
 * ignored, while empty text returns silently.
 */
package app.pelrito;

import android.text.TextUtils;
import android.widget.Toast;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import app.chat.ClipboardUtil;
import app.res.ResourceIdsSecondary;

public class ImCopyEventHandler extends DXAbsEventHandler {

    /**
     * Tag for the error logs below.
     */
    public final String name = "DXImCopyEventHandler";

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Looked up before the argument checks, but used only for tracking.
        MessageVO vo = MessageTracker.findMessageVO(runtimeContext);
        if (args == null || args.length < 1) {
            MessageLog.e(name," args is null");
            return;
        }
        if (!(args[0] instanceof String)) {
            MessageLog.e(name," arg0 is not string, return");
            return;
        }
        String content = (String) args[0];
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Tracking runs only after every check passes, so rejected or empty events leave no
        // record.
        MessageTracker.trackImAction(vo,"imCopy", args);
        copyText(content);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    /**
     * The boolean from ClipboardUtil picks which string resource the toast shows, and both calls
     * use the application context.
     */
    public final void copyText(String content) {
        boolean result = ClipboardUtil.copyToClipboard(Env.getApplication(),"AESellerIM",content);
        if (result) {
            Toast.makeText(Env.getApplication(), ResourceIdsSecondary.copySuccess, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(Env.getApplication(), ResourceIdsSecondary.copyFailure, Toast.LENGTH_SHORT).show();
        }
    }


}

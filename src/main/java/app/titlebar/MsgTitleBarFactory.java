/*
 * Supplies the message title bar as the TitleBar2 implementation for a given context.
 */
package app.titlebar;

import android.content.Context;

import app.theme2.TitlebarFactory2;
import app.ui3.TitleBar2;

import com.bralelix.android.seller.message.messagebiz.views.titlebar.MsgTitleBar;

public class MsgTitleBarFactory implements TitlebarFactory2 {
    @Override
    public TitleBar2 createTitlebar(Context context) {
        return new MsgTitleBar(context);
    }

}

/*
 * Default TitlebarFactory2 from ServiceRegistry; every call returns a new Titlebar built on the
 * given context.
 */
package app.theme2;

import android.content.Context;

import com.bralelix.android.seller.message.msg.view.viewwraper.Titlebar;

import app.ui3.TitleBar2;

public class TitlebarFactory implements TitlebarFactory2 {

    @Override
    public TitleBar2 createTitlebar(Context context) {
        return new Titlebar(context);
    }
}

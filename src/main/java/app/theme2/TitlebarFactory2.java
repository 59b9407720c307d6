/*
 * Service contract for building a title bar view for a given context.
 */
package app.theme2;

import android.content.Context;

import app.ui3.TitleBar2;

public interface TitlebarFactory2 extends ServiceApi {

    TitleBar2 createTitlebar(Context context);
}

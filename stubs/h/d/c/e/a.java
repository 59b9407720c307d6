/* Stand-in for the maker's Weex host's pre-rendered pages (obfuscated, not rebuilt; a and b as called): none are kept, so a url finds none. */
package h.d.c.e;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public WXSDKInstance b(String url, Context context) {
        return null;
    }
}

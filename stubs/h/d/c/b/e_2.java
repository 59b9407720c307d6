/* Stand-in for the maker's Weex host's url check (obfuscated, not rebuilt; b as called): the mini-app runtime's own check. */
package h.d.c.b;

import com.taobao.windmill.bundle.container.router.fragment.weex.UrlValidate;

public class e_2 {
    public static boolean b(String url) {
        return UrlValidate.shouldShowInvalidUrlTips(url);
    }
}

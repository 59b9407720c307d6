// Stand-in for Universal Image Loader's ImageLoader under the obfuscated name that the plug-in
// platform's image adapter calls (g: getInstance, l: loadImage with the library's own
// ImageLoadingListener), handed on to the served library, set up with its defaults when nothing
// has set it up yet (the library's own loader refuses to load before it is set up).
package h.t.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import shared.lib.app.core.middleware.common.env.AppContext;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 g() {
        return INSTANCE;
    }

    public void l(String uri, ImageLoadingListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()));
        }
        loader.loadImage(uri, listener);
    }
}

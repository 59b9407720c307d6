// Stand-in for Universal Image Loader's ImageLoadingListener under the obfuscated name that the
// plug-in platform's image adapter calls: a, b, c and d are its started, failed, complete and
// cancelled.
package h.t.a.b.n;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface a {
    void a(String imageUri, View view);

    void b(String imageUri, View view, FailReason failReason);

    void c(String imageUri, View view, Bitmap loadedImage);

    void d(String imageUri, View view);
}

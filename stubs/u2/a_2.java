// Stand-in for AndroidX's view binding interface under the obfuscated name that the callers use
// (u2.a_2): d() is the bound layout's root view.
package u2;

import android.view.View;

public interface a_2 {
    View d();
}

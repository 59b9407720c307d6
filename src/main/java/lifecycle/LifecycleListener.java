package lifecycle;

import android.os.Bundle;

/** A listener that a page's LifecycleDispatcher passes its lifecycle calls to. */
public interface LifecycleListener {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();
}

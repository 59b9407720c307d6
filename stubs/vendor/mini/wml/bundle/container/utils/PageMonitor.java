/* Stand-in for the mini-app runtime's on-screen page monitor (the maker's debugging tool, not rebuilt): off, so it reports nothing. */
package vendor.mini.wml.bundle.container.utils;

import android.content.Context;

public class PageMonitor {
    public PageMonitor(Context context) {
    }

    public boolean isEnabled() {
        return false;
    }

    public void reportPerformance(String value) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}

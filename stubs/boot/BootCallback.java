// Stand-in for the launcher library's boot callback (the maker's SDK, not served): told once the
// app's boot is ready.
package boot;

public interface BootCallback {
    void onReady();
}

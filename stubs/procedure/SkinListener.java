// Stand-in for the skin callback of the maker's performance monitor, which no registry serves.
package procedure;

public interface SkinListener {
    void onSkinApplied();

    void onSkinCleared();
}

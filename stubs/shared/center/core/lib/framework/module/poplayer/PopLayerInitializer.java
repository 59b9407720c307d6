// Stand-in for the pop-up layer's set-up (the maker's pop-up SDK, not served, not rebuilt): the
// offline packages' manager sets it up once the plug-ins are downloaded; no pop-up is shown.
package shared.center.core.lib.framework.module.poplayer;

public class PopLayerInitializer {
    private static final PopLayerInitializer INSTANCE = new PopLayerInitializer();

    public static PopLayerInitializer getInstance() {
        return INSTANCE;
    }

    public void init(int scene) {
    }
}

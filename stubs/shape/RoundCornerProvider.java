// Stand-in for the painter library's round-corner cache (the maker's image library): one
// round-corner transformation a radius, shared by the loads that ask for it.
package shape;

import java.util.HashMap;
import java.util.Map;

import app.image.transform.RoundCornerTransformation;

public class RoundCornerProvider {
    private static final RoundCornerProvider instance = new RoundCornerProvider();
    private final Map<Integer, RoundCornerTransformation> byRadius = new HashMap<>();

    public static RoundCornerProvider getInstance() {
        return instance;
    }

    public synchronized RoundCornerTransformation get(int radius) {
        RoundCornerTransformation transformation = byRadius.get(radius);
        if (transformation == null) {
            transformation = new RoundCornerTransformation(radius);
            byRadius.put(radius, transformation);
        }
        return transformation;
    }
}

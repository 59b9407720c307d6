/*
 * Builds one tracking dimension per name string given as varargs.
 * UtTrackUtils.sendMeasureDimensionEvent reads the public list, so callers can pass dimension
 * names inline; no arguments leaves the list empty.
 */
package app.tracking;

import com.global.seller.center.middleware.track.LzdTrackDimension;

import java.util.ArrayList;
import java.util.List;

public class TrackDimensionList {

    public List<LzdTrackDimension> dimensions = new ArrayList<LzdTrackDimension>();


    public TrackDimensionList(String... args) {
        if (args.length < 1) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            LzdTrackDimension dimension = new LzdTrackDimension(args[i]);
            this.dimensions.add(dimension);
        }
    }


}

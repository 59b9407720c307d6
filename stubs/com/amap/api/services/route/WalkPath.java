/*
 * Stand-in for the map search SDK's walking path (the maker's SDK, not rebuilt): its steps.
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath {
    private final List<WalkStep> steps = new ArrayList<>();

    public List<WalkStep> getSteps() {
        return steps;
    }
}

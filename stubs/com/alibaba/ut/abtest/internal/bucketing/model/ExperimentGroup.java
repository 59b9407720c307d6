// Stand-in for the AB test SDK's experiment group: its id, the page uri that it applies to and
// the uris that it leaves out.
package com.alibaba.ut.abtest.internal.bucketing.model;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class ExperimentGroup {
    private final long id;
    private final Uri uri;
    private final List<Uri> ignoreUris;

    public ExperimentGroup(long id, Uri uri, List<Uri> ignoreUris) {
        this.id = id;
        this.uri = uri;
        this.ignoreUris = ignoreUris == null ? Collections.<Uri>emptyList() : ignoreUris;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public List<Uri> getIgnoreUris() {
        return ignoreUris;
    }
}

/*
 * Keeps experiment groups indexed by URI path and returns the groups whose URI pattern matches a
 * given URI. addGroup files each group either in a shared wildcard list or in a per-path list.
 * getMatchingGroups scans all wildcard groups and only the single per-path list for the URI's own
 * path, then drops groups whose ignore URIs also match. matchesQuery and matchesPath do the
 * pattern test: the group URI is the pattern and the incoming URI the target.
 */
package abtest.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UriExperimentRegistry {

    /**
     * Keyed by the exact path string, or "<PATH-EMPTY>" when a URI has no path; each list is
     * locked on its own monitor.
     */
    public ConcurrentHashMap<String, List<ExperimentGroup>> groupsByPath = new ConcurrentHashMap<String, List<ExperimentGroup>>();
    /**
     * Guarded by wildcardLock for every read and write.
     */
    public List<ExperimentGroup> wildcardGroups = new ArrayList<ExperimentGroup>();

    public final Object wildcardLock = new Object();
    /**
     * Used only so two threads adding the same new path create a single list between them.
     */
    public final Object pathLock = new Object();
    public final String emptyPath = "<PATH-EMPTY>";

    public final boolean isWildcardPath(String path) {
        // A path counts as wildcard if the token appears anywhere in it, even inside a longer
        // segment.
        return TextUtils.indexOf(path, "UTABTEST-ANY") != -1;
    }

    public boolean matchesQuery(Uri queryUri, Uri targetUri) {
        // Two null URIs count as a match here.
        if (queryUri == targetUri) return true;
        if (queryUri == null || targetUri == null) return false;
        if (!matchesPath(queryUri, targetUri)) return false;
        Set<String> querySet = queryUri.getQueryParameterNames();
        // A pattern without query parameters matches on path alone.
        if (querySet == null || querySet.isEmpty()) return true;
        if (!targetUri.getQueryParameterNames().containsAll(querySet)) {
            return false;
        }
        for (String key : querySet) {
            String value = queryUri.getQueryParameter(key);
            // A parameter with an empty value in the pattern only needs to be present in the
            // target; e.g. pattern ?a=&b=2 matches target ?a=x&b=2 but not ?a=x&b=3.
            if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, targetUri.getQueryParameter(key))) {
                return false;
            }
        }
        return true;
    }

    // A wildcard segment matches any number of target segments until the segment after it is found.
    public boolean matchesPath(Uri queryUri, Uri targetUri) {
        String queryPath = getPathOrDefault(queryUri, "");
        String targetPath = getPathOrDefault(targetUri, "");
        if (isWildcardPath(queryPath)) {
            String[] queryItems = TextUtils.split(queryPath, "/");
            String[] targetItems = TextUtils.split(targetPath, "/");
            if (queryItems == null) return false;
            int index1 = 0, index2 = 0;
            // sec caps the loop at 50 passes however the indexes move.
            int sec = 0;

            boolean equal = false;
            String wildcardValue = null;
            while (index1 < queryItems.length) {
                if (sec++ >= 50) break;
                String item1 = queryItems[index1];
                // item2 is null once the target's segments are used up.
                String item2 = targetItems == null || index2 >= targetItems.length ? null : targetItems[index2];
                equal = TextUtils.equals(item1, "UTABTEST-ANY");
                // With the target used up, the pattern may still end in a wildcard or an empty
                // trailing segment; any other non-empty pattern segment fails.
                if (item2 == null) {
                    if (equal) {
                        if (index1 == queryItems.length - 1) return true;
                    } else {
                        if (TextUtils.isEmpty(item1) && index1 == queryItems.length - 1) {
                            return true;
                        } else if (!TextUtils.isEmpty(item1)) {
                            return false;
                        }
                    }
                    index1 += 1;
                    continue;
                }
                if (equal) {
                    // The wildcard consumes target segments until one equals the pattern segment
                    // after it, then both sides step past that segment. Example: pattern
                    // /a/UTABTEST-ANY/c splits to ["", a, ANY, c] and target /a/x/y/c splits to
                    // ["", a, x, y, c]. x and y are skipped, c pairs with c, index1 becomes 4 and
                    // index2 becomes 5.
                    wildcardValue = index1 + 1 < queryItems.length ? queryItems[index1 + 1] : null;

                    // A trailing wildcard has no next segment, so it eats the rest of the target.
                    if (wildcardValue == null || !TextUtils.equals(wildcardValue, item2)) {
                        index2 += 1;
                        continue;
                    }
                    index1 += 2;
                } else {
                    if (!TextUtils.equals(item1, item2)) return false;
                    index1 += 1;
                }
                index2 += 1;
            }
            // Once the pattern is used up, one leftover target segment is accepted as is; with
            // more left over, all of them must be empty.
            if (index2 >= targetItems.length - 1) {
                return true;
            } else {
                int index2_ = index2;
                for (int i = index2_; i < targetItems.length; i++) {
                    if (!TextUtils.isEmpty(targetItems[i])) {
                        return false;
                    }
                }
            }
            return true;
        }
        // Without a wildcard, the whole path strings must be equal.
        return TextUtils.equals(queryPath, targetPath);
    }

    public List<ExperimentGroup> getMatchingGroups(Uri uri) {

        List<ExperimentGroup> results = new ArrayList<ExperimentGroup>();

        List<ExperimentGroup> wildcardResults = new ArrayList<ExperimentGroup>();

        // Only the URI test runs under the lock; ignore filtering runs on the copied list.
        synchronized (wildcardLock) {
            for (ExperimentGroup group : wildcardGroups) {
                Uri groupUri = group.getUri();
                if (matchesQuery(groupUri, uri)) {
                    wildcardResults.add(group);
                }
            }
        }

        if (wildcardResults.size() > 0) {
            for (ExperimentGroup group : wildcardResults) {
                if (group.getIgnoreUris() == null || group.getIgnoreUris().isEmpty()) {
                    results.add(group);
                    continue;
                }
                boolean ignored = false;
                for (Uri iUri : group.getIgnoreUris()) {
                    if (matchesQuery(iUri, uri)) {
                        ignored = true;
                        break;
                    }
                }
                if (!ignored) {
                    results.add(group);
                }
            }

        }

        // Uses the same key rule as addGroup, so a URI without a path finds groups registered with
        // an empty path.
        String path = getPathOrDefault(uri, "<PATH-EMPTY>");
        List<ExperimentGroup> groups = groupsByPath.get(path);
        if (groups != null && !groups.isEmpty()) {
            // Same monitor addGroup and removeGroup hold, so the list does not change
            // mid-iteration.
            synchronized (groups) {
                for (ExperimentGroup g : groups) {
                    // Groups with no ignore URIs need only the pattern match; otherwise a matching
                    // ignore URI excludes the group before the pattern is tested.
                    if (g.getIgnoreUris() == null || g.getIgnoreUris().isEmpty()) {
                        if (matchesQuery(g.getUri(), uri)) {
                            results.add(g);
                        }
                        continue;
                    }
                    boolean ignored = false;
                    for (Uri iUri : g.getIgnoreUris()) {
                        if (matchesQuery(iUri, uri)) {
                            ignored = true;
                            break;
                        }
                    }
                    if (ignored) continue;
                    if (!matchesQuery(g.getUri(), uri)) continue;
                    results.add(g);
                }
            }
        }

        return results;
    }

    public final String getPathOrDefault(Uri uri, String defaultPath) {
        // A null or empty path falls back to defaultPath.
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return defaultPath;
        } else {
            return path;
        }
    }

    public void addGroup(Uri uri, ExperimentGroup group) {

        String path = getPathOrDefault(uri, "<PATH-EMPTY>");
        if (isWildcardPath(path)) {
            synchronized (wildcardLock) {
                wildcardGroups.add(group);
            }
        } else {
            // Checked once without the lock, then again under pathLock, so a list placed there by
            // another thread is reused.
            List<ExperimentGroup> groups = groupsByPath.get(path);
            if (groups == null) {
                synchronized (pathLock) {
                    groups = groupsByPath.get(path);
                    if (groups == null) {
                        groups = new ArrayList<ExperimentGroup>();
                        groupsByPath.put(path, groups);
                    }
                }
            }
            // Locked on the list itself, matching the readers in getMatchingGroups and
            // removeGroup.
            synchronized (groups) {
                groups.add(group);
            }
        }
    }

    public ExperimentGroup removeGroup(ExperimentGroup group) {
        // The wildcard list is searched before the path lists; the first group with an equal id is
        // removed and returned, and null means none was found.
        synchronized (wildcardLock) {
            Iterator<ExperimentGroup> iterator = wildcardGroups.iterator();
            while (iterator.hasNext()) {
                ExperimentGroup g = iterator.next();
                if (g.getId() == group.getId()) {
                    iterator.remove();
                    return g;
                }
            }
        }

        for (List<ExperimentGroup> groups : groupsByPath.values()) {
            if (groups == null) continue;
            synchronized (groups) {
                Iterator<ExperimentGroup> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    ExperimentGroup g = iterator.next();
                    if (g.getId() == group.getId()) {
                        iterator.remove();
                        return g;
                    }
                }
            }
        }
        return null;
    }
}

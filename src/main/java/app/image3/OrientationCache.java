/*
 * Shared static state keyed by URL; ExifOrientationProcessor reads and removes entries from
 * orientations.
 */
package app.image3;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OrientationCache {

	public static Set<String> pendingUrls = new HashSet<>();
	public static Map<String, Integer> orientations = new HashMap<>();
}

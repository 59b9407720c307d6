/* Stand-in for the mini-app runtime's empty bridge answer (the maker's runtime, which no file holds). */
package common.util;

import java.util.HashMap;

public class EmptyResult<V> extends HashMap<String, V> {
}

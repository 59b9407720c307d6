/* Stand-in for the mini-app runtime's bridge answer type (the maker's runtime, which no file holds). */
package common.result;

import java.util.Map;

public interface ResultMap extends Map<String, Object> {
}

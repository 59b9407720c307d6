/* Stand-in for the mini-app runtime's empty bridge answer (the maker's runtime, which no file holds). */
package common.result;

import java.util.HashMap;

public class EmptyResult extends HashMap<String, Object> implements ResultMap {
}

/*
 * A closed family of results, each carrying an optional data map and a type label that defaults to
 * "result".
 */
package result

sealed class BaseResult(
    open val data: Map<String, Any?>?,
    val type: String = TYPE_RESULT
) {
    companion object {
        internal const val TYPE_RESULT = "result"
    }
}

/*
 * Result carrying an optional data map and a type label that defaults to "result".
 */
package result

class MapResult @JvmOverloads constructor(override val data: Map<String, Any?>? = null, type: String = TYPE_RESULT) : BaseResult(data, type)

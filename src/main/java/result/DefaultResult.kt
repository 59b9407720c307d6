/*
 * Result with optional data and a type label that defaults to the shared value.
 */
package result

class DefaultResult @JvmOverloads constructor(override val data: Map<String, Any?>? = null, type: String = TYPE_RESULT) : BaseResult(data, type)

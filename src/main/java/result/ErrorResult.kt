/*
 * Failure result with a required code, a message that is empty by default, and optional data.
 */
package result

class ErrorResult @JvmOverloads constructor(
    val code: String,
    val msg: String = "",
    override val data: Map<String, Any?>? = null
) : BaseResult(data)

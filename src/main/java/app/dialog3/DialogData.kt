/*
 * Holds a dialog's title, body and button labels; the labels default to null.
 */
package app.dialog3

data class DialogData(
    val title: String?,
    val content: String?,
    val confirm: String? = null,
    val cancel: String? = null
) {
  override fun toString(): String {
    return "DialogData(title=$title, content=$content, confirm=$confirm, cancel=$cancel)"
  }
}

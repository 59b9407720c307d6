/*
 * Callback pair that receives a dialog's confirm and cancel outcomes.
 */
package app.dialog3

interface DialogListener {
  fun onConfirm()

  fun onCancel()
}

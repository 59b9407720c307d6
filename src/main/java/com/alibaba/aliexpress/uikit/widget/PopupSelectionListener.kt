/*
 * Receives picks from the filter popup. It moves the spinner's selection and notifies its item
 * listener only when the position changed, and then closes the popup.
 */
package com.alibaba.aliexpress.uikit.widget

import com.alibaba.aliexpress.uikit.model.Filter

import filterpopup.FilterPopupWindow

class PopupSelectionListener(private val spinner: FilterPopupSpinner) :
    FilterPopupWindow.PopupSelectionListener {
    override fun onFilterSelected(
        popup: FilterPopupWindow,
        filter: Filter,
        positionChanged: Boolean,
        position: Int
    ) {
        if (positionChanged) {
            spinner.selectedPosition = position
            spinner.onItemSelectedListener?.onItemSelected(spinner, filter, position)
        }
        if (spinner.isAttachedToWindow) {
            // Posted so the popup closes after this callback returns; a detached spinner dismisses
            // it directly instead.
            spinner.post {
                dismissPopup(
                    spinner
                )
            }
        } else {
            spinner.popupWindow?.dismiss()
        }
    }

    companion object {
        private fun dismissPopup(spinner: FilterPopupSpinner) {
            spinner.popupWindow?.dismiss()
        }
    }
}

/*
 * Relays a filter choice from a DrariVanPopup back to the DrariVanSpinner that owns it. It records
 * the chosen position on the spinner, forwards the item to the spinner's own item-selected
 * listener, and then closes the popup.
 */
package com.bralelix.seller.product.view.widget

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.DrariVan
import drarivan.DrariVanPopup

class DrariVanSelectionListener(private val spinner: DrariVanSpinner) :
        DrariVanPopup.OnFilterSelectedListener {
    companion object {
        private var surgeonFlag: ISurgeon? = null
    }

    override fun onFilterSelected(filter: DrariVan, position: Int) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "-176660495")) {
            surgeonFlag?.`surgeon$dispatch`("-176660495", arrayOf(this, filter, position))
            return
        }
        // The position is stored before the listener runs, so a listener that reads
        // selectedPosition already sees the new choice.
        spinner.selectedPosition = position
        spinner.onItemSelectedListener?.onItemSelected(spinner, filter, position)
        spinner.popup?.dismiss()
    }

}

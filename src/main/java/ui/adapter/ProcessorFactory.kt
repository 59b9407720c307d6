/*
 * Supplies list view holders for a BaseProcessorFactory, wiring every created holder to the
 * optional listener.
 */
package ui.adapter

import android.view.ViewGroup
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import processor.BaseProcessorFactory
import ui.state.StateViewHolder

open class ProcessorFactory @JvmOverloads constructor(
        @JvmField val listener: ProcessorListener? = null
) : BaseProcessorFactory() {

    /**
     * viewType is ignored, so all types get a StateViewHolder; a null listener is passed through
     * as is.
     */
    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> {
        return StateViewHolder(parent, listener)
    }

    /**
     * Declares nothing beyond StateViewHolder.OnStateClickListener.
     */
    interface ProcessorListener : StateViewHolder.OnStateClickListener
}

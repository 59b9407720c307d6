/*
 * Deprecated adapter that registers two delegates under integer view types, both driven by the
 * same listener.
 */
package app.voucher

import delegateadapter.BaseDelegateAdapter
import delegate.VoucherItemDelegate
import ui.adapter.ProcessorFactory
import ui.adapter.ProcessorFactory.ProcessorListener

@Deprecated("use for old voucher choose")
class VoucherChooseAdapter(listener: VoucherChooseListener) : BaseDelegateAdapter() {

    /**
     * Combines both listener interfaces so one object can serve each delegate.
     */
    interface VoucherChooseListener : ProcessorListener, VoucherItemDelegate.Listener

    init {
        addDelegate(2147483644,
            ProcessorFactory(listener))
        addDelegate(1,
            VoucherItemDelegate(listener))
    }
}

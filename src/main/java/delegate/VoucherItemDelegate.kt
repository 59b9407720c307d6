/*
 * Supplies one kind of row holder to the list through createProcessor, and each holder is built on
 * the same listener. bind fills the row from a VoucherChoose and installs a fresh click handler on
 * every bind. The handler proposes the opposite of the item's current selection, and the checkbox
 * follows only when the listener accepts and has updated the item.
 */
package delegate

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.voucher.data.model.VoucherChoose
import processor.BaseProcessorFactory
import java.text.MessageFormat
import res.R

/**
 * A voucher row of the older voucher chooser: its value, minimum order, period, code (a private
 * code stays covered) and use so far; a tap asks the listener to check or uncheck it.
 */
@Deprecated("use for old voucher choose")
class VoucherItemDelegate(private val listener: Listener) : BaseProcessorFactory() {

    interface Listener {
        /** Returns whether the row may take the new state. */
        fun onItemCheckChanged(item: VoucherChoose, isChecked: Boolean, position: Int): Boolean
    }

    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> =
        ItemViewHolder(parent, listener)

    class ItemViewHolder(parent: ViewGroup, private val listener: Listener) :
        BaseViewHolder<VoucherChoose>(parent, R.layout.choose_voucher_list_item_v2) {
        private val check: CheckBox = findView(R.id.check)
        private val title: TextView = findView(R.id.tv_title)
        private val subtitle: TextView = findView(R.id.tv_subtitle)
        private val period: TextView = findView(R.id.tv_period)
        private val type: TextView = findView(R.id.tv_voucher_type)
        private val value: TextView = findView(R.id.tv_voucher_value)
        private val cover: ImageView = findView(R.id.iv_voucher_value_cover)
        private val collectInfo: TextView = findView(R.id.tv_collect_info)
        private val event: TextView = findView(R.id.tv_event_value)

        override fun bind(adapter: RecyclerView.Adapter<*>, data: VoucherChoose?, position: Int) {
            // A null item returns early, which leaves the views and click handler from the
            // previous bind in place.
            val item = data ?: return
            check.isChecked = item.isSelected
            title.text = item.discount
            subtitle.text = item.orderAmountLimitMoney
            period.text = item.period
            type.setText(if (item.isPrivate()) R.string.ae_voucher_choose_private_code else R.string.ae_voucher_choose_public_code)
            value.text = item.couponCode
            value.visibility = if (item.isPrivate()) View.GONE else View.VISIBLE
            cover.visibility = if (item.isPrivate()) View.VISIBLE else View.GONE
            // Example: 3 used of 10 gives used "3/", and "3/10" is filled into the resource
            // pattern. The span then covers used.length - 1 characters, which colours "3" but not
            // the slash or the total. indexOf takes the first "3/" in the whole text, and if there
            // is none, no colour is applied.
            val used = "${item.usedNumNew}/"
            val text = MessageFormat.format(context.getString(R.string.ae_voucher_choose_voucher_use_info),
                used + item.totalSendNumNew)
            collectInfo.text = SpannableString(text).apply {
                val start = text.indexOf(used)
                if (start >= 0) setSpan(ForegroundColorSpan(Color.parseColor("#F82F2E")), start,
                    start + used.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            event.text = item.promotionName
            itemView.setOnClickListener {
                // bindingAdapterPosition is read at tap time, so it reflects moves since bind. It
                // is NO_POSITION for a row no longer bound to the adapter.
                if (listener.onItemCheckChanged(item, !item.isSelected, bindingAdapterPosition)) {
                    // The box is set from the item, not from the proposed state, so it shows
                    // whatever the listener left in isSelected. When the listener returns false,
                    // nothing here changes the box.
                    check.isChecked = item.isSelected
                }
            }
        }
    }
}

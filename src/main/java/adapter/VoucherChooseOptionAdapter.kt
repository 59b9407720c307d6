/*
 * Shows each option's name from its string resource and marks the row equal to selected. A tap
 * moves selected to that option, redraws the list and then reports the option to the listener. The
 * adapter owns the selection, so the listener hears of a change only after the rows already show
 * it.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralelix.seller.voucher.view.model.VoucherChooseOption
import res.R

/** The older voucher chooser's sort panel: one row an option, the chosen one marked; a tap chooses. */
@Deprecated("use for old voucher choose")
class VoucherChooseOptionAdapter(
    private val options: List<VoucherChooseOption>,
    private var selected: VoucherChooseOption,
    private val listener: OptionListener
) : RecyclerView.Adapter<VoucherChooseOptionAdapter.Holder>() {

    interface OptionListener {
        fun onOptionSelected(option: VoucherChooseOption)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tv_content)
        val mark: ImageView = view.findViewById(R.id.iv_selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.choose_voucher_option_item, parent, false))

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = options[position]
        holder.content.setText(option.showNameRes)
        // Rows are compared with selected by equals. INVISIBLE keeps the mark's space, so names
        // stay aligned whether a row is marked or not.
        holder.mark.visibility = if (option == selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            selected = option
            // All rows are rebound so that the previously marked row hides its mark. A tap on the
            // row that is already chosen still reaches the listener.
            notifyDataSetChanged()
            listener.onOptionSelected(option)
        }
    }
}

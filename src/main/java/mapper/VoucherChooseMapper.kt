package mapper

import com.bralelix.seller.voucher.data.model.resp.VoucherChooseResp
import com.bralelix.seller.voucher.view.model.VoucherChooseOption
import io.reactivex.functions.Function

/**
 * Orders a voucher list in the chosen sort: the latest start of use first, or by discount amount
 * up or down (a stable sort: equal vouchers keep the server's order).
 */
@Deprecated("use for old voucher choose")
class VoucherChooseMapper(private val option: VoucherChooseOption) : Function<VoucherChooseResp, VoucherChooseResp> {

    override fun apply(resp: VoucherChooseResp): VoucherChooseResp {
        val list = resp.result ?: return resp
        resp.result = when (option) {
            VoucherChooseOption.TIME_DESC -> list.sortedByDescending { it.useStart }
            VoucherChooseOption.PRICE_ASC -> list.sortedBy { it.discountAmount }
            VoucherChooseOption.PRICE_DSC -> list.sortedByDescending { it.discountAmount }
        }
        return resp
    }
}

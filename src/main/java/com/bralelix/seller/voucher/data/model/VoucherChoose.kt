/*
 * Holds one voucher entry as fastjson parses it, and exposes its fields directly to Java through
 * JvmField. The selection flag is excluded from JSON and from Java serialization. The two scope
 * checks compare codeScope against fixed strings.
 */
package com.bralelix.seller.voucher.data.model

import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.fastjson.annotation.JSONField

@Deprecated("use for old voucher choose")
class VoucherChoose : TypeData{
    @JvmField
    var action: String? = null
    @JvmField
    var actionCode: String? = null
    @JvmField
    var amountFRMStr: String? = null
    @JvmField
    var appBuyerUrl: String? = null
    @JvmField
    var appSellerUrl: String? = null
    @JvmField
    var applicableCountries: String? = null
    @JvmField
    var buttonTitle: String? = null
    @JvmField
    var codeScope: String? = null
    @JvmField
    var couponCode: String? = null
    @JvmField
    var currency: String? = null
    @JvmField
    var discount: String? = null
    @JvmField
    var discountAmount: Long = 0
    @JvmField
    var encryptedString: String? = null
    @JvmField
    var endDate: Long = 0
    @JvmField
    var excludeApplicableCountries: String? = null
    @JvmField
    var forUseAmount: String? = null
    @JvmField
    var forUseAmountStr: String? = null
    /**
     * This flag is transient and fastjson skips it in both directions, so a UI selection is never
     * sent and is false again after parsing.
     */
    @Transient
    @JSONField(serialize = false, deserialize = false)
    @JvmField
    var isSelected = false
    @JvmField
    var minOrderAmount: String? = null
    @JvmField
    var orderAmountLimitMoney: String? = null
    @JvmField
    var pcBuyerUrl: String? = null
    @JvmField
    var pcSellerUrl: String? = null
    @JvmField
    var period: String? = null
    @JvmField
    var promotionId: String? = null
    @JvmField
    var promotionName: String? = null
    @JvmField
    var sellerId: String? = null
    @JvmField
    var startDate: Long = 0
    @JvmField
    var status: String? = null
    @JvmField
    var totalSendNumNew: String? = null
    @JvmField
    var useEnd: Long = 0
    @JvmField
    var useNowUrl: String? = null
    @JvmField
    var useStart: Long = 0
    @JvmField
    var usedNumNew: String? = null

    /**
     * Reports type 1 to the TypeData contract, and the annotation stops fastjson from treating it
     * as a property.
     */
    @JSONField(serialize = false, deserialize = false)
    override fun getDataType(): Int {
        return 1;
    }

    @JSONField(serialize = false, deserialize = false)
    fun isPrivate():Boolean{
        return "private" == codeScope
    }

    @JSONField(serialize = false, deserialize = false)
    fun isPublic():Boolean{
        return "public" == codeScope
    }

    companion object{
        private const val SCOPE_PUBLIC = "public"
        private const val SCOPE_PRIVATE = "private"
    }
}

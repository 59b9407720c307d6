/*
 * Declares the callbacks a DialogFragment reports through: an error, a picked account, a picked
 * shop with its login info, and dismissal, each returning a Boolean, plus an optional status
 * LiveData.
 */
package app.account.dialog

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem

interface AccountDialogCallback {
    fun onDialogError(dialog: DialogFragment, e: Throwable): Boolean
    fun onAccountSelected(dialog: DialogFragment, accountItem: AccountItem): Boolean
    fun onShopSelected(dialog: DialogFragment, accountItem: AccountItem?, loginInfo: LoginInfo, shop: ShopItem): Boolean
    fun onDialogDismissed(dialog: DialogFragment): Boolean
    fun getStatusLiveData(): LiveData<out Any>?
}

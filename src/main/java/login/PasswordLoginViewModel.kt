/*
 * Adds password login, a forgot-password lookup and a lazily loaded cache of saved accounts on top
 * of BaseLoginViewModel. loginWithPassword sends a PasswordLoginReq through the shared login flow
 * unless a login is already loading. forgetPassword calls postSuccess before asking
 * repository.getForgetPasswordUrl and calls finish when the answer arrives, posting a successful
 * result to forgetPasswordResultLiveData. findAccountByName starts loading the saved accounts on
 * its first call and matches only against the list already cached.
 */
package login

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.error.CloseableKeyedObserver
import app.error.KeyedSingleObserver
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.user.impl.data.pojo.ForgetPasswordResult
import com.bralelix.seller.user.impl.data.pojo.req.PasswordLoginReq
import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.service.task.task.BusinessResult
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

public class PasswordLoginViewModel(application: Application) : BaseLoginViewModel(application) {

    @JvmField
    val forgetPasswordResultLiveData: MediatorLiveData<ForgetPasswordResult> = MediatorLiveData<ForgetPasswordResult>()
    @JvmField
    var accountList: List<AccountItem>? = null
    /**
     * Set before the request is made, so repeated calls do not start another load while it stays
     * true.
     */
    @JvmField
    var accountsLoaded = false  //列表正在加载或已加载,加载失败时重置

    /**
     * Ignored while the current login state reports isLoading. shopId may be null and is passed on
     * unchanged.
     */
    fun loginWithPassword(account: String, password: String, shopId: String?, page: String) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "85398974")) {
                it.`surgeon$dispatch`("85398974", arrayOf<Any?>(this, account, password, shopId, page))
                return
            }
        }
        if (loginStateLiveData.value?.isLoading == true) return
        login(PasswordLoginReq(account, password, shopId, page))
    }

    @JvmField
    var forgetPasswordDisposable: Disposable? = null

    fun forgetPassword(accountName: String) {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "190356420")) {
                it.`surgeon$dispatch`("190356420", arrayOf<Any>(this, accountName))
                return
            }
        }
        // Disposing the earlier lookup first means only the result for the latest account name is
        // posted.
        forgetPasswordDisposable?.dispose()
        postSuccess()
        forgetPasswordDisposable = repository.getForgetPasswordUrl(accountName).subscribeWith(
            object : KeyedSingleObserver<ForgetPasswordResult>() {
                override fun onSuccess(result: ForgetPasswordResult) {
                    `$surgeonFlag`?.let {
                        if (InstrumentAPI.support(it, "957557027")) {
                            it.`surgeon$dispatch`("957557027", arrayOf<Any>(this, result))
                            return
                        }
                    }
                    super.onSuccess(result)
                    finish()
                    forgetPasswordResultLiveData.postValue(result)
                }

                override fun onBusinessError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
                    `$surgeonFlag`?.let {
                        if (InstrumentAPI.support(it, "2050919274")) {
                            it.`surgeon$dispatch`("2050919274", arrayOf<Any?>(this, code, errorCode, message, response))
                            return
                        }
                    }
                    // A business error posts nothing to forgetPasswordResultLiveData; only the
                    // message is shown as a toast.
                    finish()
                    showToast(message)
                }
            }).addTo(disposables)
    }

    /**
     * Returns a match only from the cached list. When called on the main thread, the first call
     * returns null, because observeOn delivers the loaded list in a later main-thread message. An
     * item matches when its loginName or loginId equals accountName, and the first match wins.
     * Example: with a cached item whose loginName is "a" and loginId is "1", both "a" and "1"
     * return it.
     */
    fun findAccountByName(accountName: String): AccountItem? {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "677660180")) {
                return it.`surgeon$dispatch`("677660180", arrayOf<Any>(this, accountName)) as AccountItem?
            }
        }
        if (!accountsLoaded) {
            accountsLoaded = true
            // Because of observeOn(mainThread), both callbacks write accountList and
            // accountsLoaded on the main thread.
            repository.getAccounts().observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : CloseableKeyedObserver<ArrayList<AccountItem>>() {
                override fun onSuccess(result: ArrayList<AccountItem>) {
                    `$surgeonFlag`?.let {
                        if (InstrumentAPI.support(it, "1595290642")) {
                            it.`surgeon$dispatch`("1595290642", arrayOf<Any>(this, result))
                            return
                        }
                    }
                    accountList = result
                }

                override fun onError(e: Throwable) {
                    `$surgeonFlag`?.let {
                        if (InstrumentAPI.support(it, "166086626")) {
                            it.`surgeon$dispatch`("166086626", arrayOf<Any>(this, e))
                            return
                        }
                    }
                    accountsLoaded = false
                }
            }).addTo(disposables)
        }

        // A null list means no load has succeeded yet. A later successful load replaces the whole
        // list.
        if (accountList != null) {
            for (accountItem in accountList!!) {
                if (accountItem.loginName == accountName || accountItem.loginId == accountName) {
                    return accountItem
                }
            }
            // not found
        }
        return null
    }

    val forgetPasswordResult: LiveData<ForgetPasswordResult>
        get() {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "859786683")) {
                    return it.`surgeon$dispatch`("859786683", arrayOf<Any>(this)) as LiveData<ForgetPasswordResult>
                }
            }
            return forgetPasswordResultLiveData
        }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}

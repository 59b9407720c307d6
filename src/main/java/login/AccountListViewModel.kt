/*
 * Keeps the list of saved accounts for display. loadAccounts fetches them from the shared
 * repository and posts them into accountListLiveData, and the accountList getter exposes that
 * LiveData read-only. removeAccount edits the same posted list in place, asks the repository to
 * delete the account, and returns the index it removed so the caller can update its view. Each
 * member first checks the companion's `$surgeonFlag`; when it is set and InstrumentAPI.support
 * accepts the member's key, the call and its arguments go to `surgeon$dispatch` and the body below
 * is skipped.
 */
package login

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.error.CloseableKeyedObserver
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.user.service.pojo.AccountItem

public class AccountListViewModel(application: Application) : BaseLoginViewModel(application) {

    @JvmField
    val accountListLiveData: MutableLiveData<ArrayList<AccountItem>> = MutableLiveData<ArrayList<AccountItem>>()

    fun loadAccounts() {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "788096193")) {
                it.`surgeon$dispatch`("788096193", arrayOf<Any>(this))
                return
            }
        }
        // The subscription is added to disposables. On failure the list is left as it was and only
        // the error message is shown as a toast.
        repository.getAccounts().subscribeWith(object : CloseableKeyedObserver<ArrayList<AccountItem>>() {
            override fun onSuccess(result: ArrayList<AccountItem>) {
                `$surgeonFlag`?.let {
                    if (InstrumentAPI.support(it, "1676033680")) {
                        it.`surgeon$dispatch`("1676033680", arrayOf<Any>(this, result))
                        return
                    }
                }
                accountListLiveData.postValue(result)
            }

            override fun onError(e: Throwable) {
                `$surgeonFlag`?.let {
                    if (InstrumentAPI.support(it, "-946677280")) {
                        it.`surgeon$dispatch`("-946677280", arrayOf<Any>(this, e))
                        return
                    }
                }
                showToast(e.message)
            }

        }).addTo(disposables)
    }

    val accountList: LiveData<ArrayList<AccountItem>>
        get() {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "677909177")) {
                    return it.`surgeon$dispatch`("677909177", arrayOf<Any>(this)) as LiveData<ArrayList<AccountItem>>
                }
            }
            return accountListLiveData
        }

    /**
     * Returns the index removed from the in-memory list. It returns -1 when isCurrent is true,
     * when the list is null or empty, or when no item has the id. The repository delete is
     * requested in every case. Example: with ids [5, 7, 9], removeAccount(9, 1, false) finds 7 at
     * index 1, so it scans, finds 9 at index 2, removes it and returns 2.
     */
    fun removeAccount(id: Long, pos: Int, isCurrent: Boolean): Int {
        `$surgeonFlag`?.let {
            if (InstrumentAPI.support(it, "-974546122")) {
                return it.`surgeon$dispatch`("-974546122", arrayOf<Any>(this, id, pos, isCurrent)) as Int
            }
        }
        var position = -1
        if (!isCurrent) {
            // The list object is changed in place without posting it again, so LiveData observers
            // are not notified and the caller relies on the returned index.
            accountListLiveData.value?.takeUnless { it.isEmpty() }?.also {
                if (pos >= 0 && it.size > pos && it[pos].userId == id) {
                    position = pos
                } else {
                    //重新索引列表
                    for ((i, accountItem) in it.withIndex()) {
                        if (accountItem.userId == id) {
                            position = i
                            break
                        }
                    }
                }
                if (position >= 0) {
                    it.removeAt(position)
                }
            }
        }
        // This runs even when isCurrent is true or no local item matched, so the stored account is
        // deleted regardless of the in-memory list.
        repository.deleteAccount(id).subscribe()
        return position
    }

    val isAccountListEmpty: Boolean
        get() {
            `$surgeonFlag`?.let {
                if (InstrumentAPI.support(it, "-50628395")) {
                    return it.`surgeon$dispatch`("-50628395", arrayOf<Any>(this)) as Boolean
                }
            }
            // A null value counts as empty, as does an empty list; a null value means no list has
            // been delivered yet.
            return accountListLiveData.value?.isEmpty() != false
        }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}

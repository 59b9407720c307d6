/*
 * Builds a bottom sheet on AccountListViewModel. onViewCreated wires the list and the manage
 * toggle, observes the account list, the login state and the login result, then asks for the
 * accounts to load. Row taps, removals and the footer come back through AccountActionListener. A
 * tap either goes to the host or starts loginByAccount, whose outcome returns through loginResult.
 * The host, looked up on each use, can take over a selection, an error or the emptied list by
 * returning true; otherwise the sheet closes itself.
 */
package com.bralelix.seller.user.impl.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.dialog.AccountDialogCallback
import app.res2.LayoutIds
import app.session.AccountTracker
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.user.impl.data.exception.NeedLoginException
import com.bralelix.seller.user.impl.ui.adapter.AccountActionListener
import com.bralelix.seller.user.impl.ui.adapter.UserHistoryAccountAdapterV2
import com.bralelix.seller.user.service.pojo.AccountItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import login.AccountListViewModel

/**
 * The history-accounts sheet: the accounts saved on this device. Tapping one hands it to the host
 * (the parent fragment or the activity, when it is an AccountDialogCallback), or else signs in to
 * it with its refresh token; in manage mode an account can be removed; the last row adds an
 * account on the login page.
 */
class UserHistoryAccountsV2Fragment : BottomSheetDialogFragment(), AccountActionListener {

    /**
     * Scoped to this fragment, so it lives as long as the sheet; no lock is needed since every use
     * runs on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AccountListViewModel::class.java)
    }

    private val adapter = UserHistoryAccountAdapterV2(this)

    /**
     * Read anew on every use. A parent fragment that implements the callback wins over the
     * activity, and null means the sheet acts alone.
     */
    private val host: AccountDialogCallback?
        get() = parentFragment as? AccountDialogCallback ?: activity as? AccountDialogCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.user_history_accounts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.requireViewById<RecyclerView>(R.id.accounts_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        val manage = view.requireViewById<TextView>(R.id.accounts_manage)
        manage.setOnClickListener {
            // The adapter's isAllLoaded flag serves as delete mode here; each tap flips it and
            // swaps the label to match.
            val deleteMode = !adapter.isAllLoaded()
            adapter.setAllLoaded(deleteMode)
            manage.setText(if (deleteMode) R.string.login_manage_done else R.string.login_manage_accounts)
        }

        viewModel.accountList.observe(viewLifecycleOwner) { adapter.setList(it) }
        viewModel.loginState.observe(viewLifecycleOwner) { state ->
            val account = state.accountItem
            // An account is passed on only while loading or on success; every other state,
            // including one without an account, goes to the adapter as 2 with 0L.
            when {
                state.isLoading && account != null -> adapter.updateState(0, account.userId)
                state.isSuccess && account != null -> adapter.updateState(1, account.userId)
                else -> adapter.updateState(2, 0L)
            }
        }
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            val response = result.getOrNull()
            val error = result.exceptionOrNull()
            if (response != null) {
                // A host that returns true keeps the sheet open and takes over; with no host, or
                // false, the sheet closes.
                if (host?.onShopSelected(this, response.accountItem(), response.loginInfo, response.currentShopItem) != true) {
                    dismissAllowingStateLoss()
                }
            } else if (error != null && host?.onDialogError(this, error) != true) {
                if (error is NeedLoginException) {
                    // The account can't sign in by itself any more: the login page asks for its password.
                    openLoginPage(ACTION_LOGIN_FAILED, error.accountItem())
                }
                dismissAllowingStateLoss()
            }
        }
        viewModel.loadAccounts()
        AccountTracker.trackAccountSwitchExposure()
    }

    override fun onItemClick(item: AccountItem, position: Int) {
        AccountTracker.trackAccountClick(item)
        // In delete mode a tap does nothing, and a host that accepts the account also ends the
        // handling here.
        if (adapter.isAllLoaded() || host?.onAccountSelected(this, item) == true) {
            return
        }
        // Tapping the account already in use only closes the sheet; any other account starts a
        // sign-in whose result arrives through loginResult.
        if (item.userId == adapter.getCurrentMemberSeq()) {
            dismissAllowingStateLoss()
        } else {
            viewModel.loginByAccount(item, PAGE)
        }
    }

    override fun onItemDelete(item: AccountItem) {
        AccountTracker.trackDeleteAccountClick(item)
        val dialog = DeleteAcctDialogFragment()
        dialog.arguments = Bundle().apply { putString("user_name", item.loginName.ifEmpty { item.loginId }) }
        dialog.setConfirmListener {
            // The index is -1 when the item is no longer in the adapter's list; the third argument
            // tells whether the signed-in account is the one removed. A negative returned position
            // leaves the rows untouched.
            val position = viewModel.removeAccount(item.userId, adapter.dataList.indexOf(item),
                item.userId == adapter.getCurrentMemberSeq())
            if (position >= 0) {
                adapter.notifyItemRemoved(position)
            }
            // Once the last account is gone the sheet closes, unless the host takes over.
            if (viewModel.isAccountListEmpty && host?.onDialogDismissed(this) != true) {
                dismissAllowingStateLoss()
            }
        }
        // Removal waits for the child dialog's confirm listener.
        dialog.show(childFragmentManager, TAG_DELETE)
    }

    override fun onFooterClick() {
        // No account is passed, so the login page opens empty; the sheet is closed after the
        // start.
        openLoginPage(ACTION_ADD_ACCOUNT, null)
        dismissAllowingStateLoss()
    }

    private fun openLoginPage(action: String, account: AccountItem?) {
        // Without a context, once the fragment is no longer attached, nothing opens.
        val context = context ?: return
        // A login page already on top gets the action as a new intent, which its form handles.
        val intent = Intent(context, UserLoginActivity::class.java).setAction(action)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (account != null) {
            // The account travels under the key accountItem so the login page gets it.
            intent.putExtra("accountItem", account)
        }
        startActivity(intent)
    }

    companion object {
        private const val PAGE = "AccountSwitch"
        private const val TAG_DELETE = "DeleteAcctDialogFragment"
        private const val ACTION_ADD_ACCOUNT = "com.alibaba.icbu.app.aliexpress.seller.ACTION_ADD_ACCOUNT"
        private const val ACTION_LOGIN_FAILED = "com.alibaba.icbu.app.aliexpress.seller.ACTION_LOGIN_FAILED"
    }
}

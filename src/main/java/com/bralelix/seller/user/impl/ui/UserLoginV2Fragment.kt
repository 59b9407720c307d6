/*
 * Runs the password login screen for seller accounts: it fills the name field from a selected,
 * current or history account and enables the login button once both fields hold text. Login
 * requests go through the view model, whose state and result LiveData drive a progress dialog,
 * success handling and error handling. Accounts picked in the history dialog arrive through the
 * AccountDialogCallback methods, and accounts sent by new intents arrive through the intent
 * listener. The selected account is mirrored into the activity intent so that handleArguments can
 * restore it when the activity is recreated. A registered LoginCallback gets exactly one outcome:
 * success in onLoginSuccess, or failure in onDestroy.
 */
package com.bralelix.seller.user.impl.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.util.Consumer
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.account.dialog.AccountDialogCallback
import app.event.consume.WeakStateObserver
import app.image.track.ImageLoader
import app.resources.DialogIds
import res.Drawables
import res.Strings
import res.Styles
import app.session.AccountTracker
import app.session.LoginCallbackRegistry
import app.session.PasswordMaskFactory
import html.HtmlText
import movement.LinkMovementHelper
import app.text2.ChangeTrackingTextWatcher
import appcontext.AppContextHolder
import broadcast.BroadcastHelper
import dialog.AlertDialogBuilder
import intents.IntentExtras
import seller.user.callback.LoginCallback
import com.alibaba.aliexpress.uikit.utils.setTextAndMoveCursor
import com.alibaba.aliexpress.uikit.utils.SizeDeterminerCancelable
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ViewBindingFragment
import com.bralelix.seller.user.impl.UserManager
import com.bralelix.seller.user.impl.data.exception.LoginException
import com.bralelix.seller.user.impl.data.pojo.TestAccountItem
import com.bralelix.seller.user.service.pojo.AccountItem
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LoginParams
import com.bralelix.service.app.BaseApplication
import com.bralelix.service.nav.Nav
import login.PasswordLoginViewModel
import viewbinding.EditFormBinding
import env.EnvProvider
import env.RuntimeManager

class UserLoginV2Fragment : ViewBindingFragment<EditFormBinding>(),
    AccountDialogCallback {

    /**
     * Read from the activity intent in handleArguments; after a success, openLoginPage uses it to
     * choose the target URI, flags and extras.
     */
    private var loginParams: LoginParams? = null

    /**
     * Account picked by the user, a new intent or a login error; it supplies the shopId for
     * password logins and is cleared once the user edits the name by hand.
     */
    private var accountItem: AccountItem? = null

    /**
     * Looked up by callbackId in handleArguments; nulled after success so that onDestroy does not
     * also report a failure.
     */
    private var loginCallback: LoginCallback? = null
    private var callbackId: String? = null

    /**
     * True only while code fills the name field itself, so that accountWatcher keeps accountItem
     * instead of treating the edit as a user change.
     */
    private var isFillingAccount: Boolean = false

    /**
     * True when the activity was started for ADD_ACCOUNT or LOGIN_FAILED; it shows the close
     * button and stops the current account from being pre-filled.
     */
    private var addAccountMode = false

    /**
     * Non-null view access; calling it before the view exists or after it is destroyed throws
     * IllegalStateException.
     */
    private val binding: EditFormBinding
        get() = viewBinding ?: throw IllegalStateException("viewBinding is null")

    /**
     * Created on first use without locking, so it must only be touched from the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(PasswordLoginViewModel::class.java)
    }

    // Captures newIntents
    private val newIntentListener = Consumer<Intent> { newIntent ->
        val action = newIntent.action
        // ADD_ACCOUNT empties the form, while LOGIN_FAILED refills it with the account carried in
        // the intent; any other action is ignored.
        if (ACTION_ADD_ACCOUNT == action) {
            clearAccountInput()
        } else if (ACTION_LOGIN_FAILED == action) {
            val account =
                IntentExtras.getParcelableExtra(newIntent, "accountItem", AccountItem::class.java)
            if (account != null) {
                selectAccount(account)
            }
        }
    }

    /**
     * Reacts only to real content changes. Any name change wipes the password, so a remembered
     * password never stays paired with a different name.
     */
    private val accountWatcher: ChangeTrackingTextWatcher = object :
        ChangeTrackingTextWatcher() {
        override fun onContentChanged(s: Editable?, changed: Boolean) {
            if (!changed) {
                return
            }
            clearPasswordField()
            if (binding.avatarImage.isVisible) {
                binding.avatarImage.visibility = View.GONE
            }
            // During a programmatic fill the selected account must survive; a manual edit means
            // the user no longer wants it.
            if (!isFillingAccount) {
                clearPendingAccount()
            }
            updateAccountClearVisibility(binding.nameInput.hasFocus())
            updateLoginButtonState()
            // Looks up a known account matching the typed name so that its avatar can come back
            // after the hide above; an empty name shows the placeholder instead.
            val account = if (s.isNullOrEmpty()) {
                null
            } else {
                viewModel.findAccountByName(s.toString())
            }
            updateAvatar(account)
        }
    }

    /**
     * Only afterTextChanged is needed, to keep the clear icon and the login button in step with
     * the password text.
     */
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updatePasswordClearVisibility(binding.emailInput.hasFocus())
            updateLoginButtonState()
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {

        }
    }

    private val accountFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        updateAccountClearVisibility(hasFocus)
    }

    private val passwordFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        updatePasswordClearVisibility(hasFocus)
    }

    override fun onViewBindingCreated(
        viewBinding: EditFormBinding,
        savedInstanceState: Bundle?
    ) {
        super.onViewBindingCreated(viewBinding, savedInstanceState)

        // close icon
        viewBinding.closeButton.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }
        // Dips become pixels rounded to the nearest whole pixel: at density 2.75, 86dp gives 236.5
        // + 0.5 = 237px, and 120dp gives 330 + 0.5 = 330px.
        if (addAccountMode) {
            viewBinding.closeButton.visibility = View.VISIBLE
            viewBinding.spaceBottom.setMaxHeight(
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    86f,
                    requireContext().resources.displayMetrics
                ) + 0.5f).toInt()
            )
        } else {
            viewBinding.closeButton.visibility = View.GONE
            viewBinding.spaceBottom.setMaxHeight(
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    120f,
                    requireContext().resources.displayMetrics
                ) + 0.5f).toInt()
            )
        }

        // Debug gestures on the status image are wired only when the environment provider is
        // enabled; both handlers check this flag again.
        if (RuntimeManager.getProvider(EnvProvider::class.java).isEnabled()) {
            viewBinding.statusImage.setOnLongClickListener {
                openDebugTools()
                true
            }

            viewBinding.statusImage.setOnClickListener {
                showTestAccounts(it)
            }
        }

        // account name
        viewBinding.nameInput.addTextChangedListener(accountWatcher)
        viewBinding.nameInput.onFocusChangeListener = accountFocusListener
        viewBinding.badgeImage.setOnClickListener {
            viewBinding.nameInput.setText(null)
        }
        // The arrow and the manage text open the same history dialog but are tracked as different
        // clicks.
        viewBinding.starImage.setOnClickListener {
            AccountTracker.trackArrowDownClick()
            showHistoryAccounts()
        }

        // password, initially dot style
        viewBinding.emailInput.transformationMethod = PasswordMaskFactory.getInstance()
        viewBinding.emailInput.addTextChangedListener(passwordWatcher)
        viewBinding.emailInput.onFocusChangeListener = passwordFocusListener
        viewBinding.arrowImage.setOnClickListener {
            viewBinding.emailInput.setText(null)
        }

        // show plain password
        viewBinding.shareImage.setOnClickListener {
            togglePasswordVisibility()
        }

        // agreement
        viewBinding.countText.movementMethod = LinkMovementHelper.getInstance()
        viewBinding.countText.text = HtmlText.fromHtml(
            getString(Strings.loginAgreement), 0
        )
        viewBinding.topRow.setOnClickListener {
            viewBinding.checkBox.toggle()
        }

        // login
        viewBinding.priceText.setOnClickListener {
            login()
        }

        // forget password
        viewBinding.subtitleText.setOnClickListener {
            requestPasswordReset()
        }

        // history accounts
        viewBinding.titleText.setOnClickListener {
            AccountTracker.trackManageClick()
            showHistoryAccounts()
        }

        // account
        isFillingAccount = true
        // An account passed in by the intent wins; otherwise add-account mode starts blank and
        // normal mode pre-fills the current user. This runs last, after the watchers are attached.
        val account  = accountItem ?: if (addAccountMode) {
            null
        } else {
            UserManager.currentAccountItem
        }
        fillAccount(account)
        isFillingAccount = false
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): EditFormBinding? {
        return EditFormBinding.inflate(inflater, container, false)
    }

    /**
     * Stores the account first so that a watcher call during the fill cannot clear it, then fills
     * the form.
     */
    private fun selectAccount(account: AccountItem) {
        saveSelectedAccount(account)

        // fill
        isFillingAccount = true
        fillAccount(account)
        isFillingAccount = false
    }

    /**
     * Skips when the userId matches the stored one. The intent copy lets handleArguments restore
     * the choice after recreation.
     */
    private fun saveSelectedAccount(account: AccountItem) {
        if (accountItem?.userId == account.userId) {
            return
        }
        accountItem = account
        activity?.intent?.putExtra("accountItem", account)
    }

    /**
     * Turns the name watcher off while setting the name, so the password clear, avatar and button
     * updates are done here directly instead.
     */
    private fun fillAccount(account: AccountItem?) {
        accountWatcher.isEnabled = false
        binding.nameInput.setTextAndMoveCursor(account?.loginName)
        accountWatcher.isEnabled = true
        binding.emailInput.setText(null)
        updateAvatar(account)
        updateLoginButtonState()
    }

    /**
     * Checks the raw text, so a password of only spaces enables the button; login() then trims it
     * to empty and shows a toast instead.
     */
    private fun updateLoginButtonState() {
        binding.priceText.isEnabled = (!TextUtils.isEmpty(binding.nameInput.text)) && (!TextUtils.isEmpty(binding.emailInput.text))
    }

    /**
     * Removes every space, not only the outer ones: " ab c " becomes "abc". It returns an empty
     * string while the field is detached.
     */
    private val trimmedAccountName: String
        get() {
            if (!binding.nameInput.isAttachedToWindow) {
                return ""
            }
            return binding.nameInput.text?.toString()?.trim()?.replace(Regex(" "), "") ?: ""
        }

    /**
     * Only the outer whitespace is trimmed, so inner spaces in a password are kept.
     */
    private val trimmedPassword: String
        get() {
            if (!binding.emailInput.isAttachedToWindow) {
                return ""
            }
            return binding.emailInput.text?.toString()?.trim() ?: ""
        }

    /**
     * Every path returns true. An account that is already logged in just closes the dialog, and
     * one without a refresh token is filled in for a password login.
     */
    override fun onAccountSelected(dialog: DialogFragment, account: AccountItem): Boolean {
        // already logged in
        val loginInfo = UserManager.loginInfo
        val loginId = loginInfo?.memberSeq
        if (loginId != null && loginId.equals(account.userId)) {
            dialog.dismissAllowingStateLoss()
            return true
        }

        // no refresh token, fill the account for a password login
        val refreshToken = account.refreshToken
        if (refreshToken.isNullOrEmpty()) {
            selectAccount(account)
            dialog.dismissAllowingStateLoss()
            return true
        }

        // Token login: the dialog stays open, and the loginResult observer closes it via
        // dismissHistoryAccounts.
        viewModel.loginByAccount(account, pageUrl)

        // Keep the dialog displaying until the login is finished
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is removed again in onDestroy.
        requireActivity().addOnNewIntentListener(newIntentListener)
        viewModel.resultLiveDataPublic.observe(this, WeakStateObserver(this))

        // Any loading state shows the progress dialog; every other state hides it.
        viewModel.loginState.observe(this) { state ->
            if (state.isLoading) {
                showDialog(false)
            } else {
                dismissDialog(false)
            }
        }

        // A success with a null value does nothing. On a failure the history dialog is closed
        // before the error is handled, so a token login started from it ends either way.
        viewModel.loginResult.observe(this) { result ->
            if (result.isSuccess) {
                val loginResponse = result.getOrNull()
                loginResponse?.let {
                    dismissHistoryAccounts()
                    onLoginSuccess(
                        loginResponse.accountItem(),
                        loginResponse.loginInfo,
                        loginResponse.currentShopItem
                    )
                }
            }
            result.exceptionOrNull()?.let { exception ->
                dismissHistoryAccounts()
                handleLoginError(exception)
            }
        }

        // Opens the retrieval page only when the server returns a non-empty URL.
        viewModel.forgetPasswordResult.observe(this) { forgetPasswordResult ->
            val retrieveH5Url = forgetPasswordResult.passwordRetrieveH5Url
            if (!retrieveH5Url.isNullOrEmpty()) {
                Nav.fromFragment(this).toUrl(retrieveH5Url)
            }
        }
    }

    /**
     * Finds the dialog by the tag used in showHistoryAccounts; it does nothing if the dialog is
     * not showing.
     */
    private fun dismissHistoryAccounts() {
        val dialog = childFragmentManager.findFragmentByTag(
            USER_HISTORY_ACCOUNTS_TAG
        ) as? DialogFragment
        dialog?.dismissAllowingStateLoss()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, not only when the screen is leaving.
        UserManager.clearLoginStore()
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().removeOnNewIntentListener(newIntentListener)
        // A callback still held here never got a success, so it is told the login failed, unless
        // the activity is only being recreated for a configuration change.
        // onLoginSuccess nulls it first, so a success is never followed by a failure.
        if (!requireActivity().isChangingConfigurations) {
            loginCallback?.onLoginFailed()
        }
        loginCallback = null
    }

    private fun updatePasswordClearVisibility(hasFocus: Boolean) {
        if (hasFocus && !TextUtils.isEmpty(binding.emailInput.text)) {
            binding.arrowImage.visibility = View.VISIBLE
        } else {
            binding.arrowImage.visibility = View.GONE
        }
    }

    /**
     * An empty icon URL cancels any pending size-based load and any running display, then swaps in
     * the placeholder icon, so a late image cannot reappear.
     */
    private fun updateAvatar(account: AccountItem?) {
        val iconUrl = account?.icon
        if (TextUtils.isEmpty(iconUrl)) {
            binding.avatarImage.visibility = View.GONE
            // cancel a pending load and clear the shown image
            val avatar = binding.avatarImage
            val pendingLoad = avatar.getTag(DialogIds.sizeDeterminerTag) as? SizeDeterminerCancelable
            if (pendingLoad != null) {
                pendingLoad.cancel()
                avatar.setTag(DialogIds.sizeDeterminerTag, null)
            }
            ImageLoader.getInstance(avatar.context).cancelDisplay(avatar)
            binding.iconImage.visibility = View.VISIBLE
        } else {
            binding.avatarImage.visibility = View.VISIBLE
            binding.iconImage.visibility = View.GONE
            binding.avatarImage.loadPhoto(url = iconUrl)
        }
    }

    // start login process
    private fun login() {
        AccountTracker.trackLoginClick()
        val accountName = trimmedAccountName
        val password = trimmedPassword
        // Both values are trimmed here, so fields holding only spaces end in the toast even though
        // the button was enabled.
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
            // if not checked
            if (!binding.checkBox.isChecked) {
                // The user must accept the agreement first; confirming ticks the box and logs in
                // with the name and password captured at the time of the click.
                AlertDialogBuilder(requireContext(), Styles.loginAlertDialog)
                    .setTitle(Strings.agreementDialogTitle)
                    .setMessage(
                        HtmlText.fromHtml(
                            getString(
                                Strings.agreementDialogMessage
                            ), 0
                        )
                    )
                    .setNegativeButton(
                        Strings.agreementDialogCancel,
                        null
                    )
                    .setPositiveButton(Strings.agreementDialogConfirm) { _, _ ->
                        binding.checkBox.isChecked = true
                        doLogin(accountName, password)
                    }
                    .show()
                return
            }
            doLogin(accountName, password)
        } else {
            ToastUtil.show3(activity, "accountName or password is empty", Toast.LENGTH_SHORT)
        }
    }

    /**
     * The shop id comes only from a selected account; for a name typed by hand it is null.
     */
    private fun doLogin(accountName: String, password: String) {
        val shopId = accountItem?.shopId
        viewModel.loginWithPassword(accountName, password, shopId, pageUrl)
    }

    /**
     * Public entry point. The name may be empty, and the view model decides the result; navigation
     * happens in the forgetPasswordResult observer.
     */
    fun requestPasswordReset() {
        AccountTracker.trackForgotPasswordClick()
        val accountName = trimmedAccountName
        viewModel.forgetPassword(accountName)
    }

    private fun handleLoginError(e: Throwable) {
        val activity = requireActivity()
        // When the login page is not the task root and no user is logged in, every other open
        // activity is finished, leaving the login activities.
        if (!activity.isTaskRoot && !UserManager.isLoggedIn()) {
            val loginActivityName = UserLoginActivity::class.java.name
            // close the other activities when the login page is not the task root
            BaseApplication.getActivities()?.forEach { parentActivity ->
                if (parentActivity.javaClass.name != loginActivityName && !parentActivity.isFinishing) {
                    parentActivity.finish()
                }
            }
        }

        // A LoginException either redirects to its URL or, without one, refills the form with its
        // account. Other errors only get the activity cleanup above.
        if (e is LoginException) {
            val redirectUrl = e.url
            if (redirectUrl.isNullOrEmpty()) {
                e.accountItem()?.let {
                    selectAccount(it)
                }
            } else {
                Nav.fromFragment(this).toUrl(e.url)
            }
        }
    }

    /**
     * Clears the field and the intent extra together, so recreation cannot bring back an account
     * the user has dropped.
     */
    private fun clearPendingAccount() {
        if (accountItem == null) {
            return
        }
        accountItem = null
        activity?.intent?.removeExtra("accountItem")
    }

    /**
     * Uses viewBinding with safe calls because a new intent can arrive while no view exists, where
     * binding would throw.
     */
    private fun clearAccountInput() {
        clearPendingAccount()
        viewBinding?.nameInput?.setText(null)
    }

    private fun clearPasswordField() {
        binding.emailInput.setText(null)
    }

    /**
     * The clear icon shows only while the field has focus and holds text; the password version
     * follows the same rule.
     */
    private fun updateAccountClearVisibility(hasFocus: Boolean) {
        if (hasFocus && !TextUtils.isEmpty(binding.nameInput.text)) {
            binding.badgeImage.visibility = View.VISIBLE
        } else {
            binding.badgeImage.visibility = View.GONE
        }
    }

    /**
     * The view tag holds the shown state; a null tag counts as hidden, so the first tap reveals
     * the password. The cursor is moved to the end after each switch.
     */
    private fun togglePasswordVisibility() {
        val pwdLock = binding.shareImage
        if (pwdLock.tag == true) {
            pwdLock.tag = false
            pwdLock.setImageResource(Drawables.passwordHidden)
            binding.emailInput.transformationMethod = PasswordMaskFactory.getInstance()
            if (!TextUtils.isEmpty(binding.emailInput.text)) {
                binding.emailInput.setSelection(binding.emailInput.text.length)
            }
        } else {
            pwdLock.tag = true
            pwdLock.setImageResource(Drawables.passwordVisible)
            binding.emailInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            if (!TextUtils.isEmpty(binding.emailInput.text)) {
                binding.emailInput.setSelection(binding.emailInput.text.length)
            }
        }
    }

    private fun openLoginPage() {
        val params = loginParams
        val loginUri = params?.uri
        // Defaults apply only without params. With params, the flags become params.flags or 0,
        // dropping the task flags, and the URI is replaced only if it has a non-empty host.
        var intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        var clonedLoginUri =
            Uri.Builder().scheme("https").authority("m.seller.example").path("index.html")
                .build()
        var extras: Bundle? = null

        if (params != null) {
            if (loginUri != null && !loginUri.host.isNullOrEmpty()) {
                clonedLoginUri = loginUri
            }
            intentFlags = params.flags ?: 0
            extras = params.extras
        }

        // Falls back to the application context when the fragment is detached.
        Nav.from(activity ?: AppContextHolder.getContext())
            .withFlags(intentFlags)
            .withExtras(extras)
            .toUri(clonedLoginUri)
    }

    /**
     * With a callback, the caller gets loginInfo, if there is one, and the callback is nulled
     * before onDestroy; without one, the login page is opened. The activity closes in both cases.
     */
    private fun onLoginSuccess(
        account: AccountItem?,
        loginInfo: LoginInfo?,
        shopItem: ShopItem?
    ) {
        val callback = loginCallback
        if (callback == null) {
            openLoginPage()
        } else {
            loginInfo?.let { callback.onLoginSuccess(it) }
            loginCallback = null
        }
        finishActivity()
    }

    private fun showHistoryAccounts() {
        UserHistoryAccountsV2Fragment().showNow(childFragmentManager, USER_HISTORY_ACCOUNTS_TAG)
    }

    /**
     * Sends a local broadcast that debug tooling can listen for; it does nothing when the provider
     * is disabled.
     */
    private fun openDebugTools() {
        if (RuntimeManager.getProvider(EnvProvider::class.java).isEnabled()) {
            val context = context!!
            val intent = Intent("AliExpressSeller.OpenDebugTools")
            BroadcastHelper.getInstance(context).sendBroadcast(intent)
        }
    }

    // AB Debug Tool
    private fun showTestAccounts(v: View) {
        if (!RuntimeManager.getProvider(EnvProvider::class.java).isEnabled()) {
            return
        }

        // An empty list shows no popup.
        val testAccounts = TestAccountItem.loadAccounts()
        if (testAccounts.isEmpty()) {
            return
        }

        val popup = ListPopupWindow(requireContext())
        popup.setAnchorView(v)
        popup.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                testAccounts
            )
        )
        popup.setOnItemClickListener { parent, _, position, _ ->
            val account = parent.adapter.getItem(position) as TestAccountItem
            // The name is set only when it differs and before the password, because a name change
            // clears the password field through accountWatcher.
            if (binding.nameInput.text.toString() != account.account) {
                binding.nameInput.setTextAndMoveCursor(account.account)
            }
            binding.emailInput.setTextAndMoveCursor(account.password)
            popup.dismiss()
        }
        popup.width = ViewGroup.LayoutParams.MATCH_PARENT
        popup.show()
    }

    /**
     * Reads everything from the activity intent, not from the arguments bundle, so values saved by
     * saveSelectedAccount come back here.
     */
    override fun handleArguments(args: Bundle?, savedInstanceState: Bundle?) {
        super.handleArguments(args, savedInstanceState)
        val intent = activity?.intent
        intent?.let {
            callbackId = it.getStringExtra("callback_id")
            // An empty or missing id leaves loginCallback null, so success opens the login page
            // instead.
            if (!callbackId.isNullOrEmpty()) {
                loginCallback = LoginCallbackRegistry.getCallback(callbackId!!)
            }
            loginParams =
                IntentExtras.getParcelableExtra(it, "loginParams", LoginParams::class.java)
            accountItem =
                IntentExtras.getParcelableExtra(it, "accountItem", AccountItem::class.java)
            val action = it.action
            addAccountMode = (ACTION_ADD_ACCOUNT == action || ACTION_LOGIN_FAILED == action)
        }
    }

    override fun getStatusLiveData(): LiveData<out Any>? = null

    override fun getPageSpm(): String = "aeseller_login"

    override fun getPageUrl(): String = "AESeller_Login"

    override fun isValid(): Boolean = true

    /**
     * Closing the history dialog also empties the name field and drops the selected account.
     */
    override fun onDialogDismissed(dialog: DialogFragment): Boolean {
        dialog.dismissAllowingStateLoss()
        clearAccountInput()
        return true
    }

    /**
     * Dialog failures get the same handling as failed logins from this screen.
     */
    override fun onDialogError(dialog: DialogFragment, throwable: Throwable): Boolean {
        dialog.dismissAllowingStateLoss()
        handleLoginError(throwable)
        return true
    }

    /**
     * Choosing a shop in the dialog counts as a finished login.
     */
    override fun onShopSelected(
        dialog: DialogFragment,
        account: AccountItem?,
        loginInfo: LoginInfo,
        shopItem: ShopItem
    ): Boolean {
        dialog.dismissAllowingStateLoss()
        onLoginSuccess(account, loginInfo, shopItem)
        return true
    }

    companion object {
        private const val ACTION_ADD_ACCOUNT =
            "com.alibaba.icbu.app.aliexpress.seller.ACTION_ADD_ACCOUNT"
        private const val ACTION_LOGIN_FAILED =
            "com.alibaba.icbu.app.aliexpress.seller.ACTION_LOGIN_FAILED"
        /**
         * Shared by showHistoryAccounts and dismissHistoryAccounts to find the same dialog.
         */
        private const val USER_HISTORY_ACCOUNTS_TAG = "UserHistoryAccountsV2Fragment"
    }
}

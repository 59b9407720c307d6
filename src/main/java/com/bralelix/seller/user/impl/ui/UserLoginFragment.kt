/*
 * Runs a seller sign-in screen. onCreate reads an optional host callback and LoginParams from the
 * launching intent, and bindInitialState fills the form from the newest history entry; the login
 * button is enabled only while both fields hold text. A login click trims the input, asks for
 * agreement consent if needed, then calls LoginRepo.login. LoginCallback either reports the error
 * or passes the returned info to UserManager.loginWithShop, whose ShopLoginCallback saves a
 * history record, may switch the display language, and then notifies the host callback or
 * navigates before finishing the activity. The binding lives only between onCreateView and
 * onDestroyView.
 */
package com.bralelix.seller.user.impl.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import app.res2.LoginErrorStrings
import app.session.LoginCallbackRegistry
import app.session.PasswordMaskFactory
import app.monitor4.TrackUtil
import app.velvarex.ReportTracker
import app.language.SellerLanguageManager
import appcontext.AppContextHolder
import broadcast.BroadcastHelper
import html.HtmlText
import intents.IntentExtras
import movement.LinkMovementHelper
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.alibaba.fastjson.JSON
import com.bralelix.common.util.ToastUtil
import com.bralelix.framework.AlgBaseFragment
import com.bralelix.seller.user.impl.UserManager
import com.bralelix.seller.user.impl.data.pojo.ForgetPasswordResult
import com.bralelix.seller.user.impl.data.pojo.LoginResult
import com.bralelix.seller.user.impl.data.pojo.NewLoginInfo
import com.bralelix.seller.user.impl.data.pojo.TestAccountItem
import com.bralelix.seller.user.impl.data.repository.LoginRepo
import com.bralelix.seller.user.impl.ui.adapter.HistoryItemCallback
import com.bralelix.seller.user.service.callbacks.LoginResultListener
import seller.user.callback.DataCallback
import seller.user.callback.LoginCallback as HostLoginCallback
import com.bralelix.seller.user.service.pojo.HistoryItem
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopPermissionResult
import com.bralelix.seller.user.service.utils.LoginParams
import com.bralelix.service.nav.Nav
import com.bralelix.service.utils.Logger2
import databinding.FragmentUserLoginBinding
import dialog.AlertDialogBuilder
import com.bralelix.seller.user.impl.utils.HistoryManager
import env.EnvProvider
import env.RuntimeManager
import platform.core.android.framework.ui.widget.dialog.progress.LoadingDialogHelper
import res.Drawables
import res.Strings
import res.Styles

/**
 * Custom Login page
 */
open class UserLoginFragment : AlgBaseFragment() {

    /**
     * The open history dialog, kept so a selection can dismiss it; set back to null once
     * dismissed.
     */
    private var historyFragment: UserHistoryAccountsFragment? = null
    /**
     * Host callback taken from LoginCallbackRegistry by callbackId; when null, a successful login
     * navigates through navigateAfterLogin instead. It is set to null after success is reported,
     * so onDestroy does not also report a failure.
     */
    private var callback: HostLoginCallback? = null
    /**
     * Read from the intent in onCreate; its uri, flags and extras steer navigateAfterLogin.
     */
    private var loginParams: LoginParams? = null
    private var callbackId: String? = null

    /**
     * Assigned in onCreateView and set to null in onDestroyView.
     */
    private var binding: FragmentUserLoginBinding? = null

    /**
     * checkNotNull throws IllegalStateException whenever this is called while binding is null.
     */
    private fun getBinding(): FragmentUserLoginBinding = checkNotNull(binding)

    /**
     * Serves both the login request and the forgot-password request.
     */
    private val loginRepo = LoginRepo()
    /**
     * Shared with the history dialog and appended to after each successful shop login.
     */
    private val historyStore = HistoryManager()

    private fun applyHistoryItem(item: HistoryItem?) {
        // Setting the account fires accountWatcher, which clears the password, so the password
        // must be set after this line or it would be wiped.
        getBinding().etAccount.setText(item?.userName)
        if (item != null && item.savePwd) {
            getBinding().etPassword.setText(item.pwd)
        } else {
            getBinding().etPassword.setText(null)
        }
        // TextUtils.isEmpty treats null as empty, so a null item or a missing icon shows the
        // default avatar.
        if (TextUtils.isEmpty(item?.icon)) {
            getBinding().ivAvatar.visibility = View.GONE
            getBinding().ivDefaultAvatar.visibility = View.VISIBLE
        } else {
            getBinding().ivAvatar.visibility = View.VISIBLE
            getBinding().ivDefaultAvatar.visibility = View.GONE
            getBinding().ivAvatar.loadPhoto(url = item?.icon)
        }
        getBinding().cbRememberPwd.isChecked = item != null && item.savePwd
        updateLoginButtonState()
    }

    /*移除前后空格和account中的中间的空格*/
    private val trimmedAccount: String
        get() {
            // While the field is not attached this returns "", so attemptLogin treats the account
            // as empty.
            val attached = getBinding().etAccount.isAttachedToWindow
            if (!attached) {
                return ""
            }
            val fieldValue = getBinding().etAccount.text
            // trim drops every leading and trailing char up to ' ', control chars included, but
            // replace removes only plain spaces: " a\tb c " becomes "a\tbc".
            return fieldValue?.toString()?.trim { it <= ' ' }?.replace(" ".toRegex(), "") ?: ""
        }

    //移除前后空格
    private val trimmedPassword: String
        get() {
            // Same attachment guard as trimmedAccount, returning "" while detached.
            val attached = getBinding().etPassword.isAttachedToWindow
            if (!attached) {
                return ""
            }
            val fieldValue = getBinding().etPassword.text
            // Inner spaces are kept: " p w " becomes "p w".
            return fieldValue?.toString()?.trim { it <= ' ' } ?: ""
        }

    private fun openDebugTools() {
        // The broadcast is sent only when the EnvProvider reports enabled.
        if (RuntimeManager.getProvider(EnvProvider::class.java).isEnabled()) {
            BroadcastHelper.getInstance(context!!).sendBroadcast(Intent("AliExpressSeller.".plus("OpenDebugTools")))
        }
    }

    override fun getPageName(): String {
        // Used as the page for every click and result event tracked here.
        return "AESeller_Login"
    }

    override fun isTrackable(): Boolean {
        return true
    }

    override fun getPageParams(): Map<String, String>? {
        return super.getPageParams()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no activity or no intent, callback and loginParams stay null.
        val activity = activity ?: return
        val intent = activity.intent ?: return
        callbackId = intent.getStringExtra("callback_id")
        if (!TextUtils.isEmpty(callbackId)) {
            // The registry is consulted only for a non-empty id.
            callback = LoginCallbackRegistry.getCallback(checkNotNull(callbackId))
        }
        loginParams = IntentExtras.getParcelableExtra(intent, "loginParams", LoginParams::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the root itself.
        binding = FragmentUserLoginBinding.inflate(inflater, container, false)

        getBinding().etAccount.addTextChangedListener(accountWatcher)
        getBinding().etAccount.onFocusChangeListener = accountFocusListener
        getBinding().ivClearAccount.setOnClickListener { getBinding().etAccount.setText(null) }
        // The logo gets its long-press and tap handlers only in an enabled environment; otherwise
        // it has none.
        if (RuntimeManager.getProvider(EnvProvider::class.java).isEnabled()) {
            getBinding().ivLogo.setOnLongClickListener {
                openDebugTools()
                true
            }
            getBinding().ivLogo.setOnClickListener { v -> showTestAccounts(v) }
        }

        // The field starts masked; togglePasswordVisibility switches between this mask and
        // HideReturnsTransformationMethod.
        getBinding().etPassword.transformationMethod = PasswordMaskFactory.getInstance()
        getBinding().etPassword.addTextChangedListener(passwordWatcher)
        getBinding().etPassword.onFocusChangeListener = passwordFocusListener
        getBinding().ivClearPassword.setOnClickListener { getBinding().etPassword.setText(null) }
        // The remember-password box is read at click time and passed down to the history record.
        getBinding().btnLogin.setOnClickListener { attemptLogin(getBinding().cbRememberPwd.isChecked) }
        getBinding().ivPwdLock.setOnClickListener { togglePasswordVisibility() }
        getBinding().tvRememberPwd.setOnClickListener { getBinding().cbRememberPwd.toggle() }
        getBinding().ivHistory.setOnClickListener { showHistoryDialog() }
        getBinding().tvForgotPassword.setOnClickListener { requestPasswordReset() }
        // Registration only logs the click and shows an error toast.
        getBinding().tvRegister.setOnClickListener {
            TrackUtil.trackButtonClick(getPageName(), "register_click", null)
            ToastUtil.showResourceWithType(context, Strings.registerUnavailable, ToastUtil.ToastType.ERROR)
        }
        getBinding().tvAgreement.setOnClickListener { getBinding().cbAgreement.toggle() }
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (callback != null) {
            // Not while the activity is only recreated for a configuration change: the new page
            // takes the same callback from the registry.
            if (!requireActivity().isChangingConfigurations) {
                callback!!.onLoginFailed()
            }
            // The callback is dropped in both branches, so onDestroy reports it at most once.
            callback = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStop() {
        super.onStop()
        // This runs every time the page stops, including after a successful login just before the
        // activity finishes.
        UserManager.clearLoginStore()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindInitialState touches the binding, so it must run after onCreateView has set it.
        bindInitialState()
    }

    /**
     * 清除password的内容
     */
    private fun clearPassword() {
        getBinding().etPassword.setText(null)
    }

    /**
     * Every change to the account, whether typed or set by history, test accounts or the clear
     * icon, empties the password in onTextChanged, so a filled-in password does not stay with an
     * edited account.
     */
    private val accountWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            c: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) {
        }

        override fun onTextChanged(
            c: CharSequence?,
            start: Int,
            before: Int,
            count: Int,
        ) {
            clearPassword()
        }

        override fun afterTextChanged(c: Editable?) {
            // Reads the current focus, so the clear icon stays hidden when the text is set while
            // the field is unfocused.
            updateAccountClearVisibility(getBinding().etAccount.hasFocus())
            updateLoginButtonState()
        }
    }

    private val accountFocusListener
            : View.OnFocusChangeListener =
        View.OnFocusChangeListener { _: View?, hasFocus: Boolean -> updateAccountClearVisibility(hasFocus) }

    /**
     * The clear icon shows only while the field has focus and holds text.
     */
    private fun updateAccountClearVisibility(hasFocus: Boolean) {
        if (hasFocus && !TextUtils.isEmpty(getBinding().etAccount.text)) {
            getBinding().ivClearAccount.visibility = View.VISIBLE
        } else {
            getBinding().ivClearAccount.visibility = View.GONE
        }
    }

    private fun updateLoginButtonState() {
        // This checks raw text: "   " enables the button, and attemptLogin then trims it to "" and
        // shows the empty-input toast.
        getBinding().btnLogin.isEnabled = (!TextUtils.isEmpty(getBinding().etAccount.text)
                && !TextUtils.isEmpty(getBinding().etPassword.text))
    }

    /**
     * Unlike accountWatcher, it only refreshes the clear icon and the button state.
     */
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(c: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(c: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(c: Editable?) {
            updatePasswordClearVisibility(getBinding().etPassword.hasFocus())
            updateLoginButtonState()
        }
    }

    private val passwordFocusListener
            : View.OnFocusChangeListener =
        View.OnFocusChangeListener { _: View?, hasFocus: Boolean -> updatePasswordClearVisibility(hasFocus) }

    private fun updatePasswordClearVisibility(hasFocus: Boolean) {
        if (hasFocus && !TextUtils.isEmpty(getBinding().etPassword.text)) {
            getBinding().ivClearPassword.visibility = View.VISIBLE
        } else {
            getBinding().ivClearPassword.visibility = View.GONE
        }
    }

    private fun showHistoryDialog() {
        // A new dialog is built on each tap, given the same HistoryManager and listener, and kept
        // so it can be dismissed later.
        val fragment = UserHistoryAccountsFragment()
        fragment.setHistoryManager(historyStore)
        fragment.setListener(historySelectListener)
        fragment.show(childFragmentManager, "history_fragment_tag")
        historyFragment = fragment
    }

    private val historySelectListener: HistoryItemCallback = object : HistoryItemCallback {
        override fun onAccountSelected(item: HistoryItem) {
            if (historyFragment != null) {
                // dismissAllowingStateLoss avoids the exception a normal dismiss throws after the
                // state is saved.
                historyFragment!!.dismissAllowingStateLoss()
                historyFragment = null
            }
            applyHistoryItem(item)
        }

        // Clears the form when the clicked entry's userName equals the trimmed account typed now,
        // e.g. typed "ab c" against entry "abc"; an empty field returns at once.
        override fun onItemClick(item: HistoryItem) {
            val account: String = trimmedAccount
            if (TextUtils.isEmpty(account)) {
                return
            }
            if (account == item.userName) {
                applyHistoryItem(null)
            }
        }
    }

    private fun requestPasswordReset() {
        TrackUtil.trackButtonClick(getPageName(), "forgot_password_click", null)
        // The loading dialog is passed to the callback, which dismisses it on either outcome.
        val dialog: AlertDialog = LoadingDialogHelper.show(activity)
        // The trimmed account is sent even when it is "".
        loginRepo.getForgetPasswordUrl(trimmedAccount, ForgotPasswordCallback(dialog, this))
    }

    /**
     * A nested class rather than an inner one, so it reaches the fragment only through the
     * reference it holds.
     */
    private class ForgotPasswordCallback(
        private val dialog: AlertDialog,
        private val fragment: UserLoginFragment
    ) : DataCallback<ForgetPasswordResult> {
        override fun onSuccess(data: ForgetPasswordResult) {
            LoadingDialogHelper.dismiss(dialog)
            // With an empty URL nothing further happens after the dialog closes.
            if (!TextUtils.isEmpty(data.passwordRetrieveH5Url)) {
                Nav.from(fragment.activity).toUrl(data.passwordRetrieveH5Url)
            }
        }

        override fun onError(errorCode: String?, errorMsg: String?) {
            LoadingDialogHelper.dismiss(dialog)
            // An empty error message closes the dialog without any feedback.
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showTextWithType(fragment.context, errorMsg, ToastUtil.ToastType.ERROR)
            }
        }
    }

    private fun attemptLogin(rememberPwd: Boolean) {
        TrackUtil.trackButtonClick(getPageName(), "login_click", null)
        val accountName = trimmedAccount
        val password = trimmedPassword
        // Example: account "abc" with password "  " trims to an empty password, so only the toast
        // is shown and no request is sent.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password)) {
            ToastUtil.show3(activity, "accountName or password is empty", Toast.LENGTH_SHORT)
            return
        }
        // With the agreement unchecked, confirming the dialog ticks the box and logs in;
        // cancelling does nothing.
        if (!getBinding().cbAgreement.isChecked) {
            AlertDialogBuilder(requireContext(), Styles.loginAlertDialog)
                .setTitle(Strings.agreementDialogTitle)
                .setMessage(
                    HtmlText.fromHtml(
                        getString(Strings.agreementDialogMessage),
                        Html.FROM_HTML_MODE_LEGACY,
                    )
                )
                .setNegativeButton(Strings.agreementDialogCancel, null)
                .setPositiveButton(Strings.agreementDialogConfirm) { _, _ ->
                    getBinding().cbAgreement.isChecked = true
                    // Uses the account, password and remember flag captured before the dialog
                    // opened.
                    doLogin(rememberPwd, accountName, password)
                }.show()
            return
        }
        doLogin(rememberPwd, accountName, password)
    }

    /**
     * Handles the credential step; on success it hands off to UserManager.loginWithShop, otherwise
     * it shows and reports the error.
     */
    private class LoginCallback(
        private val dialog: AlertDialog,
        private val accountName: String,
        private val fragment: UserLoginFragment,
        private val password: String,
        private val rememberPwd: Boolean
    ) : DataCallback<LoginResult> {
        override fun onSuccess(data: LoginResult) {
            // Only a successful result with a non-null returnObject moves on; the loading dialog
            // then stays open until ShopLoginCallback closes it.
            if (data.success) {
                val returnObject: NewLoginInfo? = data.returnObject
                if (returnObject != null) {
                    startLoginWithInfo(returnObject)
                    return
                }
            }
            LoadingDialogHelper.dismiss(dialog)
            val toastErrorMsg: String? = data.codeInfo
            val errorCode: String? = data.code
            // For code "50003" the reopen link comes from stolenReopenLink, for any other code
            // from rubbishReopenLink; both are null when returnObject is null.
            val rubbishReopenLink = if ("50003" == errorCode) {
                data.returnObject?.stolenReopenLink
            } else {
                data.returnObject?.rubbishReopenLink
            }
            // runCatching turns a serialization failure into a null log message instead of an
            // exception.
            val errorLogMsg: String? = runCatching { JSON.toJSONString(data) }.getOrNull()
            handleLoginError(errorCode, toastErrorMsg, errorLogMsg, accountName, rubbishReopenLink)
        }

        override fun onError(errorCode: String?, errorMsg: String?) {
            // An empty message is replaced by the common tip string, so the toast always has text.
            val errorToastMsg = if (TextUtils.isEmpty(errorMsg)) {
                AppContextHolder.getContext().resources.getString(LoginErrorStrings.commonTip)
            } else {
                errorMsg
            }
            // Request-level failures are reported as loginInfoError with a null loginId, logged as
            // "unknown".
            fragment.reportLoginFailure(
                "loginInfoError",
                errorCode ?: "unknown",
                errorToastMsg,
                "interface response error",
                accountName,
                null
            )

            LoadingDialogHelper.dismiss(dialog)
            ToastUtil.show3(fragment.activity, errorToastMsg, Toast.LENGTH_SHORT)
        }

        private fun handleLoginError(
            errorCode: String?,
            toastErrorMsg: String?,
            errorLogMsg: String?,
            accountName: String?,
            rubbishReopenLink: String?,
        ) {
            // Toasts, reports, and then opens the reopen link only when it is non-empty.
            ToastUtil.showTextWithType(fragment.context, toastErrorMsg, ToastUtil.ToastType.ERROR)
            fragment.reportLoginFailure(
                "loginInfoError",
                errorCode ?: "unknown",
                toastErrorMsg,
                errorLogMsg,
                accountName,
                null
            )
            if (!TextUtils.isEmpty(rubbishReopenLink)) {
                Nav.from(fragment.context).toUrl(rubbishReopenLink)
            }
        }

        private fun startLoginWithInfo(data: NewLoginInfo) {
            // The loading dialog and the credentials travel on to ShopLoginCallback for the shop
            // step.
            UserManager.loginWithShop(
                NewLoginInfo.convertToLoginInfo(data),
                accountName,
                ShopLoginCallback(
                    fragment, dialog, accountName,
                    password, rememberPwd, data
                )
            )
        }

        /**
         * Ends the shop step: success records and routes, cancel only finishes, failure reports
         * and keeps the page open.
         */
        private class ShopLoginCallback internal constructor(
            private val fragment: UserLoginFragment,
            private val dialog: AlertDialog,
            private val accountName: String,
            private val password: String,
            private val rememberPwd: Boolean,
            private val newLoginInfo: NewLoginInfo,
        ) : LoginResultListener {
            override fun onShopLoginSuccess(loginInfo: LoginInfo, data: ShopPermissionResult?) {
                // LinkedHashMap keeps the event keys in insertion order.
                val ut: MutableMap<String, String> = LinkedHashMap()
                ut["success"] = true.toString()
                TrackUtil.trackCustomPageEvent(fragment.getPageName(), "result_click", ut)
                ReportTracker.reportControlSuccess(fragment.getPageName(), "Page_AESeller_Login_result_click", ut)
                LoadingDialogHelper.dismiss(dialog)
                // A history record is written on every success; savePwd stores rememberPwd, and
                // applyHistoryItem restores pwd only when it is true.
                val newRecord = HistoryItem()
                newRecord.userName = accountName
                newRecord.accountName = loginInfo.getAccountName()
                newRecord.userId = loginInfo.memberSeq
                newRecord.pwd = password
                newRecord.icon = loginInfo.portraitUrl
                newRecord.savePwd = rememberPwd
                fragment.historyStore.addItem(newRecord)
                if (data != null) {
                    var newLanguage = data.displayLanguage
                    // A blank language is treated as null, so no switch happens.
                    newLanguage = if (newLanguage != null && newLanguage.isNotEmpty()) newLanguage else null
                    if (newLanguage != null) {
                        // The language switches only when it differs from the current code.
                        if (newLanguage != SellerLanguageManager.getInstance().getLanguageCode()) {
                            SellerLanguageManager.getInstance().switchLanguage(
                                newLanguage,
                                (fragment.context ?: AppContextHolder.getContext()).resources
                            )
                        }
                    }
                }
                // Either the host callback is notified or the page navigates itself, never both;
                // the callback is then cleared so onDestroy stays silent.
                if (fragment.callback == null) {
                    //登陆成功后的跳转逻辑
                    fragment.navigateAfterLogin()
                } else {
                    fragment.callback!!.onLoginSuccess(loginInfo)
                    fragment.callback = null
                }
                // The activity finishes in both branches.
                fragment.activity?.finish()
            }

            override fun onCancel() {
                // The callback is not told here; because it is still set, onDestroy reports a
                // failure when the finishing activity is destroyed.
                fragment.activity?.finish()
            }

            override fun onLoginFailure(errorCode: String?, errorMsg: String?, errorLogMsg: String?) {
                val errorToastMsg = if (TextUtils.isEmpty(errorMsg)) {
                    AppContextHolder.getContext().resources.getString(LoginErrorStrings.commonTip)
                } else {
                    errorMsg!!
                }
                // Shop-step failures are reported as shopDataError and carry the loginId from the
                // first step's accountInfo.
                fragment.reportLoginFailure(
                    "shopDataError",
                    errorCode ?: "unknown",
                    errorToastMsg,
                    errorLogMsg,
                    accountName,
                    newLoginInfo.accountInfo?.loginId
                )

                LoadingDialogHelper.dismiss(dialog)
                val fragAct: Activity? = fragment.activity
                ToastUtil.show3(fragAct, errorToastMsg, Toast.LENGTH_SHORT)
                // The callback is told of the failure but stays set while the page remains open
                // for another try.
                fragment.callback?.onLoginFailed()
            }
        }
    }

    private fun doLogin(rememberPwd: Boolean, accountName: String, password: String) {
        // The dialog shown here is dismissed by LoginCallback or ShopLoginCallback, whichever ends
        // the flow.
        val dialog: AlertDialog = LoadingDialogHelper.show(activity)
        loginRepo.login(accountName, password, LoginCallback(dialog, accountName, this, password, rememberPwd))
    }

    private fun navigateAfterLogin() {
        val params = loginParams
        // Default target; LoginParams.uri replaces it only when that URI has a non-empty host, so
        // "app:/x", with no host, keeps the default.
        var dst = Uri.Builder().scheme("https").authority("m.aliexpress.seller.com").path("index.html").build()
        val force = params?.uri
        if (force != null && !TextUtils.isEmpty(force.host)) {
            dst = force
        }
        // Missing params mean flags 0 and null extras.
        var flags: Int = params?.flags ?: 0
        val bdl: Bundle? = params?.extras
        val act = activity
        // Falls back to the application context when the fragment has no activity.
        Nav.from(act ?: AppContextHolder.getContext())
            .withFlags(flags)
            .withExtras(bdl)
            .toUri(dst)
    }

    private fun togglePasswordVisibility() {
        val iconView = getBinding().ivPwdLock
        val tag = iconView.tag
        // A tag of true means the password is shown; a null or false tag counts as hidden, so the
        // first tap reveals it.
        if (tag == true) {
            iconView.tag = false
            iconView.setImageResource(Drawables.passwordHidden)
            getBinding().etPassword.transformationMethod = PasswordMaskFactory.getInstance()
            if (!TextUtils.isEmpty(getBinding().etPassword.text)) {
                // After the transformation changes, the cursor is placed at the end of the text.
                getBinding().etPassword.setSelection(getBinding().etPassword.text.length)
            }
        } else {
            iconView.tag = true
            iconView.setImageResource(Drawables.passwordVisible)
            getBinding().etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            if (!TextUtils.isEmpty(getBinding().etPassword.text)) {
                getBinding().etPassword.setSelection(getBinding().etPassword.text.length)
            }
        }
    }

    private fun showTestAccounts(v: View) {
        // Checks the environment again, since this is reachable only from the logo handler added
        // under the same condition.
        if (RuntimeManager.getProvider(EnvProvider::class.java).isEnabled()) {
            val accounts: List<TestAccountItem> = TestAccountItem.loadAccounts()
            if (accounts.isEmpty()) {
                return
            }
            val win = ListPopupWindow(requireContext())
            win.anchorView = v
            // ArrayAdapter labels each row with the item's toString().
            win.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_spinner_dropdown_item,
                    accounts
                )
            )
            win.setOnItemClickListener { parent, view, position, id ->
                val item = parent.adapter.getItem(position) as TestAccountItem
                // The account is set first because its watcher clears the password; the password
                // is filled in afterwards.
                getBinding().etAccount.setText(item.account)
                // A null account or password puts the cursor at position 0.
                getBinding().etAccount.setSelection(item.account?.length ?: 0)
                getBinding().etPassword.setText(item.password)
                getBinding().etPassword.setSelection(item.password?.length ?: 0)
                win.dismiss()
            }
            win.width = ViewGroup.LayoutParams.MATCH_PARENT
            win.show()
        }
    }

    private fun bindInitialState() {
        // Prefills the form from the newest history entry; a null entry leaves it empty with the
        // default avatar.
        applyHistoryItem(historyStore.getLatestItem())
        // The movement method is set before the HTML text it applies to.
        getBinding().tvLoginTips.movementMethod = LinkMovementHelper.getInstance()
        getBinding().tvLoginTips.text = Html.fromHtml(getString(Strings.loginAgreement))
    }

    /**
     * Sends one failure event to the log, to TrackUtil and to ReportTracker, with every null value
     * written as "unknown".
     */
    private fun reportLoginFailure(
        errorType: String,
        errorSubType: String,
        errorToastMsg: String?,
        errorLogMsg: String?,
        accountName: String?,
        loginId: String?
    ) {

        val argMap: Map<String, String> = LinkedHashMap<String, String>().apply {
            put("success", "false")
            put("errorType", errorType)
            put("errorSubType", errorSubType)
            put("errorMsg", errorToastMsg ?: "unknown")
            put("errorLogMsg", errorLogMsg ?: "unknown")
            put("accountName", accountName ?: "unknown")
            put("loginId", loginId ?: "unknown")
            // The first $ is a literal, so shopDataError with subtype E1 gives "shopDataError$E1".
            put("errCode", "$errorType$$errorSubType")
            // errMsg carries the same value as errorLogMsg.
            put("errMsg", errorLogMsg ?: "unknown")
        }
        Logger2.error(
            "CustomLoginFragment",
            "login failed: errorType:$errorType,errorSubType:$errorSubType,errorMsg:$errorToastMsg,errorLogMsg:$errorLogMsg, accountName:$accountName, loginId: $loginId",
        )

        // Uses the same event names as the success path; the "success" entry tells the two apart.
        TrackUtil.trackCustomPageEvent(getPageName(), "result_click", argMap)
        ReportTracker.reportControlFailure(getPageName(), "Page_AESeller_Login_result_click", argMap)
    }

    companion object
}

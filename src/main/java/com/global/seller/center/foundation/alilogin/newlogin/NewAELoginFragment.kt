/*
 * Builds and runs a login screen where the user enters an account and password, accepts a privacy
 * notice when it is shown, and sends a login request through LoginRequester. A successful response
 * is parsed into NewLoginInfo, saved to AccountHistoryStore, passed to LoginSdkImpl, and then the
 * host activity is finished. A failure dismisses the loading dialog, shows a toast and can open a
 * reopen link. A fixed set of history rows in the layout is filled from the store, and a row tap
 * refills the inputs from it. onCreateView must assign passwordEditText before initInputViews
 * runs, because that method adds a watcher to it. In debug or test builds, tapping the logo
 * switches environment, logs out and kills the app's processes.
 */
package com.global.seller.center.foundation.alilogin.newlogin

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import lib.login.ui.common.view.base.res.R

import lib.login.sdk.core.LocaleHelper
import lib.login.sdk.core.process.ProcessHelper
import lib.login.sdk.core.widget.text.PasswordTransformation
import lib.login.router.core.service.ServiceRouter
import lib.seller.foundation.common.ui.widget.dialog.loading.LoadingDialogHelper
import lib.seller.foundation.common.login.account.history.AccountHistoryStore
import lib.seller.foundation.common.login.account.history.LoginRequester
import lib.seller.foundation.common.util.base.locale.LanguageUtil
import lib.seller.foundation.common.util.base.log.AppLogger
import lib.seller.foundation.common.util.env.debug.AppRuntimeUtils
import lib.seller.foundation.common.util.logging.LogUtil
import lib.seller.foundation.common.util.config.country.CountryConfig

import com.ali.user.mobile.app.dataprovider.DataProviderFactory
import com.alibaba.aliexpress.seller.utils.ToastUtil
import com.alibaba.fastjson.JSON
import com.global.seller.center.foundation.alilogin.LoginSdkImpl
import com.global.seller.center.foundation.alilogin.newlogin.pojo.AccountInfo
import com.global.seller.center.foundation.alilogin.newlogin.pojo.NewLoginInfo
import com.global.seller.center.foundation.plugin.QAPInstance
import com.global.seller.center.foundation.router.service.login.ILoginService
import com.global.seller.center.middleware.kit.env.EnvConfig
import com.global.seller.center.middleware.net.mtop.AbsMtopListener
import com.taobao.uikit.extend.feature.view.TUrlImageView

import org.json.JSONObject

/**
 * 新版登录页
 */
class NewAELoginFragment : Fragment() {

    companion object {
        /**
         * Log tag used by fillSavedAccount when it logs an error.
         */
        private val TAG = "CustomLoginFragment"
    }

    // Views
    private lateinit var privacyCheckBox: CheckBox
    private lateinit var privacyTipsView: TextView
    private lateinit var accountEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var accountClearButton: ImageView
    private lateinit var passwordClearButton: ImageView
    private lateinit var regionTextView: TextView
    private lateinit var loginButton: Button
    private lateinit var showPasswordView: ImageView
    private lateinit var forgotPasswordView: View
    /**
     * Stays null until the first attemptLogin; the success and failure paths both dismiss it with
     * a null-safe let.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Its checked state is copied into the AccountRecord saved after a successful login, and
     * fillSavedAccount restores it from the record.
     */
    private lateinit var saveAccountCheckBox: CheckBox  // 保存账号 cb
    /**
     * Its child rows already exist in the layout; initHistoryList fills one row per record and
     * hides the rest, so the number of rows caps how many accounts are listed.
     */
    private lateinit var historyListContainer: LinearLayout // 历史账号列表 ll
    private lateinit var expandHistoryView: ImageView   // 展开按钮 iv

    /**
     * Set only at the end of fillSavedAccount and cleared by clearInputs; onHistoryRemoveClick
     * compares its account string to decide whether to wipe the inputs.
     */
    private var lastSelectedAccount: AccountHistoryStore.AccountRecord? = null

    private val loginRequester = LoginRequester()
    private val accountHistoryStore = AccountHistoryStore()


    //焦点变化监听器
    private val focusChangeListener = android.view.View.OnFocusChangeListener { view, isFocused ->
        handleFocusChange(view, isFocused)
    }

    /**
     * Sets the SDK language before super.onAttach, as language plus "_" plus country; for example
     * "en" and "US" give "en_US".
     */
    override fun onAttach(context: Context) {
        val localChange = LanguageUtil.getLocale()
        LocaleHelper.setLanguage(
            context, localChange.language + "_" + localChange.country
        )
        super.onAttach(context)
    }

    /**
     * 历史账号视图对应的回显
     */
    private fun fillSavedAccount() {
        // Reads only the most recent record and returns with the fields untouched when there is
        // none. lastSelectedAccount is cleared first and set last, so if a step throws it stays
        // null.
        try {
            // 读取存储
            val record = accountHistoryStore.getLastAccount() ?: return

            //赋值账号&密码
            lastSelectedAccount = null
            accountEditText.setText(record.account)
            passwordEditText.setText(record.password)

            //刷新密码点点
            if (!TextUtils.isEmpty(record.password)) {
                // Focus moves to the password field and the cursor goes to the end; an 8-character
                // password puts the cursor at offset 8.
                passwordEditText.requestFocus()
                passwordEditText.setSelection(record.password.length)
            }

            //是否勾选保存
            saveAccountCheckBox.isChecked = record.saveAccount

            lastSelectedAccount = record
        } catch (ex: Exception) {
            // Errors are only logged, so the fields can be left half filled.
            LogUtil.logError(TAG, ex);
        }
    }

    /**
     * 登录
     */
    private fun doLogin() {
        // Sends the account with every space removed and the password trimmed at both ends; each
        // callback returns early if the fragment is no longer added.
        loginRequester.login(getTrimmedAccount(), getTrimmedPassword(), object : AbsMtopListener() {
            override fun onResponseError(retCode: String?, retMsg: String?, dataJson: JSONObject?) {
                if (!isFragmentAttached()) return
                onLoginFailed(retCode, retMsg)
            }

            override fun onResponseSuccess(retCode: String?, retMsg: String?, rootJson: JSONObject?) {
                if (!isFragmentAttached()) return
                try {
                    // A null rootJson counts as success. If "success" is missing, org.json
                    // getBoolean throws, and the catch below reports it with retCode.
                    if (rootJson?.getBoolean("success") ?: true) {
                        onLoginSuccess(rootJson)
                    } else {
                        val code = rootJson?.getString("code")
                        val message = rootJson?.getString("codeInfo")
                        // When code is "50003" the link is read from "stolenReopenLink", otherwise
                        // from "rubbishReopenLink"; a missing key or object yields null, and the
                        // failure path then only shows a toast.
                        val rubbishReopenLink = runCatching {
                            rootJson?.getJSONObject("returnObject")?.getString(
                                if ("50003" == code) "stolenReopenLink" else "rubbishReopenLink"
                            )
                        }.getOrNull()
                        onLoginFailed(code, message, rubbishReopenLink)
                    }
                } catch (e: Throwable) {
                    // Any error while reading the response, including a missing "success" key,
                    // ends up here with the exception message.
                    onLoginFailed(retCode, e.message)
                }
            }

            // Parses the returnObject string with fastjson, saves history before handing off to
            // LoginSdkImpl, then finishes the activity. If anything throws, the failure path runs
            // with a null code, and history already saved stays saved.
            private fun onLoginSuccess(rootJson: JSONObject?) {
                loadingDialog?.let { LoadingDialogHelper.dismiss(it) }
                try {
                    //登录成功
                    val loginInfo = JSON.parseObject(
                        rootJson?.getString("returnObject"),
                        NewLoginInfo::class.java
                    )
                    //保存账号到历史记录
                    saveAccountHistory(loginInfo?.accountInfo)
                    //处理登录回调
                    LoginSdkImpl.getInstance()
                        .handleLoginSuccess(NewLoginInfo.convertToLoginInfo(loginInfo))
                    // 关闭登录页
                    activity?.finish()
                } catch (e: Throwable) {
                    onLoginFailed(null, e.message)
                }
            }

            /**
             * 登录失败回调
             * @param errorCode 错误码
             * @param errorMessage 错误信息
             * @param rubbishReopenLink 可能是恢复链接
             */
            private fun onLoginFailed(
                errorCode: String?, errorMessage: String?, rubbishReopenLink: String? = null
            ) {
                // Dismisses the dialog, tells the SDK the login failed and toasts the message,
                // which may be null. A non-blank link gets "&opentype=wvwebview" appended, so
                // "…?a=1" becomes "…?a=1&opentype=wvwebview".
                loadingDialog?.let { LoadingDialogHelper.dismiss(it) }
                LoginSdkImpl.getInstance().handleLoginFailed()
                ToastUtil.showLongToast(context, errorMessage, ToastUtil.ToastType.ERROR)
                if (!rubbishReopenLink.isNullOrBlank()) {
                    QAPInstance.getInstance()
                        .openPage(context, "$rubbishReopenLink&opentype=wvwebview")
                }
            }
        })
    }

    /**
     * 否处于聚焦状态（true）或失去焦点（false）
     */
    private fun handleFocusChange(view: View?, isFocused: Boolean) {
        // An EditText with empty text returns early, so focusing or leaving an empty field leaves
        // its clear button unchanged; other views go on to updateClearButtonVisibility, which logs
        // them and returns.
        if (view is EditText) {
            val inputText = view.text?.toString()
            if (TextUtils.isEmpty(inputText)) return
        }
        updateClearButtonVisibility(view, isFocused)
    }

    /**
     * Clears both fields and the selected history record, not only the account.
     */
    private fun onAccountClearClick(it: View) {
        clearInputs()
    }

    private fun onPasswordClearClick(it: View) {
        passwordEditText.editableText.clear()
    }

    /**
     * 显示隐藏的密码
     */
    private fun onShowPasswordClick(it: View) {
        // Changing the transformation method can move the cursor, so the previous selection end is
        // applied again; at 0 or -1 nothing is set.
        togglePasswordVisibility()
        val selectionEnd: Int = passwordEditText.selectionEnd
        if (selectionEnd > 0) passwordEditText.setSelection(selectionEnd)
        passwordEditText.postInvalidate()
    }

    /**
     * 忘记密码
     */
    private fun onForgotPasswordClick(it: View) {
        // Sends the trimmed account. On error it clears the login state and shows retMsg; on
        // success it opens passwordRetrieveH5Url, which optString returns as "" when missing;
        // exceptions from opening the page are dropped.
        loginRequester.requestPasswordRetrieve(getTrimmedAccount(), object : AbsMtopListener() {
            override fun onResponseError(retCode: String?, retMsg: String?, dataJson: JSONObject?) {
                if (!isFragmentAttached()) return
                LoginSdkImpl.clearLoginState()
                ToastUtil.showLongToast(context, retMsg, ToastUtil.ToastType.ERROR)
            }

            override fun onResponseSuccess(retCode: String?, retMsg: String?, dataJSON: JSONObject?) {
                if (!isFragmentAttached()) return
                try {
                    QAPInstance.getInstance()
                        .openPageDefault(context, dataJSON?.optString("passwordRetrieveH5Url"))
                } catch (e: Throwable) {

                }
            }
        })
    }

    /**
     * 登录
     */
    private fun onLoginClick(it: View) {
        attemptLogin()
    }

    /**
     * 注册引导提示
     */
    private fun onRegisterGuideClick(it: View) {
        // Only shows a toast with the error style; no page is opened.
        ToastUtil.showLongToastById(activity, R.string.ae_loginsdk_guide_pc_register, ToastUtil.ToastType.ERROR)
    }

    /**
     * 登录前的准备
     */
    private fun attemptLogin() {
        // The consent check applies only while the checkbox is on screen, so when
        // shouldShowPrivacy hides its row, login goes ahead.
        if (isPrivacyNotAccepted()) {
            Toast.makeText(
                context, R.string.aliuser_privacy_select_tips, Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The dialog is stored before the request so both callbacks can dismiss it.
        loadingDialog = LoadingDialogHelper.show(activity)
        doLogin()
    }

    /**
     * 保存账号信息到历史记录
     */
    private fun saveAccountHistory(accountInfo: AccountInfo?) {
        // Uses the field values at the time of success, not the values captured when the request
        // was sent. It needs both values to be non-empty, and the record is saved even when the
        // save box is unchecked, with saveAccount set to false.
        if (accountInfo == null) return
        val account = getTrimmedAccount()
        val password = getTrimmedPassword()
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            accountHistoryStore.save(
                AccountHistoryStore.AccountRecord(
                    account,
                    password,
                    accountInfo.portraitUrl,
                    saveAccountCheckBox.isChecked
                )
            )
        }
    }

    /**
     * 展开/折叠 历史列表
     */
    private fun toggleHistoryList() {
        // Flips the state based on the current visibility; the arrow points down when the list is
        // collapsed and up when it is expanded.
        if (historyListContainer.visibility == View.VISIBLE) {
            historyListContainer.visibility = View.GONE

            //更换箭头图图标
            expandHistoryView.setImageResource(R.drawable.ic_arrow_down_black)
        } else {
            historyListContainer.visibility = View.VISIBLE

            //更换箭头图图标
            expandHistoryView.setImageResource(R.drawable.ic_arrow_up_black)
        }
    }

    /**
     * 更新清除按钮可见性
     * @param view 焦点变化的视图
     * @param isFocused 是否处于聚焦状态（true）或失去焦点（false）
     */
    private fun updateClearButtonVisibility(view: View?, isFocused: Boolean) {
        // Matches by reference to pick the clear button that belongs to the field.
        val v = if (view === accountEditText) {
            accountClearButton
        } else if (view === passwordEditText) {
            passwordClearButton
        } else {
            AppLogger.log("FocusChangeListener no match view")
            return
        }
        val visibility = if (isFocused) View.VISIBLE else View.GONE
        v.visibility = visibility
    }

    /**
     * 切换密码明暗文
     */
    private fun togglePasswordVisibility() {
        // The tag is true while the password is shown in plain text; the initial null tag counts
        // as hidden, so the first tap reveals it.
        if (showPasswordView.tag == true) {
            passwordEditText.transformationMethod = PasswordTransformation.getInstance()
            showPasswordView.setImageResource(R.drawable.aliuser_ic_visibility_off)
            showPasswordView.setContentDescription(
                resources.getString(
                    R.string.aliuser_assist_password_hide
                )
            )
            showPasswordView.tag = false
        } else {
            passwordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            showPasswordView.setImageResource(R.drawable.aliuser_ic_visibility)
            showPasswordView.setContentDescription(resources.getString(R.string.aliuser_assist_password_show))
            showPasswordView.tag = true
        }
    }

    /**
     * 根据文本框是否有内容，更新登录按钮
     * @param password 密码内容
     * @param account 账号内容
     */
    private fun updateLoginButtonState(password: CharSequence?, account: CharSequence?) {
        // Both arguments must be non-empty; the watcher tasks decide which of them are trimmed.
        val isValid = !TextUtils.isEmpty(password) && !TextUtils.isEmpty(account)
        loginButton.isEnabled = isValid
    }

    /**
     * onClearAccountBtnClickAction may return without clearing, but the line after it clears the
     * account anyway. Either way the account field ends up empty and enabled.
     */
    private fun clearInputs() {
        lastSelectedAccount = null
        onClearAccountBtnClickAction()
        passwordEditText.editableText.clear()
        accountEditText.editableText.clear()
    }

    /**
     * 杀死 App 进程
     */
    private fun killAppProcesses(context: Context) {
        // prepareExit runs first. Every other listed process is killed, and this process is killed
        // last, because killing it ends execution.
        ProcessHelper.prepareExit()
        // 获取 ActivityManager
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 获取所有运行中的应用程序的PID列表
        val runningAppProcesses = activityManager.runningAppProcesses

        if (runningAppProcesses != null && runningAppProcesses.isNotEmpty()) {
            for (appProcess in runningAppProcesses) {
                // The current pid is skipped so the loop can finish before the final kill.
                if (appProcess.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(appProcess.pid)
                }
            }
        }
        //杀掉当前进程
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * 获取 trim 后的账号，并去掉空格
     */
    private fun getTrimmedAccount(): String {
        // Returns "" when the field is not attached to a window. It trims control characters and
        // spaces at both ends, then removes all spaces inside: " a b\t" becomes "ab".
        if (!this.accountEditText.isAttachedToWindow) return ""
        val account = this.accountEditText.text?.toString() ?: return ""

        return account.trim { it <= ' ' }.replace(" ", "")
    }

    /**
     * 获取 trim 后的密码
     */
    private fun getTrimmedPassword(): String {
        // Only the ends are trimmed and inner spaces are kept: " p w " becomes "p w".
        if (!this.passwordEditText.isAttachedToWindow) return ""
        val password = this.passwordEditText.text?.toString() ?: return ""

        return password.trim { it <= ' ' }
    }

    /**
     * 初始化 历史账号视图
     */
    private fun initHistoryList(view: View) {
        // Row i shows record i. With 3 rows and 2 records, rows 0 and 1 are shown and row 2 is
        // hidden. The list starts collapsed, and the arrow is hidden when the store has no last
        // account.
        historyListContainer = view.findViewById(R.id.aliuser_login_history_v2)
        expandHistoryView = view.findViewById(R.id.iv_expend_history)
        expandHistoryView.visibility =
            if (accountHistoryStore.getLastAccount() == null) View.GONE else View.VISIBLE
        historyListContainer.visibility = View.GONE
        val historyList = accountHistoryStore.getAccountList()
        val listChildCount = historyListContainer.childCount
        for (i in 0 until listChildCount) {
            // getAccount is called for every row index, even past the list size; a row is shown
            // only when both checks pass.
            val account = accountHistoryStore.getAccount(historyList, i)
            val rootView = historyListContainer.getChildAt(i)
            if (i < historyList.size && account != null) {
                rootView.visibility = View.VISIBLE
                val iv = rootView.findViewById<TUrlImageView>(R.id.iv_icon)
                val tv = rootView.findViewById<TextView>(R.id.tv_name)
                val iv_clear = rootView.findViewById<View>(R.id.iv_clear)
                iv.setImageUrl(account.portraitUrl)
                tv.text = account.account
                // Each listener captures its own record and row, so removing or selecting acts on
                // that row alone.
                iv_clear.setOnClickListener { v ->
                    onHistoryRemoveClick(
                        account, rootView, v
                    )
                }
                rootView.setOnClickListener { view -> onHistoryItemClick(account, view) }
            } else rootView.visibility = View.GONE
        }
        expandHistoryView.setOnClickListener { v -> onHistoryExpandClick(v) }
    }

    private fun onHistoryRemoveClick(account: AccountHistoryStore.AccountRecord, rootView: View, v: View) {
        // Removes the record by account string, hides its row and re-checks the arrow; the inputs
        // are cleared only when the removed account is the one currently filled in.
        accountHistoryStore.remove(account.account)
        rootView.visibility = View.GONE
        expandHistoryView.visibility =
            if (accountHistoryStore.getLastAccount() == null) View.GONE else View.VISIBLE

        if (lastSelectedAccount?.account == account.account) clearInputs()
    }

    private fun onHistoryItemClick(account: AccountHistoryStore.AccountRecord, v: View) {
        // fillSavedAccount reads from getLastAccount, not from this record, so the record is
        // written to the store first; the list is then toggled closed.
        accountHistoryStore.save(account)
        fillSavedAccount()
        toggleHistoryList()
    }

    private fun onClearAccountBtnClickAction() {
        // When the data provider's isShowHistoryFragment is false and a disabled account field
        // holds text, the field is only re-enabled and keeps its text; otherwise it is cleared and
        // enabled.
        val isShowHistoryFragment = DataProviderFactory.getDataProvider().isShowHistoryFragment
        if (!isShowHistoryFragment) {
            if (!TextUtils.isEmpty(accountEditText.text)) {
                if (!accountEditText.isEnabled) {
                    accountEditText.isEnabled = true
                    return
                }
            }
        }
        accountEditText.editableText.clear()
        accountEditText.isEnabled = true
    }

    private fun onHistoryExpandClick(v: View) {
        // Collapsing or expanding hides both clear buttons and takes focus off the account field.
        toggleHistoryList()
        accountClearButton.visibility = View.GONE
        passwordClearButton.visibility = View.GONE
        accountEditText.clearFocus()
    }

    /**
     * logo点击切换环境
     */
    private fun bindLogoClick(view: View) {
        val logo = view.findViewById<View>(R.id.iv_logo)
        // The environment switch is bound only in debug or test runtimes.
        if (AppRuntimeUtils.isDebug() || AppRuntimeUtils.isTestEnv()) {
            logo.setOnClickListener { view -> onLogoClick(view) }
        }
    }

    private fun onLogoClick(it: View) {
        // The dialog passes an index, which logoutAfterEnvChange does not use.
        EnvConfig.showSwitchEnvDialog(context) { i: Int -> logoutAfterEnvChange(i) }
    }

    /**
     * 切换环境后，登出并杀掉进程
     */
    private fun logoutAfterEnvChange(index: Int) {
        // requireContext throws if the fragment is detached; logout runs before the processes are
        // killed.
        val context = requireContext()

        val accountService =
            ServiceRouter.getInstance().getService(ILoginService::class.java)
        accountService.logout(null)
        killAppProcesses(context)
    }

    private fun initPrivacyViews(view: View) {
        privacyCheckBox = view.findViewById(R.id.cb_privacy)
        privacyTipsView = view.findViewById(R.id.tv_privacy)
        // LinkMovementMethod lets the links in the HTML tips text be tapped.
        privacyTipsView.movementMethod = LinkMovementMethod.getInstance()
        privacyTipsView.text =
            Html.fromHtml(resources.getString(R.string.aliuser_privacy_tips))
        (privacyCheckBox.parent as View).visibility =
            if (shouldShowPrivacy()) View.VISIBLE else View.GONE
    }


    /**
     * passwordEditText must already be assigned because a watcher is added to it here. Each
     * watcher posts a task, so the button update runs after the edit completes and reads the other
     * field's current value.
     */
    private fun initInputViews(view: View) {

        saveAccountCheckBox = view.findViewById(R.id.cb_saveaccount)
        accountEditText =
            view.findViewById(R.id.aliuser_login_account_et)
        accountEditText.onFocusChangeListener = focusChangeListener
        accountEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // The account task reads the password at run time, trimmed, and uses the account
                // editable as given.
                passwordEditText.post(
                    AccountWatcherTask(editable)
                )
            }
        })
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                accountEditText.post(
                    PasswordWatcherTask(editable)
                )
            }
        })
    }

    /**
     * 账号框内容改变后，刷新登录按钮状态
     */
    private inner class AccountWatcherTask(private val editable: Editable?) : Runnable {
        /**
         * Pairs the trimmed password with the account editable as given.
         */
        override fun run() {
            updateLoginButtonState(getTrimmedPassword(), editable)
        }
    }

    /**
     * 密码框内容改变后，刷新登录按钮状态
     */
    private inner class PasswordWatcherTask(private val editable: Editable?) : Runnable {
        /**
         * Pairs the password editable as given with the trimmed account.
         */
        override fun run() {
            updateLoginButtonState(editable, getTrimmedAccount())
        }
    }

    // ========================================调用系统页面实现的方法========================================

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // 1. 赋值layout布局
        val view: View =
            inflater.inflate(R.layout.ae_newlogin, container, false)

        // 2. 初始化相关view和变量
        passwordEditText =
            view.findViewById(R.id.aliuser_login_password_et)
        // passwordEditText is assigned earlier in this method, ahead of initInputViews, which
        // needs it.
        accountClearButton =
            view.findViewById(R.id.aliuser_login_account_clear_iv)
        passwordClearButton =
            view.findViewById(R.id.aliuser_login_password_clear_iv)
        forgotPasswordView =
            view.findViewById(R.id.aliuser_login_forgot_password_tv)

        // 1. 账号-清除按钮点击监听器
        accountClearButton.setOnClickListener { v -> onAccountClearClick(v) }
        // 2. 密码-清除按钮点击监听器
        passwordClearButton.setOnClickListener { v -> onPasswordClearClick(v) }
        // 3. 显示密码
        showPasswordView =
            view.findViewById(R.id.aliuser_login_show_password_btn)
        showPasswordView.setOnClickListener { v -> onShowPasswordClick(v) }
        // 4. 忘记密码
        forgotPasswordView.setOnClickListener { v -> onForgotPasswordClick(v) }
        // 5. 登录
        loginButton = view.findViewById(R.id.aliuser_login_login_btn)
        loginButton.setOnClickListener { v -> onLoginClick(v) }
        // 6. 注册新账号
        bindLogoClick(view)
        val tvGuidePc =
            view.findViewById<View>(R.id.aliuser_reg_tv_guide_pc)
        tvGuidePc.setOnClickListener { v -> onRegisterGuideClick(v) }

        // 初始化view
        accountClearButton.visibility = View.GONE
        // Starts the password hidden, matching the null tag that togglePasswordVisibility treats
        // as hidden.
        passwordEditText.transformationMethod = PasswordTransformation.getInstance()
        passwordEditText.onFocusChangeListener = focusChangeListener
        initPrivacyViews(view)
        // initInputViews runs before fillSavedAccount, so the text set there fires the watchers
        // and updates the login button.
        initInputViews(view)
        initHistoryList(view)
        //初始化区域视图
        initRegionView(view)
        // 回显历史账号
        fillSavedAccount()
        // 配置加载监听器
        LoginSdkImpl.getInstance().registerConfigListener()
        // The config listener is registered before the view is returned.
        return view
    }

    fun initRegionView(view: View) {
        regionTextView = view.findViewById(R.id.aliuser_region_tv)
        //初始化选中区域视图
        regionTextView.visibility = View.VISIBLE
        // The region text starts empty, with the icon drawn at the end side.
        regionTextView.text = ""
        val rightIcon = resources.getDrawable(R.drawable.ae_login_account_icon)
        regionTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null)
    }

    private fun isFragmentAttached(): Boolean {
        // Used by every network callback to avoid touching views or context after the fragment is
        // removed.
        return isAdded && !isDetached
    }

    /**
     * 是否需要显示Privacy视图
     * @return true 展示 false 不展示
     */
    private fun shouldShowPrivacy(): Boolean {
        // True only for "zh" or "en", ignoring case; a null language gives false.
        val country: String? = CountryConfig.getLanguage()
        return "zh".equals(country, ignoreCase = true) || "en".equals(
            country, ignoreCase = true
        )
    }

    private fun isPrivacyNotAccepted(): Boolean {
        // Returns true only when the box is actually shown and unchecked.
        return privacyCheckBox.isShown && !privacyCheckBox.isChecked
    }
}

/*
 * Drives the user service from a test screen of buttons, each of which reads or changes login and
 * shop state and writes its result into one shared status text view. onCreate inflates the view
 * binding, wires the buttons to private handlers and adds the service-built selected-shop view to
 * the shop container. Reads go either through the IUserService instance from BaseService or
 * through UserManager, and objects are shown as fastjson strings. Login, logout, token refresh and
 * shop switching report through callbacks that overwrite the same status text, so whichever
 * finishes last is what stays on screen.
 */
package com.bralelix.seller.user.impl.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSON
import com.bralelix.seller.user.service.IUserService
import seller.user.callback.DataCallback
import seller.user.callback.LoginCallback
import seller.user.callback.RefreshTokenCallback
import seller.user.callback.SimpleCallback
import com.bralelix.seller.user.service.exceptions.RefreshTokenException
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.utils.LoginParams
import com.bralelix.seller.user.service.utils.LogoutType

import launch.BaseService

import app.threadpool.PriorityThreadPools

import databinding.UserLoginTestBinding

import com.bralelix.seller.user.impl.UserManager

class UserLoginTestActivity: FragmentActivity() {
    /**
     * Set in onCreate before any listener can fire; being lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: UserLoginTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserLoginTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.userInfoButton.setOnClickListener {
            showUserInfo()
        }
        binding.logoutButton.setOnClickListener {
            logout()
        }

        binding.loginButton.setOnClickListener {
            showLoginPage2()
        }
        binding.refreshButton.setOnClickListener {
            refreshToken()
        }

        binding.selectedShopButton.setOnClickListener {
            showSelectedShop()
        }

        binding.shopListButton.setOnClickListener {
            showShopList()
        }

        binding.switchShopButton.setOnClickListener {
            switchShop()
        }


        // The service builds its own selected-shop view from this activity, and it is added at
        // full width with wrap-content height.
        val userSelectedShopView = BaseService.getServiceInstance(IUserService::class.java).buildUserSelectedShopView(this)
        binding.shopContainer.addView(userSelectedShopView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        binding.accountInfoButton.setOnClickListener {
            showAccountInfo()
        }
    }

    private fun showAccountInfo() {
        val shopAccountInfo = BaseService.getServiceInstance(IUserService::class.java).getShopAccountInfo()
        // A null account info is reported as not logged in; otherwise the whole object is printed
        // as JSON.
        shopAccountInfo?.let {
            binding.statusText.setText(JSON.toJSONString(it))
        }?: run {
            binding.statusText.setText("user not login")
        }
    }

    private fun showUserInfo() {
        val sb = StringBuilder()
        sb.append("isLogin:${UserManager.isLoggedIn()}")
        sb.append("\n")
        // The login info is appended only when logged in, so a logged-out user sees just the
        // isLogin:false line.
        if (UserManager.isLoggedIn()) {
            val selectedShopInfo = BaseService.getServiceInstance(IUserService::class.java).getSelectedShopInfo()
            sb.append("userInfo:${JSON.toJSONString(UserManager.loginInfo)}")
            sb.append("\n")
        }
        binding.statusText.setText(sb.toString())
    }

    private fun showLoginPage2() {
        // A builder with no options set yields the default login parameters.
        val loginParams = LoginParams.LoginParamsBuilder().build()
        BaseService.getServiceInstance(IUserService::class.java).showLoginPage(loginParams, this, object :
            LoginCallback {
            override fun onLoginSuccess(loginInfo: LoginInfo) {
                showUserInfo()
            }

            // The page reports a failure or a cancel alike, with no code or message.
            override fun onLoginFailed() {
                binding.statusText.setText("user onLoginFailed")
            }
        })
    }

    private fun logout() {
        // When nobody is logged in the manager is never asked to log out, and the status says so
        // instead.
        if (!UserManager.isLoggedIn()) {
            binding.statusText.setText("user not login, ignore")
            return
        }
        // onFinished carries no success flag, so the text reports success whenever it is called.
        UserManager.logout(LogoutType.USER_BEHAVIOR, object: SimpleCallback {
            override fun onFinished() {
                binding.statusText.setText("user logout suc")
            }
        })
    }

    private fun refreshToken() {
        val sb = StringBuilder()
        if (!UserManager.isLoggedIn()) {
            binding.statusText.setText(sb.append("user not login").toString())
            return
        }
        // Token refresh is run on the default worker pool
        PriorityThreadPools.getDefaultPool().submit {
            // Either callback overwrites the status text; the exception passed on failure is not
            // shown.
            UserManager.refreshTokenWithRetry(false, 3, object: RefreshTokenCallback {
                override fun onRefreshSuccess() {
                    binding.statusText.setText("user refresh token suc")
                }
                override fun onRefreshFailed(e: RefreshTokenException) {
                    binding.statusText.setText("user refresh token failed")
                }
            })
            null
        }
    }

    private fun showSelectedShop() {
        // A null selected shop shows a fixed message instead of JSON.
        val selectedShop = UserManager.getSelectedShop()
        if (selectedShop != null) {
            binding.statusText.setText(JSON.toJSONString(selectedShop))
        }  else {
            binding.statusText.setText("no select store")
        }
    }

    private fun showShopList() {
        // Only null counts as missing; an empty list is still printed, as [].
        val shopList = UserManager.getShopList()
        if (shopList != null) {
            binding.statusText.setText(JSON.toJSONString(shopList))
        }  else {
            binding.statusText.setText("no shop list")
        }
    }

    private fun switchShop() {
        val shopList = UserManager.getShopList()
        if (shopList != null) {
            // random
            if (shopList.size >= 2) {
                // Math.random is in [0, 1), so the index runs from 0 to size - 1; with three
                // shops, 0.7 gives 2.1, truncated to 2. The current shop can be picked again.
                val index = (Math.random() * shopList.size).toInt()
                val randomShop = shopList[index]
                UserManager.selectShop(randomShop, object:
                    DataCallback<Any?> {
                    // On success the selection is read back from the manager and shown; the data
                    // argument is not used.
                    override fun onSuccess(data: Any?) {
                        showSelectedShop()
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        binding.statusText.setText("update shop error")
                    }
                })
            }
        } else {
            binding.statusText.setText("no shop list")
        }
    }
}

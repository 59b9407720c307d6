/*
 * Shows a conversation list inside a bare frame: the frame gets a fixed id, and the first time the
 * view is created the list is added there as a child fragment, given the current user's login id.
 */
package com.bralelix.android.seller.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.bralelix.android.seller.message.msg.ConversationListFragment
import com.bralelix.seller.user.service.IUserService

import launch.BaseService as ServiceLocator

import app.res.ResourceIds as IdRes

class AESellerMessageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FrameLayout(inflater.context).apply { id = IdRes.sm_page_content }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the existing child, so adding again
        // would stack a second list in the same container.
        if (childFragmentManager.findFragmentById(IdRes.sm_page_content) != null) return
        // This is null when no user service is found or there is no current user info, and the
        // null is passed on as is.
        val accountId = ServiceLocator.getServiceInstance(IUserService::class.java)
            ?.getCurUserInfo()?.loginId
        val fragment = ConversationListFragment.newInstance(accountId)
        // Adds the conversation list into the container created in onCreateView
        childFragmentManager.beginTransaction()
            .add(IdRes.sm_page_content, fragment)
            .commit()
    }

    companion object
}

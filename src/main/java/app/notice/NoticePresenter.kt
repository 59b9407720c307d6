package app.notice

import com.alibaba.fastjson.JSONObject
import com.bralelix.seller.user.service.IUserService
import com.bralelix.service.task.task.BusinessResult
import app.sellermessage.RefreshListener
import launch.BaseService as ServiceLocator

class NoticePresenter(val noticeView: ModelBindable) : RefreshListener{

    override fun onRefresh() {
        loadNotices()
    }

    fun loadNotices() {
        val menuRequest = NoticeMenuRequest()
        val userService = ServiceLocator.getServiceInstance(IUserService::class.java)
        val shopInfo = userService?.getSelectedShopInfo()

        menuRequest.addParam("shopMode", shopInfo?.shopModel)
        menuRequest.addParam("path", "/notice")
        menuRequest.execute { future -> handleResult(this, future) }

    }

    companion object {
        fun handleResult(presenter: NoticePresenter, future: BusinessResult) {
            if (future.isSuccessful && future.data is JSONObject) {
               presenter.noticeView.bindModel(NoticeCategoryList.parse(future.data as JSONObject))
            }
        }
    }

}

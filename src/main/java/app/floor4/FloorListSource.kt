package app.floor4

import androidx.lifecycle.LiveData
import com.alibaba.arch.NetworkState

/**
 * 楼层列表数据提供者
 */
interface FloorListSource {

    /**
     * 楼层信息集合
     */
    fun getFloors(): LiveData<List<Floor>>

    /**
     * 预加载楼层列表
     */
    fun getPreloadFloors(): LiveData<List<Floor>>

    /**
     * 已加载楼层列表
     */
    fun getLoadedFloors(): LiveData<List<Floor>>

    /**
     * 网络请求状态
     */
    fun getState(): LiveData<NetworkState>

    /**
     * 刷新
     */
    fun refresh()

}

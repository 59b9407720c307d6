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
    val floors: LiveData<List<Floor>>

    /**
     * 预加载楼层列表
     */
    val preloadFloors: LiveData<List<Floor>>

    /**
     * 已加载楼层列表
     */
    val loadedFloors: LiveData<List<Floor>>

    /**
     * 网络请求状态
     */
    val state: LiveData<NetworkState>

    /**
     * 刷新
     */
    fun refresh()

}

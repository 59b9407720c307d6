package app.floor4

import androidx.lifecycle.LiveData
import com.alibaba.arch.NetworkState

interface FloorListController : FloorListSource {

    fun loadFloors(reset: Boolean)

    fun reloadFloors(reset: Boolean)

    val headerState: LiveData<NetworkState>

    val footerState: LiveData<NetworkState>

    val loading: LiveData<Boolean>

    companion object {

        // RetryFloorItem reuses these two constants, so changing them changes its floorKey.
        const val TYPE_LOADING_HEADER = "native"

        const val FLOOR_NAME_LOADING_HEADER = "container_loading"
    }
}

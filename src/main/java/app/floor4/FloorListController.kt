package app.floor4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.arch.NetworkState

interface FloorListController : FloorListSource {

    fun loadFloors(reset: Boolean)

    fun reloadFloors(reset: Boolean)

    val headerState: LiveData<NetworkState>

    val footerState: LiveData<NetworkState>

    val loading: LiveData<Boolean>

    /** Whether the body floor is hidden (only false shows it); no controller here hides it. */
    val bodyHidden: LiveData<Boolean>
        get() = BODY_SHOWN

    companion object {

        // RetryFloorItem reuses these two constants, so changing them changes its floorKey.
        const val TYPE_LOADING_HEADER = "native"

        const val FLOOR_NAME_LOADING_HEADER = "container_loading"

        private val BODY_SHOWN: LiveData<Boolean> = MutableLiveData(false)
    }
}

/*
 * A loading-header floor that holds a position, a network state and a retry action.
 */
package app.floor4

import com.alibaba.arch.NetworkState

open class RetryFloorItem(val position: Int, val state: NetworkState?, val retry: () -> Unit) :
    BaseFloorItem() {

    companion object {

        const val TYPE = FloorListController.TYPE_LOADING_HEADER

        const val FLOOR_NAME = FloorListController.FLOOR_NAME_LOADING_HEADER

    }

    override val floorType: String
        get() = TYPE
    override val floorName: String
        get() = FLOOR_NAME

    override fun isContentTheSame(other: Floor): Boolean {
        // Assumes other is a RetryFloorItem; DiffUtil asks this only after isItemTheSame matched,
        // and that check's class test holds it.
        return state == (other as RetryFloorItem).state
    }

    override fun isItemTheSame(other: Floor): Boolean {
        return isSameFloor(other) && position == (other as RetryFloorItem).position
    }


}

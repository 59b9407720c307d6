/*
 * Abstract factory for floor view holders that also names the floor type it handles.
 */
package app.floor2

import app.floor3.UltronFloorViewModel
import com.alibaba.global.floorcontainer.support.NativeHolderFactory

/**
 * 楼层工厂
 */
abstract class FloorItem<T : UltronFloorViewModel> :
    NativeHolderFactory<VisibilityAwareHolder<T>?> {
    /**
     * 楼层的类型
     *
     * @return 楼层的类型
     */
    abstract val floorType: String

    companion object
}

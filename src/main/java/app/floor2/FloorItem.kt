package app.floor2

import app.floor3.UltronFloorViewModel
import com.alibaba.global.floorcontainer.support.c_2

/**
 * 楼层工厂
 */
abstract class FloorItem<T : UltronFloorViewModel> :
    c_2<VisibilityAwareHolder<T>?> {
    /**
     * 楼层的类型
     *
     * @return 楼层的类型
     */
    abstract val floorType: String

    companion object
}

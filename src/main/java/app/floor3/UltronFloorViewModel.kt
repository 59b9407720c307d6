/*
 * Wraps one IDMComponent as a Floor for list diffing. floorType, floorName and floorVersion
 * default to the component's containerType, its name() result and containerInfo "version" (or
 * empty when either is null). Item identity compares component ids, and content equality compares
 * fields and status.
 */
package app.floor3

import app.config6.AppFlags
import app.config6.FloorLogger
import app.floor4.BaseFloorItem
import app.floor4.Floor
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * 基础 Ultron 组件的 [Floor] 视图模型。
 *
 * 持有一个 [IDMComponent] 实例，并实现 [isItemTheSame] 和 [isContentTheSame]
 * 用于 diff 更新：前者比较 component.id，后者比较 fields 与 status。
 *
 * floorName 默认由组件的 name() 扩展函数得出。
 */
open class UltronFloorViewModel(
        data: IDMComponent,
        override val floorType: String = data.containerType,
        override val floorName: String = data.name(),
        override val floorVersion: String = data.containerInfo?.getString("version") ?: ""
) : BaseFloorItem() {

  open val component: IDMComponent = data

  override fun isItemTheSame(other: Floor): Boolean {
    // The cast runs only after isSameFloor returns true, because && short-circuits; if isSameFloor
    // is false, the cast is skipped.
    val result = isSameFloor(other) && (component.id == (other as UltronFloorViewModel).component.id)
    if (AppFlags.isLogEnabled()) FloorLogger.d(TAG, "sameItem, this: $this, other: $other, result: $result")
    return result
  }

  override fun isContentTheSame(other: Floor): Boolean {
    // Status is compared as well, because PelriToViewDelegate hides a view whose component status
    // is 0. A status-only change must therefore count as new content.
    val result = isSameFloor(other) && (component.fields == (other as UltronFloorViewModel).component.fields)
        && (component.status == (other as UltronFloorViewModel).component.status)
    if (AppFlags.isLogEnabled()) FloorLogger.d(TAG, "sameContent, this: $this, other: $other, result: $result")
    return result
  }

  companion object {
    private const val TAG = "UltronFloorViewModel"
  }
}

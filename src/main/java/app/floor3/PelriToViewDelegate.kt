package app.floor3

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.floor4.Floor
import com.alibaba.global.floorcontainer.support.PelriToAdapterDelegate
import com.alibaba.global.floorcontainer.support.FloorTags
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngineRouter
import java.util.WeakHashMap

/**
 * PelriTo 视图代理。
 *
 * 继承 [PelriToAdapterDelegate]，只处理 [UltronFloorViewModel] 类型输入。
 *
 * 数据绑定流程：
 * 1. [c] 判断目标类型
 * 2. [PelriToViewHolder.q] 根据组件状态控制视图显隐
 * 3. 显示时使用组件的 data 绑定模板
 *
 * 关键机制：
 * - 组件为空或 status 为 0 时隐藏视图
 * - 隐藏视图：DXRootView 置为 GONE，position 为 0 时高度设为 1，否则设为 0
 * - 恢复显示时通过 tag 中保存的原始高度还原
 */
abstract class PelriToViewDelegate(
        engineRouter: PelriToEngineRouter
) : PelriToAdapterDelegate(engineRouter) {

  /** DXRootView 与其对应 Floor 数据的弱引用映射。 */
  val cache = WeakHashMap<DXRootView, UltronFloorViewModel>()

  /**
   * Floors of any other type get null without asking the base class.
   */
  override fun getItemType(viewModel: Floor): Int? {
    return if (viewModel is UltronFloorViewModel) super.getItemType(viewModel) else null
  }

  abstract class PelriToViewHolder @JvmOverloads constructor(
          itemView: FrameLayout,
          engineRouter: PelriToEngineRouter,
          private val boundViews: Map<DXRootView, UltronFloorViewModel>,
          requireVisibleRect: Boolean
  ) : PelriToAdapterDelegate.DxViewHolder(itemView, engineRouter, requireVisibleRect) {

    /** 保存原始高度所用的 tag key。 */
    private val originHeightTagKey = FloorTags.originHeight

    /**
     * 隐藏 DXRootView 并压缩高度，避免占位。
     *
     * - 当 [position] == 0 时高度置为 1，否则置为 0
     * - 首次隐藏时以 tag 保存原始高度，以便后续恢复
     */
    fun hideView(dxRootView: DXRootView, position: Int) {
      if (dxRootView.visibility == View.GONE) return
      // A view with no layout params gets MATCH_PARENT by WRAP_CONTENT here, so the height saved
      // below is WRAP_CONTENT.
      val layoutParams = dxRootView.layoutParams ?: run {
        ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { dxRootView.layoutParams = it }
      }
      // The tag is written once and never cleared, so every later show restores the height
      // recorded at the first hide.
      if (dxRootView.getTag(originHeightTagKey) == null) {
        dxRootView.setTag(originHeightTagKey, layoutParams.height)
      }
      dxRootView.layoutParams.height = if (position == 0) 1 else 0
      dxRootView.visibility = View.GONE
    }

    /**
     * 还原 DXRootView 的可见性和高度。
     *
     * 隐藏时通过 tag 保存的原始高度在此恢复，确保从隐藏状态恢复后视图尺寸正确。
     */
    fun showView(dxRootView: DXRootView) {
      if (dxRootView.visibility == View.VISIBLE) return
      val height = dxRootView.getTag(originHeightTagKey)
      // A view that was never hidden has no Int tag and keeps its current height.
      if (height is Int) {
        dxRootView.layoutParams?.height = height
      }
      dxRootView.visibility = View.VISIBLE
    }

    /**
     * 根据组件状态绑定或隐藏 PelriTo 视图。
     *
     * @param dxRootView 目标 DXRootView 实例
     * @param viewModel Floor 视图模型，须为 [UltronFloorViewModel]
     * @param position RecyclerView 中 item 的位置
     * @param payloads AdapterDelegate 框架传入的 payload 列表
     */
    override fun bindRootView(
            dxRootView: DXRootView, viewModel: Floor?, position: Int, payloads: List<Any>?
    ) {
      val floor = viewModel as? UltronFloorViewModel
      val component = floor?.component

      // A floor of another type, a missing component or status 0 all collapse the view. Only the
      // remaining case is shown and bound with component.data.
      if (component == null || component.status == 0) {
        hideView(dxRootView, position)
        return
      }

      showView(dxRootView)
      bindData(dxRootView, component.data)
    }
  }
}

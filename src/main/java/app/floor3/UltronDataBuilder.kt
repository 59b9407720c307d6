package app.floor3

import com.alibaba.fastjson.JSONObject
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import com.taobao.android.ultron.datamodel.imp.ParseModule
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper

/**
 * Ultron 构建器，将 [DMContext] 中的 [IDMComponent] 列表解析为 Floor 列表。
 *
 * 解析链采用责任链模式：每个 [Parser] 尝试将一个组件转换为 Floor，失败则交给下一个 Parser 处理。
 * 最后一个 fallback 解析器 [ContainerTypeParser] 兜底处理 "native"/"pelrito" 类型组件。
 *
 * @param dmContext 数据模型上下文，包含所有组件和模板数据
 * @param parsers 可变参数列表，自定义解析器列表
 *
 * 工作流程：
 * 1. 通过 [parseResponse] 将返回的 JSON 数据解析到 [DMContext]
 * 2. 遍历每个组件，通过 [resolveFloors] 解析为 Floor 视图模型列表
 * 3. 根据组件位置（header/footer 或默认 body）归入对应分组
 * 4. 通过 [buildUltronData] 输出 [UltronData]
 */
open class UltronDataBuilder(
        @JvmField val dmContext: DMContext, vararg parsers: Parser
) {

  /** 响应解析辅助类，负责将 JSON 拆解为 IDMComponent 列表。 */
  private val parseHelper = ParseResponseHelper(dmContext)

  /** 已注册的解析器列表。 */
  private val parsers = mutableListOf<Parser>()

  /** 兜底解析器，处理 "native" 和 "pelrito" 类型的组件。 */
  private val fallbackParser = ContainerTypeParser()

  /**
   * Registration order is priority order: the first parser to return non-null wins.
   */
  init {
    synchronized(this.parsers) {
      this.parsers.addAll(parsers)
    }
  }

  /**
   * 将原始响应 JSON 解析为 [UltronData]。
   *
   * 当前流程：
   * 1. 调用 [ParseResponseHelper.parseResponse] 解析 JSON 到 [DMContext.components]
   * 2. 调用 [buildUltronData] 将组件转为 Floor 列表
   */
  open fun parseResponse(response: JSONObject): UltronData {
    // This must run first, because buildUltronData reads the components it fills into dmContext.
    parseHelper.parseResponse(response)
    return buildUltronData()
  }

  /**
   * 将 DMContext 中的组件列表转换为 UltronData。
   *
   * 遍历所有 IDMComponent，逐一调用 [resolveFloors] 解析。
   * 根据组件位置分拣：
   * - "header" -> headerList
   * - "footer" -> footerList
   * - 其他 -> bodyList
   */
  fun buildUltronData(): UltronData {
    val headerList = mutableListOf<UltronFloorViewModel>()
    val bodyList = mutableListOf<UltronFloorViewModel>()
    val footerList = mutableListOf<UltronFloorViewModel>()
    // The lock is held for the whole pass. Null components are skipped, and a component whose
    // floors are null adds nothing.
    synchronized(parsers) {
      dmContext.components?.forEach { component ->
        if (component == null) return@forEach

        val floors = resolveFloors(component)
        if (floors != null) {
          // Any position other than "header" or "footer", including null, goes to the body. Each
          // list keeps component order.
          when (ParseModule.getComponentPosition(component)) {
            "header" -> headerList.addAll(floors)
            "footer" -> footerList.addAll(floors)
            else -> bodyList.addAll(floors)
          }
        }
      }
    }
    return UltronData(
            headerList, bodyList, footerList, dmContext.dynamicTemplateList
    )
  }

  /**
   * 尝试通过已注册的解析器链将 [component] 解析为 Floor 列表。
   *
   * 遍历顺序：
   * 1. 如果解析器为 [ListParser]，调用 [ListParser.createFloors] 获取列表
   * 2. 如果不是 [ListParser] 或 createFloors 返回 null，回退到 [Parser.createFloor]
   * 3. 如果仍然返回 null，尝试下一个解析器
   * 4. 全部解析器返回 null 后，交给 [fallbackParser] 兜底
   */
  open fun resolveFloors(component: IDMComponent): List<UltronFloorViewModel>? {
    for (parser in parsers) {
      val floors = parser.run {
        // A ListParser that returns null is still asked through createFloor. For a BaseListParser,
        // that calls createFloors a second time.
        if (this is ListParser) createFloors(component)
        else null
      } ?: run {
        val floor = parser.createFloor(component)
        if (floor != null) listOf(floor) else null
      }
      // A non-null empty list also ends the search. The component then yields no floors and the
      // fallback is not tried.
      if (floors != null) return floors
    }
    // Components whose containerType is neither "native" nor "pelrito" get null here and are
    // dropped.
    return fallbackParser.createFloors(component)
  }

  /** 单条组件解析器接口。 */
  interface Parser {
    fun createFloor(component: IDMComponent): UltronFloorViewModel?
  }

  /**
   * 列表解析器接口，一个组件可以解析为多条 Floor 视图模型。
   * 继承自 [Parser]，同时提供 [createFloors] 方法。
   */
  interface ListParser : Parser {
    fun createFloors(component: IDMComponent): List<UltronFloorViewModel>?
  }

  /**
   * [ListParser] 的默认实现，将 [createFloor] 委派给 [createFloors] 并取第一个元素。
   */
  abstract class BaseListParser : ListParser {
    override fun createFloor(component: IDMComponent): UltronFloorViewModel? {
      return createFloors(component)?.getOrNull(0)
    }
  }

  /**
   * 兜底解析器，处理 containerType 为 "native" 或 "pelrito" 的组件。
   */
  class ContainerTypeParser : BaseListParser() {
    override fun createFloors(component: IDMComponent): List<UltronFloorViewModel>? {
      return when (component.containerType) {
        "native", "pelrito" ->
          listOf(UltronFloorViewModel(component))
        else -> null
      }
    }
  }
}

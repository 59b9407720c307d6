/*
 * Data builder for the order search and filter components, with the generic container parser added
 * for pelrito and native components.
 */
package ultron.containers

import app.floor3.UltronDataBuilder
import app.order.search.OrderFilterComponent
import app.order.search.OrderSearchComponent
import com.taobao.android.ultron.datamodel.imp.DMContext

class ExtraParserContainer(dmContext: DMContext) : UltronDataBuilder(dmContext, *buildParsers(dmContext)) {

    companion object {
        /**
         * Companion-level so it can be called while the superclass arguments are being built.
         */
        private fun buildParsers(dmContext: DMContext): Array<UltronDataBuilder.Parser> {
            return arrayOf(
                OrderSearchComponent.OrderSearchBuilder(),
                OrderFilterComponent.OrderFilterParser(),
                ComponentParserProvider(),
            )
        }
    }
}

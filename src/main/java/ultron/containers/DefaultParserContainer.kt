/*
 * Order-list data builder that registers status, action and reminder parsers, plus the generic
 * container parser that covers pelrito and native components.
 */
package ultron.containers

import app.floor3.UltronDataBuilder
import app.order.search.OrderActionComponent
import app.order.search.OrderReminderComponent
import app.order.search.OrderStatusComponent
import com.taobao.android.ultron.datamodel.imp.DMContext

class DefaultParserContainer(dmContext: DMContext) : UltronDataBuilder(dmContext, *buildParsers(dmContext)) {

    companion object {
        /**
         * Lives in the companion because it runs inside the superclass constructor call, before
         * any instance exists.
         */
        private fun buildParsers(dmContext: DMContext): Array<UltronDataBuilder.Parser> {
            return arrayOf(
                OrderStatusComponent.OrderStatusParser(),
                OrderActionComponent.OrderActionParser(),
                OrderReminderComponent.OrderReminderParser(),
                ComponentParserProvider(),
            )
        }
    }
}

package ultron.containers

import app.floor3.UltronDataBuilder
import com.taobao.android.ultron.datamodel.imp.DMContext

/**
 * Builder with only the generic container parser, so only pelrito and native components get
 * floors.
 */
class MinimalParserContainer(dmContext: DMContext) : UltronDataBuilder(dmContext, *buildParsers(dmContext)) {

    companion object {
        private fun buildParsers(dmContext: DMContext): Array<UltronDataBuilder.Parser> {
            return arrayOf(
                ComponentParserProvider(),
            )
        }
    }
}

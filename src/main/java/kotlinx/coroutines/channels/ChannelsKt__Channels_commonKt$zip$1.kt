package kotlinx.coroutines.channels

import kotlin.Pair
import kotlin.jvm.internal.Lambda

/** Pairs two elements; the default transform used by zip. */
class `ChannelsKt__Channels_commonKt$zip$1` : Lambda<Pair<Any?, Any?>>(2), Function2<Any?, Any?, Pair<Any?, Any?>> {
    override fun invoke(p1: Any?, p2: Any?): Pair<Any?, Any?> = p1 to p2

    companion object {
        /**
         * Stateless, so one shared instance serves all callers as a static field.
         */
        @JvmField
        val INSTANCE = `ChannelsKt__Channels_commonKt$zip$1`()
    }
}

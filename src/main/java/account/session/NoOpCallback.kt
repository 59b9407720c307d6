/*
 * EventListener2 implementation whose event and page-destroy callbacks both do nothing.
 */
package account.session

import app.runtime.global.EventListener2

class NoOpCallback: EventListener2 {
    override fun onEvent(event: Any?) {
    }

    override fun onPageDestroy(page: Any?) {
    }
}

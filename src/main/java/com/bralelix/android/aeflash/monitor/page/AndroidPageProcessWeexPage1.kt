/*
 * Callable that logs the wrapped page's URL each time it is invoked.
 */
package com.bralelix.android.aeflash.monitor.page

import com.bralelix.android.aeflash.utils.Logger2

class AndroidPageProcessWeexPage1(private val page: AndroidPage) : () -> Unit {
  override fun invoke() {
      Logger2.log(Logger2.tag(), "weex url is ${page.pageUrl}")
  }
}

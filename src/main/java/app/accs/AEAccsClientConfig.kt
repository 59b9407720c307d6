/*
 * Immutable bundle of ACCS settings that AccsClientFacade.init passes to AccsHelper.
 */
package app.accs

import com.taobao.accs.AccsClientConfig

data class AEAccsClientConfig(
    val accsClientConfig: AccsClientConfig,
    val accsServices: Map<String, String>,
    val amdcServerDomain: Array<String>
)

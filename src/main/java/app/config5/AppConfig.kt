/*
 * Holds app identity, version and file-provider values plus UC settings, all fixed at
 * construction.
 */
package app.config5

class AppConfig constructor(
    val appKey: String,
    val appTag: String,
    val deviceId: String,
    val appVersion: String,
    val fileProviderAuthority: String,
    // UC config
    val ucAppSecret: String,
    val ucAppId: String,
    val ucSdkAppKeySec: Array<String>,
    val openUCDebug: Boolean,
)

/*
 * Holds four nullable Boolean toggles, and each defaults to true when omitted.
 */
package app.theme

data class Flags(
    var showTitle: Boolean? = true,
    var showIcon: Boolean? = true,
    var showPrice: Boolean? = true,
    var showBadge: Boolean? = true
)

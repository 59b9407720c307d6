/*
 * Nests optional Thresholds inside an optional Decoration, and each threshold is a nullable Int
 * with a default, such as four columns and three rows.
 */
package app.theme

data class ThemeConfig(
    var decoration: Decoration? = null
) {
    data class Decoration(
        var thresholds: Thresholds? = null
    )

    data class Thresholds(
        var columns: Int? = 4,
        var rows:Int? = 3,
        var largeLimit: Int? = 90,
        var mediumLimit: Int? = 70,
        var smallLimit: Int? = 50
    )
}

/*
 * Describes one floor of a list and how DiffUtil compares it, with a key built from its type, name
 * and version.
 */
package app.floor4

import androidx.recyclerview.widget.DiffUtil

interface Floor {

    companion object {

        /**
         * Every check is delegated to the old item, so the old item's class decides how two floors
         * are compared and which payload is sent.
         */
        val diffCallback: DiffUtil.ItemCallback<Floor> = object : DiffUtil.ItemCallback<Floor>() {

            override fun areContentsTheSame(oldItem: Floor, newItem: Floor): Boolean {
                return oldItem.isContentTheSame(newItem)
            }

            override fun areItemsTheSame(oldItem: Floor, newItem: Floor): Boolean {
                return oldItem.isItemTheSame(newItem)
            }

            override fun getChangePayload(oldItem: Floor, newItem: Floor): Any? {
                return oldItem.getChangePayload2(newItem)
            }
        }

        /**
         * Joins the parts with colons, so type native, name container_loading and an empty version
         * give native:container_loading:.
         */
        fun buildKey(floorType: String, floorName: String, floorVersion: String): String {
            return "${floorType}:${floorName}:${floorVersion}"
        }

    }

    fun isItemTheSame(other: Floor): Boolean

    fun isContentTheSame(other: Floor): Boolean

    fun getChangePayload2(other: Floor): Any?

    val floorType: String

    val floorName: String

    val floorVersion: String

    val isHidden: Boolean
        get() = false

    val floorKey: String
        get() = buildKey(floorType, floorName, floorVersion)

    val isPlaceholder: Boolean
        get() = false

    val isExpanded: Boolean
        get() = false

    val isSelected: Boolean
        get() = false

    /** A floor's key from its type, name and version, as [buildKey] joins them. */
    object KeyHelper {
        fun keyOf(floor: Floor): String = buildKey(floor.floorType, floor.floorName, floor.floorVersion)
    }
}

/*
 * Base list item for floors that lives as a ViewModel, compares items by equality and gives no
 * change payload, so a subclass refines diffing by overriding these.
 */
package app.floor4

import androidx.lifecycle.ViewModel

abstract class BaseFloorItem : ViewModel(), Floor {

    override fun isItemTheSame(other: Floor): Boolean {
        return this == other
    }

    /**
     * Checks class, floor key and hidden flag; the key includes the version, so two items that
     * differ only in version are different floors.
     */
    fun isSameFloor(other: Floor): Boolean {
        return this::class == other::class
                && floorKey == other.floorKey
                && isHidden == other.isHidden
    }

    override fun isContentTheSame(other: Floor): Boolean {
        return this == other
    }

    override fun getChangePayload2(other: Floor): Any? {
        return null
    }

    override val floorVersion: String
        get() = ""

    override val isHidden: Boolean
        get() = false

    override val isPlaceholder: Boolean
        get() = false

    public override fun onCleared() {
        super.onCleared()
    }

    override fun toString(): String {
        return "0x${hashCode().toString(16)}, ${this::class.java.simpleName}[floorType: ${floorType}, floorName: ${floorName}, floorVersion: ${floorVersion}]"
    }
}

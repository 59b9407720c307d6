/*
 * Represents a local state entry holding StateData as a Floor. Its Floor properties return fixed
 * strings or the two mutable flags. Its comparison methods let a list match old items with new
 * ones. Every NativeStateItem counts as the same item, and content is equal only when the
 * StateData are equal. Each getter and method first defers to the companion's ISurgeon when that
 * dispatcher supports the member's id.
 */
package app.state2

import com.alibaba.aliexpress.uikit.model.StateData
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import app.floor4.Floor

class NativeStateItem(@JvmField val stateData: StateData) : Floor {
    /**
     * This is a plain public field that callers toggle directly, and isExpanded reports it.
     */
    @JvmField
    var expanded: Boolean = false

    /**
     * Read back through isSelected.
     */
    @JvmField
    var selected: Boolean = false

    override val isExpanded: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-882248911")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-882248911",
                    this
                ) as Boolean
            }
            return expanded
        }
    override val isSelected: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1811175024")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1811175024",
                    this
                ) as Boolean
            }
            return selected
        }
    /**
     * Returned as floorName, while sourceType is returned as floorType.
     */
    private val storageKey: String = "AE_SELLER_NATIVE_STATE_DATA"
    private val sourceType: String = "local_native"
    override val floorKey: String
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "651866051")) {
                return surgeon!!.`surgeon$dispatch`(
                    "651866051",
                    this
                ) as String
            }
            // The key is derived by Floor.KeyHelper from this item.
            return Floor.KeyHelper.keyOf(this)
        }
    override val floorType: String
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1486919283")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1486919283",
                    this
                ) as String
            }
            return this.sourceType
        }
    override val floorVersion: String
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1747534475")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-1747534475",
                    this
                ) as String
            }
            // description is declared further down but is initialised during construction, so it
            // is set before this getter can run.
            return this.description
        }
    override val floorName: String
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-396382396")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-396382396",
                    this
                ) as String
            }
            return this.storageKey
        }
    private val description: String = ""

    override fun isItemTheSame(newItem: Floor): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1395882624")) {
            return surgeon!!.`surgeon$dispatch`(
                "1395882624",
                this,
                newItem
            ) as Boolean
        }
        // Any other NativeStateItem matches regardless of its StateData, so this check cannot tell
        // two such items apart.
        return newItem is NativeStateItem
    }

    override fun isContentTheSame(newItem: Floor): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "424840746")) {
            return surgeon!!.`surgeon$dispatch`(
                "424840746",
                this,
                newItem
            ) as Boolean
        }
        // This relies on StateData.equals. Without an override, only the same instance counts as
        // equal.
        return newItem is NativeStateItem && this.stateData == newItem.stateData
    }

    override fun getChangePayload2(newItem: Floor): Any? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-877055577")) {
            return surgeon!!.`surgeon$dispatch`(
                "-877055577",
                this,
                newItem
            )
        }
        // No partial-change payload is offered for a changed item.
        return null
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}

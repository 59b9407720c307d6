/*
 * Reports each edit of a StockEditText as a signed number and strips a leading zero. Text that is
 * empty or not a Long counts as 0. Its absolute value is passed to notifyNumberChanged, negated
 * unless isIncrease() is true. settingNumber guards the rewrite so the nested callback returns
 * before notifying again.
 */
package seller.product.watcher

import android.text.Editable
import android.text.TextWatcher
import com.bralelix.seller.product.view.widget.StockEditText
import kotlin.math.abs

class StockInputWatcher(@JvmField val editText: StockEditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        val s = editable?.toString()
        //防止递归回调
        val number = s?.toLongOrNull() ?: 0L
        val abs = abs(number)
        if (editText.settingNumber) return
        if (editText.isIncrease()) {
            editText.notifyNumberChanged(abs)
        } else {
            editText.notifyNumberChanged(-abs)
        }
        if (s != null && s.isNotEmpty()) {
            // With showZero on, a lone "0" is kept; with it off, a lone "0" is removed and the
            // field becomes empty.
            if (!editText.showZero || s.length > 1) {
                if (editText.showZero || s.isNotEmpty()) {
                    if (s.startsWith("0")) {
                        editText.settingNumber = true
                        //去掉开头的一个0
                        val s1 = s.replaceFirst(Regex("^0+?"), "")
                        editable?.replace(0, editable.length, s1)
                        editText.settingNumber = false
                    }
                }
            }
        }
    }
}

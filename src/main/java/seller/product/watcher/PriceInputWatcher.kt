/*
 * Keeps at most two digits after the first decimal point of a PriceEditText. Each edit trims the
 * extra characters. updatingText is raised around the delete so the nested afterTextChanged it
 * causes returns at once.
 */
package seller.product.watcher

import android.text.Editable
import android.text.TextWatcher
import com.bralelix.seller.product.view.widget.PriceEditText

class PriceInputWatcher(@JvmField val editText: PriceEditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if ((editText.updatingText)) return
        val s = editable?.toString()
        if (s != null) {
            val point = s.indexOf(".")
            // For "12.3456" the point is at 2 and 7 - 2 = 5 > 3, so characters from index 5 are
            // deleted, leaving "12.34".
            if (point != -1 && s.length - point > 3) {
                //防止递归回调
                editText.updatingText = true
                editable?.delete(point + 3, s.length)
                editText.updatingText = false
            }
        }
    }
}

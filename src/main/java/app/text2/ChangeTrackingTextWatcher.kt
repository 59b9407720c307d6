/*
 * Tracks whether an edit really changed the text by comparing the string captured before it with
 * the one after, and forwards to subclass hooks only while enabled.
 */
package app.text2

import android.text.Editable
import android.text.TextWatcher
import androidx.annotation.CallSuper

internal abstract class ChangeTrackingTextWatcher : TextWatcher {
    var lastText: CharSequence? = null
        private set
    protected var isTextChanged = false

    var isEnabled = true

    @CallSuper
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Subclasses that override this must call super, or the comparison in onTextChanged runs
        // against a stale string.
        lastText = s?.toString()
    }

    final override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val now = s?.toString()
        // Replacing "ab" with the same "ab" gives false here, even though the callback fired.
        isTextChanged = lastText != now
        lastText = now
        // lastText is still updated while disabled, so after re-enabling the next edit compares
        // against the current text.
        if (!isEnabled) return
        onTrackedTextChanged(s, start, before, count, isTextChanged)
    }

    open fun onTrackedTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
        isTextChanged: Boolean
    ) {
    }

    final override fun afterTextChanged(s: Editable?) {
        if (!isEnabled) return
        onContentChanged(s, isTextChanged)
    }

    abstract fun onContentChanged(s: Editable?, isTextChanged: Boolean)
}

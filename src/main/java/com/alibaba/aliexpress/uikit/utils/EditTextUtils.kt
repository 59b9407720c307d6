/*
 * Sets an EditText's text and places the cursor after its last character.
 */
package com.alibaba.aliexpress.uikit.utils

import android.widget.EditText

fun EditText.setTextAndMoveCursor(text: CharSequence?){
    this.setText(text)
    this.text?.let {
        this.setSelection(it.length)
    }
}

/*
 * Launches the system content picker for an image on first creation. Its callback decodes the
 * chosen picture with ZXing, then either opens the text or shows a toast. It finishes the activity
 * whatever happened, a cancelled pick included.
 */
package com.bralelix.shell.appstart.initImpl

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.service.nav.Nav
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * The debug scanner (the feedback page's "///scan///"): reads the code in a picture that the user
 * picks and opens what it holds, a page's link, through the app's navigator.
 */
class ScanActivity : AppCompatActivity() {

    /**
     * Registered as a field so that it exists before the activity starts, as the activity result
     * API requires.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            val text = decode(uri)
            if (text == null) {
                Toast.makeText(this, R.string.scan_no_code, Toast.LENGTH_SHORT).show()
            } else {
                Nav.from(this).navigate(text)
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the picker is not launched again; its pending result still reaches
        // the callback.
        if (savedInstanceState == null) {
            picker.launch("image/*")
        }
    }

    private fun decode(uri: Uri): String? {
        // Null when the stream can't be opened or the bytes aren't an image.
        val bitmap: Bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
        // One int per pixel, so a 1000 by 800 picture needs 800,000 entries; the stride passed is
        // the width.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            null
        }
    }
}

/*
 * A base bottom-sheet dialog that inflates the subclass layout in onCreate, then attaches its
 * toolbar and looks up its bottom bar.
 */
package seller.agreement.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import app.res.R
import com.bralelix.seller.common.base.ToolbarBottomSheetDialog

abstract class BaseTimeSlotActivity @JvmOverloads constructor(
    context: Context,
    autoHideEnabled: Boolean = false,
    theme: Int = 0
): ToolbarBottomSheetDialog(context, autoHideEnabled, theme) {

    @JvmField
    var bottomBar: View? = null

    @LayoutRes
    abstract fun getLayoutId(): Int
    /**
     * Subclasses must call super.onCreate before their own findViewById calls, because the content
     * view is set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setToolbar(findViewById<Toolbar>(R.id.spm_ai_content_toolbar))
        bottomBar = findViewById(R.id.spm_ai_content_bottom_bar)
    }
}

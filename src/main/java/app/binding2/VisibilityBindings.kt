/*
 * Maps a "visible" layout attribute to a view's visibility through data binding.
 */
package app.binding2

import android.view.View
import androidx.databinding.BindingAdapter
import kotlin.jvm.JvmStatic

object VisibilityBindings {

        @JvmStatic
        @BindingAdapter("visible")
        fun setVisible(view: View, show:Boolean?) {
            // Null or false gives INVISIBLE, which keeps the view's layout space, unlike GONE.
            view.visibility = if (show == true) View.VISIBLE else View.INVISIBLE
        }
}

/*
 * Shows every FeedbackScene value as a divided list in a dialog and reports the one the user
 * picks. onCreate inflates and binds the layout, and onBindingReady sets up the list with a layout
 * manager, a divider and an adapter. The adapter gets all scenes plus the index of the current
 * one. A selection dismisses the dialog and then hands the chosen scene to the callback.
 */
package app.dialog3

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralelix.android.seller.mine.MineStringIds
import com.bralelix.android.seller.mine.feedback.FeedbackScene
import com.google.android.material.divider.MaterialDividerItemDecoration
import app.mine.view.RecyclerToolbarBinding
import app.ui.BindingDialog
import androidx.core.graphics.ColorUtils
import items.FeedbackSceneAdapter

class FeedbackSceneDialog(
    context: Context,
    currentScene: FeedbackScene,
    private val mSceneSelectedCallback: (FeedbackScene) -> Unit
) : BindingDialog<RecyclerToolbarBinding>(context, MineStringIds.dialogTheme) {

    private val scenes = FeedbackScene.values()
    /**
     * The position of currentScene in scenes, passed to the adapter along with the full list.
     */
    private val currentSceneIndex = scenes.indexOf(currentScene)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView(RecyclerToolbarBinding.inflate(layoutInflater))
        // Open the sheet fully expanded
        behavior.state = 3
    }

    override fun onBindingReady(viewBinding: RecyclerToolbarBinding) {
        super.onBindingReady(viewBinding)
        viewBinding.list.layoutManager = LinearLayoutManager(context)
        viewBinding.list.addItemDecoration(
            MaterialDividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                // An alpha of 30 out of 255 gives a faint black divider at about 12% opacity.
                dividerColor = ColorUtils.setAlphaComponent(Color.BLACK, 30)
                isLastItemDecorated = false
                // 12dp converted to pixels
                dividerInsetStart = ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics) + 0.5f).toInt())
            }
        )
        viewBinding.list.adapter = FeedbackSceneAdapter(scenes, currentSceneIndex,
            object : FeedbackSceneAdapter.Listener {
                override fun onSceneSelected(scene: FeedbackScene) {
                    // dismiss is called before the callback, so the dismissal is already requested
                    // when the caller receives the scene.
                    dismiss()
                    mSceneSelectedCallback.invoke(scene)
                }
            }
        )
    }

}

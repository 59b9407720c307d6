/*
 * One checkable text row per scene: each bind shows the scene's name, checks the row when its
 * position equals checkedIndex, and wires a tap to the listener.
 */
package items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mine.view.CheckableTextItemBinding
import com.bralelix.android.seller.mine.feedback.FeedbackScene

/**
 * The rows of the feedback scene dialog, the current scene checked; a tap reports the scene.
 */
class FeedbackSceneAdapter(
    private val scenes: Array<FeedbackScene>,
    private val checkedIndex: Int,
    private val listener: Listener
) : RecyclerView.Adapter<FeedbackSceneAdapter.SceneHolder>() {

    interface Listener {
        fun onSceneSelected(scene: FeedbackScene)
    }

    class SceneHolder(val binding: CheckableTextItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneHolder =
        SceneHolder(CheckableTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SceneHolder, position: Int) {
        val scene = scenes[position]
        holder.binding.text.setText(scene.showName)
        /**
         * An index outside the array, such as -1, checks no row; a tap never moves the check, as
         * checkedIndex is fixed at construction.
         */
        holder.binding.root.isChecked = position == checkedIndex
        /**
         * Set anew on each bind, so a recycled row reports the scene it shows now.
         */
        holder.binding.root.setOnClickListener { listener.onSceneSelected(scene) }
    }

    override fun getItemCount(): Int = scenes.size
}

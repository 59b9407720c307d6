/*
 * Each instance shows one level of a cascading filter list. Its arguments carry a filter code, the
 * values already chosen, a depth and the parent cascade; handleArguments creates a fragment-scoped
 * view model and asks it to load that level. Once the view exists, the list is set up with
 * dividers and the activity's shared pool. Loaded cascades go into the adapter on success; a
 * failure shows a toast and goes back. Picking a leaf finishes the activity with it as the result,
 * and picking any other item adds a deeper instance on the back stack.
 */
package com.bralelix.seller.product.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.filter.callback.RecycledPoolProvider
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ViewBindingFragment
import com.bralelix.seller.product.data.model.Cascade
import com.bralelix.seller.product.view.adapter.CascadeAdapter
import com.bralelix.seller.product.viewmodel.CascadeFilterViewModel
import app.ui.binding2.RecyclerListBinding2
import decoration.SpacingItemDecoration
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import res.AnimRes2
import res.ColorIds
import res.ViewIds
import kotlin.Result
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Shows one level of a cascade filter. Picking a leaf returns it as the activity result,
 * otherwise the next level is pushed.
 */
class FilterCascadeFragment : ViewBindingFragment<RecyclerListBinding2>(),
    CascadeAdapter.CascadeItemListener,
    Observer<Result<List<Cascade>>>
{

    private var viewModel: CascadeFilterViewModel? = null

    private var filterCode: String? = null

    /**
     * The entry at depthIndex is handed to the adapter; getOrNull gives null when the path is
     * missing or shorter than the depth.
     */
    private var valuePath: Array<String?>? = null

    private var depthIndex: Int = 0

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?
    ): RecyclerListBinding2 {
        return RecyclerListBinding2.inflate(inflater, container, false)
    }

    override fun clearViewBinding() {
        // Detaches the adapter before the binding is released, so the list no longer holds it.
        viewBinding?.list?.adapter = null
        super.clearViewBinding()
    }

    override fun onViewBindingCreated(viewBinding: RecyclerListBinding2, savedState: Bundle?) {
        super.onViewBindingCreated(viewBinding, savedState)
        val context = requireContext()

        viewBinding.list.layoutManager = LinearLayoutManager(context)
        val activity = requireActivity()
        // When the activity provides a pool, every level reuses the same item views.
        if (activity is RecycledPoolProvider) {
            viewBinding.list.setRecycledViewPool(activity.recycledViewPool)
        }
        viewBinding.list.addItemDecoration(
            SpacingItemDecoration(DividerItemDecoration.VERTICAL).apply {
                setDividerColor(context, ColorIds.divider)
                setIncludeEdge(true)
                // Converts dp to pixels and rounds by adding 0.5 before truncating; for example,
                // 1dp at density 2.75 is 2.75px, which becomes 3px.
                setDividerHeight((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics) + 0.5f).toInt())
                setPaddingStart((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics) + 0.5f).toInt())
                setPaddingEnd((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics) + 0.5f).toInt())
            }
        )

        viewBinding.list.adapter = CascadeAdapter(valuePath?.getOrNull(depthIndex),this)

        observeViewModel(viewBinding)
    }

    private fun observeViewModel(viewBinding: RecyclerListBinding2) {
        // Observing with the view's lifecycle removes these observers when the view is destroyed.
        viewModel?.resultLiveData?.observe(viewLifecycleOwner, WeakStateObserver(this))
        viewModel?.getCascades()?.observe(viewLifecycleOwner, this)
    }

    override fun onChanged(t: Result<List<Cascade>>) {
        t.onSuccess { list ->
            viewBinding?.list?.adapter?.let {
                if (it is CascadeAdapter)
                    it.setList(list)
            }
        }
        t.onFailure {
            // Falls back to an empty message when the error has none.
            ToastUtil.showTextWithType(requireContext(), it.message ?: "", ToastUtil.ToastType.INFO)
            onBackPressedDispatcher?.onBackPressed()
        }
    }


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Relies on handleArguments having set viewModel before this line; while it is still null,
        // the safe call skips the observer.
        viewModel?.eventLiveData?.observe(this, WeakToastObserver(this))
    }

    override fun handleArguments(arguments: Bundle?, savedState: Bundle?) {
        super.handleArguments(arguments, savedState)
        filterCode = arguments?.getString("key_extra_filter_code")
        valuePath = arguments?.getStringArray("key_extra_filter_value_path")
        // The key's default covers a missing depth, and the elvis covers missing arguments; both
        // give depth 0.
        depthIndex = arguments?.getInt("key_depth_index", 0) ?: 0
        val cascade = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("key_extra_filter_cascade", Cascade::class.java)
        } else {
            arguments?.getParcelable<Cascade>("key_extra_filter_cascade")
        }

        // Scoped to this fragment, so each level gets its own view model and its own loaded list.
        viewModel = ViewModelProvider(this).get(CascadeFilterViewModel::class.java)
        viewModel?.loadFilter(filterCode, cascade)
    }

    override fun onCascadeSelected(item: Cascade, position: Int) {
        if (item.isLeaf()) {
            val activity = requireActivity()
            val intent = Intent()
            intent.putExtra("key_extra_filter_code", filterCode)
            intent.putExtra("key_extra_filter_cascade", item)
            // Copies the launching intent's extras into the result under key_request.
            activity.intent?.extras?.let {
                intent.putExtra("key_request", it)
            }
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finishAfterTransition()
        } else {
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(
                AnimRes2.enterAnim,
                AnimRes2.exitAnim,
                AnimRes2.popEnterAnim,
                AnimRes2.popExitAnim
            )
            // Hiding instead of replacing keeps this level's view and list, so popping the back
            // stack shows it again unchanged.
            ft.hide(this)
            // The value path is passed on unchanged; only the depth moves up by one, and the
            // picked item becomes the next level's parent cascade.
            val next = newInstance(filterCode, valuePath, depthIndex + 1, item)
            ft.add(ViewIds.frame, next)
            // Going back pops the deeper level with the pop animations and shows this one again.
            ft.addToBackStack(null)
            ft.commit()

        }

    }

    companion object Factory {

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            filterCode: String?,
            valuePath: Array<String?>? = null,
            depthIndex: Int = 0,
            cascade: Cascade? = null,
        ): FilterCascadeFragment {
            val args = Bundle().apply {
                putString("key_extra_filter_code", filterCode)
                putStringArray("key_extra_filter_value_path", valuePath)
                putInt("key_depth_index", depthIndex)
                // The root level has no cascade, so handleArguments reads null and passes it to
                // loadFilter.
                if (cascade != null) {
                    putParcelable("key_extra_filter_cascade", cascade)
                }
            }
            return FilterCascadeFragment().apply {
                arguments = args
            }
        }
    }

}

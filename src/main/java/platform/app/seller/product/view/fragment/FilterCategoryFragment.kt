package platform.app.seller.product.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bralelix.seller.product.view.fragment.FilterCascadeFragment
import res.ViewIds

/**
 * The category filter page's content: the category cascade (FilterCascadeFragment) of the filter
 * code and value path that the page's intent names, its levels shown one over the other here.
 */
class FilterCategoryFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = ViewIds.frame }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            // The cascade's deeper levels go into the same frame through the page's fragment manager.
            val intent = requireActivity().intent
            parentFragmentManager.beginTransaction().add(ViewIds.frame, FilterCascadeFragment.newInstance(
                intent?.getStringExtra("key_extra_filter_code"), intent?.getStringArrayExtra("key_extra_filter_value_path"))).commit()
        }
    }
}

/*
 * ViewBinding that holds views passed in at construction, plus getters that look up further views
 * under the root. Callers reach the layout through getRoot and the fields, and the getters are for
 * views switched on demand.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.mb.android.R
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.utils.LoadingView

/** Views of R.layout.catagory_fragment that CategoryFragment keeps. */
class CatagoryFragmentBinding(
    private val rootView: ConstraintLayout,
    val filtersButton: ConstraintLayout,
    val categorySearchButton: TextView,
    val loadingView: LoadingView,
    val recipeCategoryRecycleView: RecyclerView,
    val recipeFilter: RecyclerView,
    val actionHeader: LargeIconToolbarView,
    val categoryQueryEdit: AppCompatEditText,
    val filtersTextView: TextView,
    val searchDetailTextView1: TextView,
    val searchDetailTextView: TextView,
    val separator: View,
) : ViewBinding {
    /**
     * Narrows getRoot's type to ConstraintLayout so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    // Views the search/filter listeners switch, looked up on use.
    val categoryLayout: View get() = rootView.requireViewById<View>(R.id.categoryLayout)
    /**
     * requireViewById throws when the id is absent under the root, so these getters never return
     * null; nothing is cached, so each read searches the tree again.
     */
    val searchLayout: View get() = rootView.requireViewById<View>(R.id.searchLayout)
    val resultLayout: View get() = rootView.requireViewById<View>(R.id.resultLayout)
    val cancelLabel: TextView get() = rootView.requireViewById<TextView>(R.id.cancelLabel)
    val hintView: View get() = rootView.requireViewById<View>(R.id.hintView)
    val searchButton: TextView get() = rootView.requireViewById<TextView>(R.id.searchButton)
    val searchButtonContainer: View get() = rootView.requireViewById<View>(R.id.searchButtonContainer)
}

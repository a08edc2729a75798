package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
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
    override fun getRoot(): ConstraintLayout = rootView
}

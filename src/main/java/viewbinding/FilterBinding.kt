/*
 * Holds nullable view references for the filter screen; each is null until some caller assigns it,
 * and nothing here finds or inflates views.
 */
package viewbinding

import android.view.View

/** Views of R.layout.fragment_filter that FilterFragment keeps. */
class FilterBinding {
    var applyButton: View? = null
    var toolbar: View? = null
    var progressBar: View? = null
    var cookTimes: View? = null
    var cookingStyles: View? = null
    var foodTypes: View? = null
    var skillLevels: View? = null
    var headerTitle: View? = null
    var footer: View? = null
}

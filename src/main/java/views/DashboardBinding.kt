package views

import android.view.View

/** The dashboard's views, filled by DashboardFragment.onCreateView. */
class DashboardBinding {
    var bottomSheet: View? = null
    var bottomNavigation: View? = null
    var rootContent: View? = null
}

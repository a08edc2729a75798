package animation

import android.view.View

/** Fades the view out, hides it, then calls [onEnd]. */
fun View.hideAnimated(onEnd: () -> Unit) {
    animate().alpha(0f).withEndAction {
        visibility = View.GONE
        onEnd()
    }
}

/** Shows the view fading in, then calls [onEnd]. */
fun View.showAnimated(onEnd: () -> Unit) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).withEndAction(onEnd)
}

package drawable

import android.graphics.drawable.Drawable
import com.google.accompanist.drawablepainter.DrawablePainter

/**
 * Callback for Drawable invalidation, scheduling, and unscheduling.
 * Kind 0 forwards to a [DrawableHost]; any other kind bumps the invalidation
 * state of a [DrawablePainter] and uses the shared main-thread handler.
 */
class DrawableCallback(
    val target: Any,
    val kind: Int,
) : Drawable.Callback {
    /**
     * Kind 0 casts target to DrawableHost and any other kind casts it to DrawablePainter. A target
     * of the wrong type throws ClassCastException.
     */
    override fun invalidateDrawable(who: Drawable) {
        when (kind) {
            // Reads the current count as a Number and stores it plus one, so every invalidation
            // writes a new value.
            0 -> (target as DrawableHost).invalidateSelf()
            else -> (target as DrawablePainter).l.let { it.value = (it.value as Number).toInt() + 1 }
        }
    }

    /**
     * `when` is an uptimeMillis timestamp, the time base postAtTime expects.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        when (kind) {
            0 -> (target as DrawableHost).scheduleSelf(what, `when`)
            else -> com.google.accompanist.drawablepainter.b_2.a.value.postAtTime(what, `when`)
        }
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        when (kind) {
            0 -> (target as DrawableHost).unscheduleSelf(what)
            else -> com.google.accompanist.drawablepainter.b_2.a.value.removeCallbacks(what)
        }
    }
}

package drawable

import android.graphics.drawable.Drawable
import com.google.accompanist.drawablepainter.DrawablePainter

/**
 * Callback for Drawable invalidation, scheduling, and unscheduling.
 * Kind 0 forwards to a host [Drawable]; any other kind hands the call to the callback a
 * remembered [DrawablePainter] put on its drawable.
 */
class DrawableCallback(
    val target: Any,
    val kind: Int,
) : Drawable.Callback {
    /**
     * Kind 0 casts target to Drawable and any other kind casts it to DrawablePainter. A target
     * of the wrong type throws ClassCastException.
     */
    override fun invalidateDrawable(who: Drawable) {
        when (kind) {
            0 -> (target as Drawable).invalidateSelf()
            else -> (target as DrawablePainter).drawable.callback?.invalidateDrawable(who)
        }
    }

    /**
     * `when` is an uptimeMillis timestamp, the time base postAtTime expects.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        when (kind) {
            0 -> (target as Drawable).scheduleSelf(what, `when`)
            else -> (target as DrawablePainter).drawable.callback?.scheduleDrawable(who, what, `when`)
        }
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        when (kind) {
            0 -> (target as Drawable).unscheduleSelf(what)
            else -> (target as DrawablePainter).drawable.callback?.unscheduleDrawable(who, what)
        }
    }
}

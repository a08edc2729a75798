/*
 * Groups UI helpers that read from a Context or change an Activity's window. It caches screen
 * width and height and shows or hides the soft keyboard. Three display modes change window flags
 * through setWindowFlag and then set systemUiVisibility and bar colours. decimalToFraction splits
 * a number into a whole part and a remainder; decimalToRational reduces the remainder to a Ration
 * for display. getVideoAssetUri builds a resource URI from a raw resource id.
 */
package com.mb.android.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.mb.android.R
import timber.log.Timber
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor

class Utils {

    /**
     * Zero means the value has not been read yet. Once set, later calls return the first value
     * read, whatever Context is passed.
     */
    private var viewPortWidth: Float = 0f
    private var viewPortHeight: Float = 0f

    fun getViewPortWidth(fragmentContext: Context): Float {
        if (viewPortWidth == 0f) {
            viewPortWidth = fragmentContext.resources.displayMetrics.widthPixels * 1f
        }

        return viewPortWidth
    }

    fun getViewPortHeight(fragmentContext: Context): Float {
        if (viewPortHeight == 0f) {
            viewPortHeight = fragmentContext.resources.displayMetrics.heightPixels * 1f
        }

        return viewPortHeight
    }

    /**
     * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is visible
     * hides it.
     */
    fun showFragmentSoftKeyboard(fragmentContext: Context, view: View) {
        val imm = fragmentContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun hideFragmentSoftKeyboard(fragmentContext: Context, view: View) {
        val imm = fragmentContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This hides the keyboard for the view's window whether or not it is currently showing.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The second systemUiVisibility assignment replaces the first rather than combining with it,
     * so the final value is SYSTEM_UI_FLAG_LAYOUT_STABLE alone.
     */
    fun setActivityFullBackroundWithSystemUI(activity: Activity) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, true)
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false)

        activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        activity.window.decorView.fitsSystemWindows = true
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        activity.window.statusBarColor = activity.resources.getColor(R.color.white, null)
        activity.window.navigationBarColor =
            activity.resources.getColor(android.R.color.background_light, null)
    }

    /**
     * IMMERSIVE_STICKY together with HIDE_NAVIGATION keeps the navigation bar hidden; a swipe
     * brings the bars back only briefly.
     */
    fun setActivityFullScreenWithNoSystemUI(activity: Activity) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, true)
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true)
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN, true)

        activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * This clears the flags the other two modes set. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
     * so that the window paints the navigationBarColor set below.
     */
    fun setActivityNotFullScreenNuFaceSystemUI(activity: Activity) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, false)
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false)
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN, false)
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, true)

        activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        activity.window.navigationBarColor =
            activity.resources.getColor(android.R.color.black, null)
    }

    /**
     * The attributes are read, the bits are ORed in or masked out with their inverse, and then
     * written back. The write-back assignment is what makes the window apply the change.
     */
    fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val window = activity.window
        val layoutParams = window.attributes
        if (on) {
            layoutParams.flags = layoutParams.flags or bits
        } else {
            layoutParams.flags = layoutParams.flags and bits.inv()
        }
        window.attributes = layoutParams
    }

    /**
     * Worked cases: 2.5 gives "2 1/2", 0.75 gives "3/4", and 3.0 gives "3".
     */
    fun decimalToFraction(decimal: Double): String {

        // floor rounds down for negatives too. For example, -0.5 gives whole -1 and remainder 0.5,
        // so the result is "-1 1/2".
        val whole = floor(decimal).toInt()
        val fraction: Any
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.3 minus 2 gives exactly
        // 0.3. Plain double subtraction would give 0.2999999999999998.
        val wholeDecimal = BigDecimal.valueOf(decimal).subtract(BigDecimal.valueOf(whole.toLong())).toDouble()

        if (wholeDecimal > 0) {
            fraction = decimalToRational(wholeDecimal)
        } else {
            fraction = 0.0
        }

        return if (wholeDecimal == 0.0) {
            Timber.d("Fraction $whole")
            "$whole"
        } else {

            // With no whole part only the fraction is shown, so 0.75 gives "3/4" rather than "0
            // 3/4".
            if (whole == 0)
                "$fraction"
            else {
                Timber.d("Fraction Me $whole $fraction")

                "$whole $fraction"
            }
        }
    }

    /**
     * Holds an unreduced-or-reduced numerator and denominator and prints them as "num/den".
     */
    class Ration(val num: Long, val den: Long) {
        override fun toString(): String {
            return "$num/$den"
        }
    }

    /**
     * It is called only with a remainder greater than 0 and less than 1.
     */
    private fun decimalToRational(d: Double): Ration {

        // The value as written is floored to one decimal. For example, 0.35 floors to 0.3 and
        // becomes 1/3, and 0.65 floors to 0.6 and becomes 2/3; 0.7 stays 7/10.
        if (BigDecimal.valueOf(d).setScale(1, RoundingMode.FLOOR).toDouble() == 0.3) return Ration(1, 3)
        if (BigDecimal.valueOf(d).setScale(1, RoundingMode.FLOOR).toDouble() == 0.6) return Ration(2, 3)

        // toPlainString avoids exponent notation; trimming strips trailing zeros and any bare
        // point. For example, 0.125 gives "0.125".
        val dStr = BigDecimal.valueOf(d).toPlainString().trimEnd('0').trimEnd('.')

        val pos = dStr.indexOf('.')
        if (pos == -1) return Ration(dStr.toLong(), 1)

        // For "0.125", the digits "0125" give num 125. The loop runs length minus pos minus one
        // times, here 5 - 1 - 1 = 3, so den is 1000.
        var num = dStr.replace(".", "").toLong()
        var den: Long = 1

        for (i in 1 until dStr.length - pos) {
            den *= 10
        }

        // The only prime factors of a power of ten are 2 and 5, so removing shared 2s and 5s fully
        // reduces the fraction. For example, 125/1000 becomes 25/200, then 5/40, then 1/8.
        while (num % 2 == 0L && den % 2 == 0L) {
            num /= 2
            den /= 2
        }

        while (num % 5 == 0L && den % 5 == 0L) {
            num /= 5
            den /= 5
        }
        return Ration(num, den)
    }

    /**
     * The URI addresses the resource by its numeric id inside this app's own package.
     */
    fun getVideoAssetUri(context: Context, videoResId: Int): Uri {
        return Uri.parse("android.resource://${context.packageName}/$videoResId")
    }
}

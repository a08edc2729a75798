/*
 * Exercises the Profile tab and the My Info screen it leads to, under Robolectric. openProfile
 * starts a signed-in app through StartTest, can pair grills through UserRepo, refreshes the
 * devices list and then opens the Profile tab. It returns the inner NavController whose
 * destinations the tests check. Repository calls that are answered through the main looper go
 * through background, which keeps idling the looper with waitFor until the coroutine finishes.
 * drag builds a long press and a stepped move so the list's drag helper reorders rows.
 */
package com.mb.android.profile

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import android.widget.TextView
import com.mb.domain.entities.recipes.RecipeState
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mb.android.MainActivity
import com.mb.android.R
import com.mb.android.StartTest
import com.mb.android.StartTest.Companion.idle
import com.mb.android.StartTest.Companion.onScreen
import com.mb.android.StartTest.Companion.read
import com.mb.android.StartTest.Companion.scrollAndTouch
import com.mb.android.StartTest.Companion.scrollTo
import com.mb.android.StartTest.Companion.touch
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import java.time.Duration
import com.mb.android.StartTest.Companion.screen
import com.mb.android.StartTest.Companion.startSignedIn
import com.mb.android.StartTest.Companion.waitFor
import com.mb.android.dashboard.DashboardFragment
import com.mb.data.repositories.UserRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Each test signs in with its own email, so accounts and paired grills from one test do not appear
 * in another.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileJobsTest {

    /** Runs [block] off the main thread (the account token is answered through the main looper) while idling it. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> background(block: suspend () -> T): T {
        // Runs on the IO dispatcher while waitFor idles the main looper. After completion, await
        // returns the result or rethrows the block's exception.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor(15) { job.isCompleted }
        return runBlocking { job.await() }
    }

    /**
     * The dashboard is the primary fragment of the activity's host, and this is null while any
     * other fragment is there.
     */
    private fun dashboard(activity: MainActivity) = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as? NavHostFragment)
        ?.childFragmentManager?.primaryNavigationFragment as? DashboardFragment

    /**
     * Null until the dashboard and its nested host exist, so callers poll it inside waitFor.
     */
    private fun inner(activity: MainActivity): NavController? {
        val dash = dashboard(activity) ?: return null
        return (dash.childFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController
    }

    /** Signs in ([registered] runs once the account exists, before the app starts), pairs [grills] with the account API, pulls to refresh on Devices, then opens the Profile tab. */
    private fun openProfile(email: String, vararg grills: String, registered: () -> Unit = {}, prepare: suspend () -> Unit = {}): Pair<MainActivity, NavController> {
        val activity = startSignedIn(email, registered = registered).get()
        // prepare runs after the app has started, on a background coroutine with the looper idled.
        background { prepare() }
        // the dashboard rebuilds its tab graph (back to Devices) once the brand arrives: open tabs after that
        waitFor(15) { dashboard(activity)?.viewModel?.brand?.value != null && inner(activity)?.currentDestination?.id == R.id.devicesFragment }
        val nav = inner(activity)!!
        if (grills.isNotEmpty()) {
            // a grill is paired to one account: each test pairs its own (the account stand-in lives for the whole JVM)
            val tag = "%02X".format(email.hashCode() and 0xff)
            background {
                grills.forEachIndexed { i, name ->
                    UserRepo.instance.createOrUpdateDevice(SmokerDevice().apply {
                        this.name = name
                        model = com.mb.domain.entities.device.internalElements.DeviceModel.GRILL_560  // a model the catalogue holds
                        // The index takes one digit, so each grill of one test gets its own
                        // address.
                        updateCommunicationCapability(BluetoothCommunicationCapability(address = "AA:BB:CC:$tag:EE:0$i", macAddress = "0000AABBCC${tag}EE0$i"))
                    })
                }
            }
            val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)!!
            // No swipe gesture is sent; the refresh listener is read by reflection and called
            // directly.
            val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (f.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerDevices)!!
            // The list holds one item more than the grills.
            waitFor { (list.adapter?.itemCount ?: 0) == grills.size + 1 }
        }
        // The Profile tab is the bottom navigation's menuFragment item.
        touch(activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.findViewById<View>(R.id.menuFragment)!!)
        waitFor { nav.currentDestination?.id == R.id.menuFragment }
        return activity to nav
    }


    @Test
    fun h1_profileListsGrillsAndOpensThem() {
        val (activity, nav) = openProfile("h1@example.com", "Patio grill")
        val list = activity.findViewById<RecyclerView>(R.id.profileDevicesList)!!
        // One paired grill gives one profile row.
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        val texts = screen(activity.window.decorView, "h1")
        assertTrue(texts.toString(), texts.any { it.contains("Patio grill") })
        // The version is accepted either as a number starting with 1. or as a Version label.
        assertTrue(texts.toString(), texts.any { it.contains("1.") || it.contains("Version", true) })
        // Tapping the grill's row opens its remote in the inner graph.
        touch(list.findViewHolderForAdapterPosition(0)!!.itemView)
        waitFor { nav.currentDestination?.id == R.id.remoteFragment }
    }

    @Test
    fun h1_profileShowsUserSavedRecipesCookSummaryAndVersion() {
        // Runs once the account exists and before the app starts; it saves recipe r01 as a
        // favorite so that the saved count reads 1.
        val (activity, nav) = openProfile("h1d@example.com") {
            assertTrue(UserRepo.instance.updateRecipeState(RecipeState(recipeId = "r01", isFavorite = true)))
        }
        // Waits for the saved count of 1 and for the cook count to be shown as 0.
        waitFor {
            activity.findViewById<TextView>(R.id.profileSavedRecipesCount)!!.text.toString() == "1" &&
                activity.findViewById<TextView>(R.id.profileCookCount)!!.let { it.isShown && it.text.toString() == "0" }
        }
        assertEquals("Pat Cook", read(activity.findViewById(R.id.profileFullName)!!))
        // The initials are built from the full name above.
        assertEquals("PC", read(activity.findViewById(R.id.profileInitials)!!))
        assertEquals("1", read(activity.findViewById(R.id.profileSavedRecipesCount)!!))
        assertEquals("0", read(activity.findViewById(R.id.profileCookCount)!!))
        val version = activity.findViewById<TextView>(R.id.profileAppVersion)!!
        scrollTo(version)
        // The version line is the app_version label followed by a space and 1.0.
        assertEquals(activity.getString(R.string.app_version) + " 1.0", read(version))
        screen(activity.window.decorView, "h1-end")
        // The saved-recipes row leads to the category screen.
        scrollAndTouch(activity.findViewById(R.id.profileSavedRecipesRow)!!)
        waitFor { nav.currentDestination?.id == R.id.categoryFragment }
    }

    @Test
    fun h1_addGrillOpensProvisioning() {
        val (activity, nav) = openProfile("h1b@example.com")
        // The add icon starts provisioning at device selection.
        touch(activity.findViewById(R.id.profileAddDeviceIcon)!!)
        waitFor { nav.currentDestination?.id == R.id.selectDeviceFragment }
    }

    @Test
    fun h3_supportPageOpensInAppWebView() {
        val (activity, nav) = openProfile("h3@example.com")
        scrollAndTouch(activity.findViewById(R.id.profileSupportItem)!!)
        waitFor { nav.currentDestination?.id == R.id.nav_webView_webView_Fragment }
        val web = activity.findViewById<WebView>(R.id.web_view)
        // Waits until the web view has loaded some URL.
        waitFor { web != null && shadowOf(web).lastLoadedUrl != null }
        screen(activity.window.decorView, "h3")
    }

    @Test
    fun h2_myInfoLoadsAndSavesName() {
        val (activity, nav) = openProfile("h2@example.com")
        touch(activity.findViewById(R.id.profileMyInfoText)!!)
        waitFor { nav.currentDestination?.id == R.id.myInfoFragment }
        val first = activity.findViewById<EditText>(R.id.editTextFirstName)!!
        // The first name is loaded from the account before it is edited.
        waitFor { first.text.toString() == "Pat" }
        assertEquals("h2@example.com", activity.findViewById<EditText>(R.id.editTextEmailAddress)!!.text.toString())
        first.setText("Sam")
        screen(activity.window.decorView, "h2")
        // The toolbar's right container saves the form.
        touch(activity.findViewById(R.id.layout_navigation_container_right)!!)
        // Reads the name back through UserRepo in the background, because that call is answered
        // through the main looper.
        waitFor { background { UserRepo.instance.getAuthenticatedUser()?.firstName } == "Sam" }
    }

    @Test
    fun h2_myInfoSaveKeepsTheStreetAddressOnFile() {
        val email = "h2d@example.com"
        // the account has a street address on file (entered elsewhere): the account API holds it before the app starts
        val (activity, nav) = openProfile(email, registered = {
            val app = com.mb.domain.architecture.AppGlobals.application
            val am = android.accounts.AccountManager.get(app)
            val token = am.peekAuthToken(am.getAccountsByType(app.getString(R.string.auth_account_type)).single(), android.accounts.AccountManager.KEY_AUTHTOKEN)
            val put = java.net.URL(System.getProperty("cas.url").trimEnd('/') + "/api/v1/user/me").openConnection() as java.net.HttpURLConnection
            put.requestMethod = "PUT"; put.doOutput = true
            put.setRequestProperty("Authorization", "Bearer $token"); put.setRequestProperty("Content-Type", "application/json")
            put.outputStream.use { it.write("""{"streetAddress":"1 Main St"}""".toByteArray()) }
            assertEquals(200, put.responseCode)
        })
        // The registered block above used the account's own token to write the street address
        // straight to the account API, so the app learns it only by loading the user.
        touch(activity.findViewById(R.id.profileMyInfoText)!!)
        waitFor { nav.currentDestination?.id == R.id.myInfoFragment }
        val first = activity.findViewById<EditText>(R.id.editTextFirstName)!!
        waitFor { first.text.toString() == "Pat" }
        // Opening My Info has already stored the address on the local user.
        assertEquals("1 Main St", StorageRepo.instance.findUser(email)?.streetAddress)
        first.setText("Sam")
        touch(activity.findViewById(R.id.layout_navigation_container_right)!!)
        waitFor { StorageRepo.instance.findUser(email)?.firstName == "Sam" }
        // the saved user still has the address
        assertEquals("1 Main St", StorageRepo.instance.findUser(email)?.streetAddress)
    }

    @Test
    fun h2_myInfoRejectsAnEmptyNameAndABadEmail() {
        val (activity, nav) = openProfile("h2b@example.com")
        touch(activity.findViewById(R.id.profileMyInfoText)!!)
        waitFor { nav.currentDestination?.id == R.id.myInfoFragment }
        val first = activity.findViewById<EditText>(R.id.editTextFirstName)!!
        waitFor { first.text.toString() == "Pat" }
        // Both fields are invalid on the same save, so both layouts must show their errors.
        first.setText("")
        activity.findViewById<EditText>(R.id.editTextEmailAddress)!!.setText("not-an-address")
        touch(activity.findViewById(R.id.layout_navigation_container_right)!!)
        idle()
        assertEquals(activity.getString(R.string.signup_error_first_name), activity.findViewById<TextInputLayout>(R.id.firstName)!!.error)
        assertEquals(activity.getString(R.string.login_email_error), activity.findViewById<TextInputLayout>(R.id.emailAddress)!!.error)
        // The account keeps the old name, so nothing was saved.
        assertEquals("Pat", background { UserRepo.instance.getAuthenticatedUser()?.firstName })
    }

    @Test
    fun h2_notificationsRowOpensSystemSettingsAndPrivacyTextOpensWebPage() {
        val (activity, nav) = openProfile("h2c@example.com")
        touch(activity.findViewById(R.id.profileMyInfoText)!!)
        waitFor { nav.currentDestination?.id == R.id.myInfoFragment }
        scrollAndTouch(activity.findViewById(R.id.myInfoNotificationsItem)!!)
        // Notifications open the system's notification settings for this app's package.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(activity.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // the privacy text is one link (LinkMovementMethod hands a tap to its span)
        scrollAndTouch(activity.findViewById(R.id.myInfoPrivacyText)!!)
        waitFor { nav.currentDestination?.id == R.id.nav_webView_webView_Fragment }
        val web = activity.findViewById<WebView>(R.id.web_view)
        // The privacy link loads exactly the privacy_policy_url string.
        waitFor { web != null && shadowOf(web).lastLoadedUrl == activity.getString(R.string.privacy_policy_url) }
    }

    @Test
    fun h4_sendLogsStartsEmailWithLogFile() {
        val (activity, nav) = openProfile("h4@example.com")
        touch(activity.findViewById(R.id.profileMyInfoText)!!)
        waitFor { nav.currentDestination?.id == R.id.myInfoFragment }
        scrollAndTouch(activity.findViewById(R.id.myInfoSendLogsItem)!!)
        // Send logs starts an ACTION_SEND whose stream is a URI of the app's own provider. The
        // file behind it is read and must begin with Manufacturer:.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, started.action)
        val uri = started.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("app.masterbuilt.provider", uri.authority)
        val body = activity.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertTrue(body, body.startsWith("Manufacturer:"))
    }


    /** Drags [from] onto [to] as a finger does: a long press, a slow move up or down, a lift (the list's drag helper moves the row). */
    private fun drag(from: View, to: View) {
        // Screen rectangles of both rows; every event uses the x centre of from.
        val a = onScreen(from); val b = onScreen(to)
        val root = from.rootView
        // One down time is shared by every event, so they form one gesture.
        val down = SystemClock.uptimeMillis()
        val clock = { ms: Long -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) }
        fun send(action: Int, y: Float) =
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, a.exactCenterX(), y, 0).also { root.dispatchTouchEvent(it) }.recycle()
        send(MotionEvent.ACTION_DOWN, a.exactCenterY())
        // Holding past the long-press timeout plus 100 ms lets the drag helper start the drag.
        clock(ViewConfiguration.getLongPressTimeout() + 100L)
        // Aims 2 px inside the target's far edge. With a.top 300 and the target at 100–200, toY is
        // 102.
        val toY = if (b.top < a.top) b.top + 2f else b.bottom - 2f
        // Moves in ten equal steps with 20 ms between them. From a centre at 350 to 102, each step
        // is 24.8 px.
        for (i in 1..10) { send(MotionEvent.ACTION_MOVE, a.exactCenterY() + (toY - a.exactCenterY()) * i / 10); clock(20) }
        send(MotionEvent.ACTION_UP, toY)
        // Gives the drop 500 ms to settle before rows are read.
        clock(500)
    }

    @Test
    fun h1_reorderSavesPositionsAndRemoveUnpairs() {
        val (activity, _) = openProfile("h1c@example.com", "First grill", "Second grill")
        val list = activity.findViewById<RecyclerView>(R.id.profileDevicesList)!!
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        // Reads both row titles in adapter order.
        fun rowNames() = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title)!!.text.toString() }
        val shown = rowNames()
        // The reorder label switches the list into edit mode.
        touch(activity.findViewById(R.id.profileReorderLabel)!!)
        StartTest.idle()
        // drag the second row above the first
        drag(list.findViewHolderForAdapterPosition(1)!!.itemView, list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The two rows have swapped places.
        assertEquals(shown.reversed(), rowNames())
        screen(activity.window.decorView, "h1-reorder")
        // The reorder icon saves the new order.
        touch(activity.findViewById(R.id.profileReorderIcon)!!)
        // the account API holds the order the user arranged
        waitFor { background { UserRepo.instance.getDevices().map { (it as SmokerDevice).name } } == shown.reversed() }
        // remove the first row through its remove control and the confirm dialog
        waitFor { activity.findViewById<View>(R.id.profileReorderLabel)!!.isShown }
        touch(activity.findViewById(R.id.profileReorderLabel)!!)
        StartTest.idle()
        // In edit mode a row's icon is its remove control.
        touch(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.icon)!!)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        touch(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        // The server keeps one device, and the list then shrinks to one row.
        waitFor { background { UserRepo.instance.getDevices().size } == 1 }
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
    }
}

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
import com.mb.android.StartTest.Companion.idle
import com.mb.android.StartTest.Companion.screen
import com.mb.android.StartTest.Companion.startSignedIn
import com.mb.android.StartTest.Companion.waitFor
import com.mb.android.dashboard.DashboardFragment
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileJobsTest {

    /** Runs [block] off the main thread (the account token is answered through the main looper) while idling it. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> background(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor(15) { job.isCompleted }
        return runBlocking { job.await() }
    }

    private fun dashboard(activity: MainActivity) = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as? NavHostFragment)
        ?.childFragmentManager?.primaryNavigationFragment as? DashboardFragment

    private fun inner(activity: MainActivity): NavController? {
        val dash = dashboard(activity) ?: return null
        return (dash.childFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController
    }

    /** Signs in, pairs [grills] with the account API, pulls to refresh on Devices, then opens the Profile tab. */
    private fun openProfile(email: String, vararg grills: String, prepare: suspend () -> Unit = {}): Pair<MainActivity, NavController> {
        val activity = startSignedIn(email).get()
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
                        updateCommunicationCapability(BluetoothCommunicationCapability(address = "AA:BB:CC:$tag:EE:0$i", macAddress = "0000AABBCC${tag}EE0$i"))
                    })
                }
            }
            val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)!!
            val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (f.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerDevices)!!
            waitFor { (list.adapter?.itemCount ?: 0) == grills.size + 1 }
        }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.findViewById<View>(R.id.menuFragment)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.menuFragment }
        return activity to nav
    }


    @Test
    fun h1_profileListsGrillsAndOpensThem() {
        val (activity, nav) = openProfile("h1@example.com", "Patio grill")
        val list = activity.findViewById<RecyclerView>(R.id.profileDevicesList)!!
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        val texts = screen(activity.window.decorView, "h1")
        assertTrue(texts.toString(), texts.any { it.contains("Patio grill") })
        assertTrue(texts.toString(), texts.any { it.contains("1.") || it.contains("Version", true) })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { nav.currentDestination?.id == R.id.remoteFragment }
    }

    @Test
    fun h1_profileShowsUserSavedRecipesCookSummaryAndVersion() {
        val (activity, nav) = openProfile("h1d@example.com") {
            assertTrue(UserRepo.instance.updateRecipeState(RecipeState(recipeId = "r01", isFavorite = true)))
        }
        waitFor {
            activity.findViewById<TextView>(R.id.profileSavedRecipesCount)!!.text.toString() == "1" &&
                activity.findViewById<TextView>(R.id.profileCookCount)!!.let { it.isShown && it.text.toString() == "0" }
        }
        assertEquals("Pat Cook", activity.findViewById<TextView>(R.id.profileFullName)!!.text.toString())
        assertEquals("PC", activity.findViewById<TextView>(R.id.profileInitials)!!.text.toString())
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        assertTrue(activity.findViewById<TextView>(R.id.profileAppVersion)!!.text.toString().endsWith(" $version"))
        activity.findViewById<View>(R.id.profileSavedRecipesRow)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.categoryFragment }
    }

    @Test
    fun h1_addGrillOpensProvisioning() {
        val (activity, nav) = openProfile("h1b@example.com")
        activity.findViewById<View>(R.id.profileAddDeviceIcon)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.selectDeviceFragment }
    }

    @Test
    fun h3_supportPageOpensInAppWebView() {
        val (activity, nav) = openProfile("h3@example.com")
        val support = activity.findViewById<View>(R.id.profileSupportItem)!!
        support.performClick()
        waitFor { nav.currentDestination?.id == R.id.nav_webView_webView_Fragment }
        val web = activity.findViewById<WebView>(R.id.web_view)
        waitFor { web != null && shadowOf(web).lastLoadedUrl != null }
        screen(activity.window.decorView, "h3")
    }

    @Test
    fun h2_myInfoLoadsAndSavesName() {
        val (activity, nav) = openProfile("h2@example.com")
        activity.findViewById<View>(R.id.profileMyInfoText)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.myInfoFragment }
        val first = activity.findViewById<EditText>(R.id.editTextFirstName)!!
        waitFor { first.text.toString() == "Pat" }
        assertEquals("h2@example.com", activity.findViewById<EditText>(R.id.editTextEmailAddress)!!.text.toString())
        first.setText("Sam")
        screen(activity.window.decorView, "h2")
        activity.findViewById<View>(R.id.layout_navigation_container_right)!!.performClick()
        waitFor { background { UserRepo.instance.getAuthenticatedUser()?.firstName } == "Sam" }
    }

    @Test
    fun h2_myInfoRejectsAnEmptyNameAndABadEmail() {
        val (activity, nav) = openProfile("h2b@example.com")
        activity.findViewById<View>(R.id.profileMyInfoText)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.myInfoFragment }
        val first = activity.findViewById<EditText>(R.id.editTextFirstName)!!
        waitFor { first.text.toString() == "Pat" }
        first.setText("")
        activity.findViewById<EditText>(R.id.editTextEmailAddress)!!.setText("not-an-address")
        activity.findViewById<View>(R.id.layout_navigation_container_right)!!.performClick()
        idle()
        assertEquals(activity.getString(R.string.signup_error_first_name), activity.findViewById<TextInputLayout>(R.id.firstName)!!.error)
        assertEquals(activity.getString(R.string.login_email_error), activity.findViewById<TextInputLayout>(R.id.emailAddress)!!.error)
        assertEquals("Pat", background { UserRepo.instance.getAuthenticatedUser()?.firstName })
    }

    @Test
    fun h2_notificationsRowOpensSystemSettingsAndPrivacyTextOpensWebPage() {
        val (activity, nav) = openProfile("h2c@example.com")
        activity.findViewById<View>(R.id.profileMyInfoText)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.myInfoFragment }
        activity.findViewById<View>(R.id.myInfoNotificationsItem)!!.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(activity.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // the privacy text is one link (LinkMovementMethod hands a tap to its span)
        val privacy = activity.findViewById<TextView>(R.id.myInfoPrivacyText)!!
        (privacy.text as android.text.Spanned).getSpans(0, privacy.text.length, android.text.style.ClickableSpan::class.java).single().onClick(privacy)
        waitFor { nav.currentDestination?.id == R.id.nav_webView_webView_Fragment }
        val web = activity.findViewById<WebView>(R.id.web_view)
        waitFor { web != null && shadowOf(web).lastLoadedUrl == activity.getString(R.string.privacy_policy_url) }
    }

    @Test
    fun h4_sendLogsStartsEmailWithLogFile() {
        val (activity, nav) = openProfile("h4@example.com")
        activity.findViewById<View>(R.id.profileMyInfoText)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.myInfoFragment }
        activity.findViewById<View>(R.id.myInfoSendLogsItem)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, started.action)
        val uri = started.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("app.masterbuilt.provider", uri.authority)
        val body = activity.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertTrue(body, body.startsWith("Manufacturer:"))
    }


    @Test
    fun h1_reorderSavesPositionsAndRemoveUnpairs() {
        val (activity, _) = openProfile("h1c@example.com", "First grill", "Second grill")
        val list = activity.findViewById<RecyclerView>(R.id.profileDevicesList)!!
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        activity.findViewById<View>(R.id.profileReorderIcon)!!.performClick()
        idle()
        // drag the second grill above the first: the touch helper's move callback
        val vh0 = list.findViewHolderForAdapterPosition(0)!!
        val vh1 = list.findViewHolderForAdapterPosition(1)!!
        val helper = ProfileRecyclerState(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<ProfileFragment>().first())
        helper.onMove(list, vh1, vh0)
        idle()
        activity.findViewById<View>(R.id.profileReorderLabel)!!.performClick()
        waitFor {
            val names = background { UserRepo.instance.getDevices().map { (it as SmokerDevice).name } }
            names == listOf("Second grill", "First grill")
        }
        // remove the first row through its remove control and the confirm dialog
        activity.findViewById<View>(R.id.profileReorderIcon)!!.performClick()
        idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.icon)!!.performClick()
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { background { UserRepo.instance.getDevices().size } == 1 }
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
    }
}

/*
 * Robolectric tests that drive MainActivity through its dashboard: tab switching, the Devices
 * list, the marketing-consent dialog, restarts, Compose sign-in, the feedback sheet and the brand
 * cache's age limit. Each test starts the app with StartTest's startSignedIn or start, then finds
 * the dashboard's inner NavController through dashboard and inner. It polls for results with
 * waitFor and acts through touch, read and screen. The StorageRepo preferences and the UserRepo
 * account persist across start calls within a test. To make the next start read an edited "brand",
 * tests write it with a fresh "productCacheTime" and null cachedBrand. Account API calls go
 * through background, so the main looper keeps being idled while they run.
 */
package com.mb.android.dashboard

import android.os.Bundle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.mb.android.StartTest
import com.mb.domain.entities.user.UserEntity
import standin.cas.CasServer
import java.net.HttpURLConnection
import java.net.URL
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mb.android.MainActivity
import com.mb.android.R
import com.mb.android.StartTest.Companion.idle
import com.mb.android.StartTest.Companion.onScreen
import com.mb.android.StartTest.Companion.read
import com.mb.android.StartTest.Companion.touch
import com.mb.android.StartTest.Companion.composeRoots
import com.mb.android.StartTest.Companion.screen
import com.mb.android.StartTest.Companion.startSignedIn
import com.mb.android.StartTest.Companion.start
import com.mb.data.repositories.StorageRepo
import com.mb.android.StartTest.Companion.waitFor
import com.mb.android.devices.DevicesFragment
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * NATIVE graphics mode lets screen capture real pixels of the decor view for each named shot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardJobsTest {

    /** Runs [block] off the main thread (the account token is answered through the main looper) while idling it. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> background(block: suspend () -> T): T {
        // The block runs on an IO thread so it never waits on the main looper it depends on; with
        // GlobalScope, the job is tied to no test scope.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        // The main looper is polled until the job is done, which lets the token answer posted
        // there go through.
        waitFor(15) { job.isCompleted }
        // The job is already complete, so await only hands back its value or rethrows the block's
        // exception.
        return runBlocking { job.await() }
    }

    /**
     * Waits for the dashboard's inner nav host, using a limit of 15 on waitFor. On timeout it
     * prints the outer destination and both fragment lists and saves a "diag" shot. It then
     * rethrows the AssertionError, so the test still fails.
     */
    private fun dashboard(activity: MainActivity): NavController {
        try { waitFor(15) { inner(activity) != null } } catch (e: AssertionError) {
            val outer = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as? NavHostFragment)?.navController
            println("[diag] outer=" + outer?.currentDestination + " frags=" + activity.supportFragmentManager.fragments + " child=" + outer?.let { (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).childFragmentManager.fragments })
            screen(activity.window.decorView, "diag"); throw e
        }
        // inner is called again here to return the controller that the wait just saw appear.
        return inner(activity)!!
    }

    /**
     * Walks two nested nav hosts. The activity's host must have a DashboardFragment as its primary
     * navigation fragment, and that fragment's own host holds the tab destinations. Null at any
     * step makes waitFor keep polling.
     */
    private fun inner(activity: MainActivity): NavController? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as? NavHostFragment
        val dash = host?.childFragmentManager?.primaryNavigationFragment as? DashboardFragment ?: return null
        return (dash.childFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController
    }


    /** Touches the bottom bar's tab [id]. */
    private fun tab(activity: MainActivity, id: Int) =
        touch(activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.findViewById<View>(id)!!)

    @Test
    fun b1_tabsSwitch() {
        val activity = startSignedIn("b1@example.com").get()
        val nav = dashboard(activity)
        // The Devices tab is where the inner graph starts for a signed-in user.
        waitFor { nav.currentDestination?.id == R.id.devicesFragment }
        tab(activity, R.id.recipesFragment)
        waitFor { nav.currentDestination?.id == R.id.recipesFragment }
        tab(activity, R.id.menuFragment)
        waitFor { nav.currentDestination?.id == R.id.menuFragment }
        screen(activity.window.decorView, "b1")
    }

    /** B1: with a brand that hides the Devices tab, back on the first tab shown leaves the app. */
    @Test
    fun b1_backLeavesWhenTheBrandHidesTheDevicesTab() {
        startSignedIn("b1b@example.com").get()
        val prefs = StorageRepo.instance.preferences
        // Waits until the first start has fetched and stored a brand within the last minute, so
        // that the edit below is not overwritten by that fetch.
        waitFor { System.currentTimeMillis() - prefs.getLong("productCacheTime", 0L) < 60_000 && prefs.getString("brand", "")!!.isNotEmpty() }
        // commit writes synchronously, so the next start reads this brand. The current time keeps
        // it within the cache age.
        prefs.edit().putString("brand", """{"navigationTabs":{"devices":false,"recipes":true,"profile":true}}""").putLong("productCacheTime", System.currentTimeMillis()).commit()
        // With the in-memory brand dropped, the next start reads the edited preference.
        StorageRepo.instance.cachedBrand = null
        val activity = start().get()
        val nav = dashboard(activity)
        // Both conditions are needed: the Devices item must be gone from the bar and Recipes must
        // have become the first destination.
        waitFor { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.menu.findItem(R.id.devicesFragment) == null && nav.currentDestination?.id == R.id.recipesFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.isFinishing }
    }

    /** Pairs a grill named [name] with the signed-in account at the account API, then pulls the Devices list down. */
    private fun pairAndPull(activity: MainActivity, name: String, address: String, mac: String): RecyclerView {
        // The pairing goes to the account API from a background thread, since the token is
        // answered through the main looper.
        background {
            UserRepo.instance.createOrUpdateDevice(SmokerDevice().apply {
                this.name = name
                model = com.mb.domain.entities.device.internalElements.DeviceModel.GRILL_560
                updateCommunicationCapability(BluetoothCommunicationCapability(address = address, macAddress = mac))
            })
        }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)!!
        // The spinner is set by hand because calling the listener directly does not show it.
        swipe.isRefreshing = true
        // pull to refresh: the listener the fragment set
        val listenerField = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listenerField.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A count of two means one grill row plus the add card that ends the list.
        val list = activity.findViewById<RecyclerView>(R.id.recyclerDevices)!!
        waitFor { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) >= 2 }
        return list
    }

    /** The Devices list's row showing [text]. */
    private fun row(list: RecyclerView, text: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { v -> generateSequence(listOf(v)) { l -> l.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null } }
            .flatten().any { it is TextView && it.text.toString() == text } }

    @Test
    fun b2_devicesListRefreshOpenAndAdd() {
        // The Devices list starts with no grill, which shows the empty state and its top add
        // button.
        val activity = startSignedIn("b2@example.com").get()
        val nav = dashboard(activity)
        waitFor { nav.currentDestination?.id == R.id.devicesFragment }
        // no grill yet: the empty list says so, next to its add control
        waitFor { activity.findViewById<View>(R.id.addDeviceContainer)!!.isShown }
        // The empty-state text must match the devices_empty string resource exactly.
        assertEquals(activity.getString(R.string.devices_empty), read(activity.findViewById(R.id.txtGetStarted)!!))
        onScreen(activity.findViewById(R.id.btnAddDeviceTop)!!)
        screen(activity.window.decorView, "b2-empty")
        val list = pairAndPull(activity, "Patio grill", "AA:BB:CC:DD:EE:01", "0000AABBCCDDEE01")
        // screen returns the texts found on screen, so the assertion message lists them all if the
        // grill name is missing.
        val texts = screen(activity.window.decorView, "b2")
        assertTrue(texts.toString(), texts.any { it.contains("Patio grill") })
        // row finds the list child that has a TextView with this exact text at any depth.
        touch(row(list, "Patio grill"))
        waitFor { nav.currentDestination?.id == R.id.remoteFragment }
        // The test pops the inner controller directly instead of pressing back.
        nav.popBackStack()
        // The list is looked up again, and must be shown, before the add card is searched for.
        waitFor { nav.currentDestination?.id == R.id.devicesFragment && activity.findViewById<RecyclerView>(R.id.recyclerDevices)?.isShown == true }
        // the add card at the list's end, by its label
        val add = activity.findViewById<TextView>(R.id.btnAddDevice)!!
        assertEquals(activity.getString(R.string.add_device), read(add))
        touch(add)
        // The add card leads to device type selection.
        waitFor { nav.currentDestination?.id == R.id.selectDeviceFragment }
    }

    /** B2: answering the marketing-consent prompt "Yes" saves the consent at the account API (and asks only once). */
    @Test
    fun b2_consentYesReachesTheAccountApi() {
        val activity = startSignedIn("consent@example.com").get()
        waitFor { dashboard(activity).currentDestination?.id == R.id.devicesFragment }
        var dialog: androidx.appcompat.app.AlertDialog? = null
        // The assignment inside the lambda keeps the latest AlertDialog, and polling goes on until
        // it is showing.
        waitFor { dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog; dialog?.isShowing == true }
        val yes = dialog!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
        assertEquals(activity.getString(R.string.yes), read(yes))
        touch(yes)
        // Each poll reloads the user from the account API until marketingAccepted reads true.
        waitFor { background { UserRepo.instance.getAuthenticatedUser()?.marketingAccepted } == true }
        // the next start asks no more
        val again = start().get()
        waitFor { dashboard(again).currentDestination?.id == R.id.devicesFragment }
        // Identity with the earlier dialog shows that the second start opened no new dialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() === dialog)
    }

    /** B2: the paired grills stay listed after the app restarts (each start syncs the user again), without a pull. */
    @Test
    fun b2_grillsShownAgainAfterARestart() {
        var activity = startSignedIn("restart@example.com").get()
        waitFor { dashboard(activity).currentDestination?.id == R.id.devicesFragment }
        pairAndPull(activity, "Deck grill", "AA:BB:CC:DD:EE:02", "0000AABBCCDDEE02")
        // twice: the stored grills (memory and database) survive each start's user sync
        repeat(2) {
            // Each pass starts a new activity on the same stored data, without pulling to refresh.
            activity = start().get()
            waitFor { dashboard(activity).currentDestination?.id == R.id.devicesFragment }
            val list = activity.findViewById<RecyclerView>(R.id.recyclerDevices)!!
            // An exact count of two means one grill plus the add card, so the restart sync did not
            // duplicate the grill.
            waitFor { list.isShown && (list.adapter?.itemCount ?: 0) == 2 }
            assertEquals("Deck grill", read(row(list, "Deck grill").findViewById(R.id.txtSmokerName)!!))
            // with its catalogue product: the model line
            assertEquals("Charcoal Grill 24", read(row(list, "Deck grill").findViewById(R.id.txtSmokerDescription)!!))
        }
    }

    /** The Compose node [pick] finds on the activity's screen, once laid out. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun node(activity: MainActivity, pick: (SemanticsNode) -> Boolean): SemanticsNode {
        // found holds the match, because waitFor only reports true or false.
        var found: SemanticsNode? = null
        // On every poll, each Compose root is measured and laid out, then its merged semantics
        // tree is searched. The first root with a matching node wins.
        waitFor { composeRoots(activity.window.decorView).onEach { it.measureAndLayoutForTest() }.firstNotNullOfOrNull { r -> r.semanticsOwner.getAllSemanticsNodes(true).firstOrNull(pick) }.also { found = it } != null }
        return found!!
    }

    /** Touches the Compose node [pick] finds as a finger would (StartTest's touch). */
    private fun touch(activity: MainActivity, pick: (SemanticsNode) -> Boolean) = touch(node(activity, pick))

    /** B2 after A4: an account whose grill is paired signs in on a fresh install; the grill is listed with its catalogue product. */
    @Test
    fun b2_grillsCarryTheirModelAfterSigningIn() {
        StartTest.freshProcess()
        background { StorageRepo.instance.clearCache() }  // a fresh install holds no catalogue yet
        // Signing up through UserRepo creates the account and returns its bearer token for the
        // direct call below.
        val token = runBlocking { UserRepo.instance.signup(UserEntity(login = "fresh@example.com", password = "Secret#123", firstName = "Pat", lastName = "Cook", email = "fresh@example.com")) }
        // The grill is paired straight at the account API's paired-device endpoint, before this
        // install has ever signed in.
        val put = URL(CasServer.start() + "api/v1/paired-device/0000AABBCCDDEE03").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"; put.doOutput = true
        put.setRequestProperty("Authorization", "Bearer $token"); put.setRequestProperty("Content-Type", "application/json")
        put.outputStream.use { it.write("""{"givenName":"Porch grill","model":"C:G:P24:1:D"}""".toByteArray()) }
        // A 201 response means the pairing was created.
        assertEquals(201, put.responseCode)
        val activity = start().get()
        // The test waits until the view model's navigation flag is false before looking for the
        // sign-in control.
        waitFor { activity.viewModel.navigation.value == false }
        // Matches a clickable node when it or one of its direct children has the given text,
        // ignoring case, since a button's label often sits in a child node.
        fun shows(text: String): (SemanticsNode) -> Boolean = { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && (listOf(n) + n.children).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text.equals(text, true) } == true } }
        touch(activity, shows(activity.getString(R.string.signin)))
        for ((tag, value) in listOf("sign_in_email" to "fresh@example.com", "sign_in_password" to "Secret#123"))
            // Each tagged field gets its text through the SetText semantics action, which stands
            // in for typing.
            node(activity) { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        touch(activity) { it.config.getOrNull(SemanticsProperties.TestTag) == "sign_in_button" }
        // inner is polled here instead of calling dashboard, so a timeout skips the diagnostics.
        waitFor(15) { inner(activity)?.currentDestination?.id == R.id.devicesFragment }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerDevices)!!
        waitFor { list.isShown && (list.adapter?.itemCount ?: 0) == 2 }
        // The model line comes from the catalogue even though the cache was cleared, so signing in
        // must have fetched it.
        assertEquals("Charcoal Grill 24", read(row(list, "Porch grill").findViewById(R.id.txtSmokerDescription)!!))
    }

    /** Restarts the signed-in app with a cached brand that asks for app feedback (the catalogue's rateApp shown). */
    private fun startAskingForFeedback(email: String): MainActivity {
        startSignedIn(email).get()
        val prefs = StorageRepo.instance.preferences
        // The first start has to cache a brand before it can be edited.
        waitFor { prefs.getString("brand", "")!!.isNotEmpty() }
        val brand = com.google.gson.JsonParser.parseString(prefs.getString("brand", "")).asJsonObject
        // The cached brand is expected to have a rateApp object; only its visibility is switched
        // on.
        brand.getAsJsonObject("rateApp").addProperty("visibility", true)
        // Saving it with the current time keeps it fresh, so the next start uses it instead of
        // fetching.
        prefs.edit().putString("brand", brand.toString()).putLong("productCacheTime", System.currentTimeMillis()).commit()
        StorageRepo.instance.cachedBrand = null
        val activity = start().get()
        waitFor { dashboard(activity).currentDestination?.id == R.id.devicesFragment }
        return activity
    }

    /** The feedback sheet's Love it button, once the sheet is shown (the app opens it 500 ms after the request). */
    private fun shownSheet(activity: MainActivity): View {
        // Each poll moves the main looper clock forward 100 ms, so the sheet's delayed opening can
        // run.
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); activity.findViewById<View>(R.id.btnLoveIt)?.isShown == true }
        // Another 600 ms of looper time lets any work posted around the opening finish before the
        // button is returned.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        return activity.findViewById(R.id.btnLoveIt)!!
    }

    /** D14: opening Profile asks for feedback (brand rateApp); Love it records it and closes the sheet; a second request shows it again. */
    @Test
    fun d14_feedbackSheetAnsweredThenShownAgain() {
        val activity = startAskingForFeedback("d14@example.com")
        tab(activity, R.id.menuFragment)
        val loveIt = shownSheet(activity) as TextView
        assertEquals(activity.getString(R.string.feedback_title), read(activity.findViewById(R.id.txt_title)!!))
        assertEquals(activity.getString(R.string.feedback_needs_work), read(activity.findViewById(R.id.btnNeedsWork)!!))
        assertEquals(activity.getString(R.string.feedback_love_it), read(loveIt))
        screen(activity.window.decorView, "d14")
        val sheet = activity.findViewById<View>(R.id.bottom_sheet)!!
        touch(loveIt)
        // The recorded flag is stored under the account email followed by "feedbackRecorded".
        waitFor { StorageRepo.instance.preferences.getBoolean("d14@example.comfeedbackRecorded", false) }
        waitFor { sheet.visibility == View.GONE }
        // a second request in the same run shows the sheet again, with one feedback form in it
        tab(activity, R.id.devicesFragment)
        tab(activity, R.id.menuFragment)
        touch(shownSheet(activity))
        // Exactly one FeedbackFragment means the second request reused the form instead of adding
        // another.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is com.mb.android.feedback.FeedbackFragment })
        waitFor { sheet.visibility == View.GONE }
    }

    /** D14 rule: closing the sheet with back records no feedback. */
    @Test
    fun d14_backClosesTheFeedbackSheetWithoutRecording() {
        // The back press has to close the sheet and not leave Profile or the app.
        val activity = startAskingForFeedback("d14b@example.com")
        tab(activity, R.id.menuFragment)
        shownSheet(activity)
        val sheet = activity.findViewById<View>(R.id.bottom_sheet)!!
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { sheet.visibility == View.GONE }
        // Closing the sheet with back must leave the recorded flag at its false default.
        assertTrue(!StorageRepo.instance.preferences.getBoolean("d14b@example.comfeedbackRecorded", false))
    }

    /**
     * A cached brand is used while it is less than a week old; an older one is fetched again from
     * the catalogue.
     */
    @Test
    fun i12_brandCacheKeptForAWeekThenRefetched() {
        var activity = startSignedIn("i12@example.com").get()
        val prefs = StorageRepo.instance.preferences
        // The first fetch has to finish before the cache is rewritten, or it could overwrite the
        // edit.
        waitFor { System.currentTimeMillis() - prefs.getLong("productCacheTime", 0L) < 60_000 && prefs.getString("brand", "")!!.isNotEmpty() }
        // a day-old cached brand without the Recipes tab is used as it is
        val day = 24 * 3600 * 1000L
        val cached = """{"navigationTabs":{"devices":true,"recipes":false,"profile":true}}"""
        // A timestamp one day old falls inside the week, so this brand with Recipes off should be
        // used as stored.
        prefs.edit().putString("brand", cached).putLong("productCacheTime", System.currentTimeMillis() - day).commit()
        StorageRepo.instance.cachedBrand = null
        activity = start().get()
        dashboard(activity)
        var bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // The Recipes item disappears only if the stored brand was used.
        waitFor { bar.menu.findItem(R.id.recipesFragment) == null }
        // eight days old: fetched again from the catalogue API
        prefs.edit().putString("brand", cached).putLong("productCacheTime", System.currentTimeMillis() - 8 * day).commit()
        StorageRepo.instance.cachedBrand = null
        activity = start().get()
        dashboard(activity)
        // A productCacheTime rewritten within the last minute shows the brand was fetched again.
        waitFor { System.currentTimeMillis() - prefs.getLong("productCacheTime", 0L) < 60_000 }
        bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        assertNotNull(bar.menu.findItem(R.id.recipesFragment))
        // The refetched brand from the catalogue has Recipes enabled, replacing the edited one.
        assertTrue(prefs.getString("brand", "")!!.contains("\"recipes\":true"))
    }
}

package com.mb.android.dashboard

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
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
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardJobsTest {

    /** Runs [block] off the main thread (the account token is answered through the main looper) while idling it. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> background(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor(15) { job.isCompleted }
        return runBlocking { job.await() }
    }

    private fun dashboard(activity: MainActivity): NavController {
        try { waitFor(15) { inner(activity) != null } } catch (e: AssertionError) {
            val outer = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as? NavHostFragment)?.navController
            println("[diag] outer=" + outer?.currentDestination + " frags=" + activity.supportFragmentManager.fragments + " child=" + outer?.let { (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).childFragmentManager.fragments })
            screen(activity.window.decorView, "diag"); throw e
        }
        return inner(activity)!!
    }

    private fun inner(activity: MainActivity): NavController? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as? NavHostFragment
        val dash = host?.childFragmentManager?.primaryNavigationFragment as? DashboardFragment ?: return null
        return (dash.childFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController
    }


    @Test
    fun b1_tabsSwitchAndFeedbackSheetOpens() {
        val activity = startSignedIn("b1@example.com").get()
        val nav = dashboard(activity)
        waitFor { nav.currentDestination?.id == R.id.devicesFragment }
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        bar.findViewById<View>(R.id.recipesFragment)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.recipesFragment }
        bar.findViewById<View>(R.id.menuFragment)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.menuFragment }
        activity.supportFragmentManager.setFragmentResult("openFeedbackSheet", Bundle())
        waitFor { activity.supportFragmentManager.findFragmentByTag("FeedbackFragment") != null }
        screen(activity.window.decorView, "b1")
    }

    @Test
    fun b2_devicesListRefreshOpenAndAdd() {
        val activity = startSignedIn("b2@example.com").get()
        val nav = dashboard(activity)
        waitFor { nav.currentDestination?.id == R.id.devicesFragment }
        background {
            UserRepo.instance.createOrUpdateDevice(SmokerDevice().apply {
                name = "Patio grill"
                model = com.mb.domain.entities.device.internalElements.DeviceModel.GRILL_560
                updateCommunicationCapability(BluetoothCommunicationCapability(address = "AA:BB:CC:DD:EE:01", macAddress = "0000AABBCCDDEE01"))
            })
        }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)!!
        swipe.isRefreshing = true
        // pull to refresh: the listener the fragment set
        val listenerField = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listenerField.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerDevices)!!
        waitFor { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) >= 2 }
        val texts = screen(activity.window.decorView, "b2")
        assertTrue(texts.toString(), texts.any { it.contains("Patio grill") })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { nav.currentDestination?.id == R.id.remoteFragment }
        nav.popBackStack()
        idle()
        activity.findViewById<View>(R.id.btnAddDeviceTop)!!.performClick()
        waitFor { nav.currentDestination?.id == R.id.selectDeviceFragment }
    }

    @Test
    fun d14_feedbackSheetLoveItRecordsFeedbackAndCloses() {
        val activity = startSignedIn("d14@example.com").get()
        val nav = dashboard(activity)
        waitFor { nav.currentDestination?.id == R.id.devicesFragment }
        activity.supportFragmentManager.setFragmentResult("openFeedbackSheet", Bundle())
        waitFor { activity.findViewById<View>(R.id.btnLoveIt) != null }
        val sheet = activity.findViewById<View>(R.id.bottom_sheet)!!
        activity.findViewById<View>(R.id.btnLoveIt)!!.performClick()
        val prefs = StorageRepo.instance.preferences
        waitFor { prefs.getBoolean("d14@example.comfeedbackRecorded", false) || prefs.all.any { it.key.endsWith("feedbackRecorded") && it.value == true } }
        waitFor { sheet.visibility == View.GONE }
    }

    /** D14 rule: closing the sheet with back records no feedback. */
    @Test
    fun d14_backClosesTheFeedbackSheetWithoutRecording() {
        val activity = startSignedIn("d14b@example.com").get()
        val nav = dashboard(activity)
        waitFor { nav.currentDestination?.id == R.id.devicesFragment }
        activity.supportFragmentManager.setFragmentResult("openFeedbackSheet", Bundle())
        waitFor { activity.findViewById<View>(R.id.btnLoveIt)?.isShown == true }
        val sheet = activity.findViewById<View>(R.id.bottom_sheet)!!
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { sheet.visibility == View.GONE }
        assertTrue(!StorageRepo.instance.preferences.getBoolean("d14b@example.comfeedbackRecorded", false))
    }

    @Test
    fun i12_brandCacheKeptForAWeekThenRefetched() {
        var activity = startSignedIn("i12@example.com").get()
        val prefs = StorageRepo.instance.preferences
        waitFor { System.currentTimeMillis() - prefs.getLong("productCacheTime", 0L) < 60_000 && prefs.getString("brand", "")!!.isNotEmpty() }
        // a day-old cached brand without the Recipes tab is used as it is
        val day = 24 * 3600 * 1000L
        val cached = """{"navigationTabs":{"devices":true,"recipes":false,"profile":true}}"""
        prefs.edit().putString("brand", cached).putLong("productCacheTime", System.currentTimeMillis() - day).commit()
        StorageRepo.instance.cachedBrand = null
        activity = start().get()
        dashboard(activity)
        var bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        waitFor { bar.menu.findItem(R.id.recipesFragment) == null }
        // eight days old: fetched again from the catalogue API
        prefs.edit().putString("brand", cached).putLong("productCacheTime", System.currentTimeMillis() - 8 * day).commit()
        StorageRepo.instance.cachedBrand = null
        activity = start().get()
        dashboard(activity)
        waitFor { System.currentTimeMillis() - prefs.getLong("productCacheTime", 0L) < 60_000 }
        bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        assertNotNull(bar.menu.findItem(R.id.recipesFragment))
        assertTrue(prefs.getString("brand", "")!!.contains("\"recipes\":true"))
    }
}

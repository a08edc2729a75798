package com.mb.android.remote

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amazonaws.mobileconnectors.iot.ShadowBroker
import com.mb.android.MainActivity
import com.mb.android.R
import com.mb.android.deviceSettings.AboutDeviceFragment
import com.mb.android.deviceSettings.DeviceSettingsFragment
import com.mb.android.StartTest
import com.mb.android.StartTest.Companion.waitFor
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.mb.android.StartTest.Companion.idle
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.SmokerDevice
import org.junit.Test
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteJobsTest {
    // a grill is paired to one account: each test pairs its own (the account stand-in lives for the whole JVM)
    private val mac = "0000A1B2C3D4E5%02X".format(run + 1)
    private val thing = mac.substring(4).lowercase()
    private val address = mac.substring(4).chunked(2).joinToString(":")
    private val grill = """{"mac":"$mac","pwrOn":true,"fah":true,"engaged":true,"doorOpn":false,"mainTemp":150,
        "ssid":"Home","RSSI":-50,"heat":{"t2":{"heating":true,"trgt":225}},
        "probes":{"p1":{"temp":100,"trgt":165}},"timers":{"dwn":{"paused":false,"current":3600,"trgt":3600}},"errors":[]}"""

    @After
    fun tearDown() {
        ShadowBroker.reset()
        com.mb.data.repositories.StorageRepo.instance.cachedBrand = null  // the brand is read again (a test may have it ask for feedback)
    }

    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    /** Signs in, pairs the grill with the account and opens it from the devices tab (the brand asking for feedback, if so). */
    private fun openGrill(reported: String = grill, askForFeedback: Boolean = false): MainActivity {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val email = "remote${++run}@example.com"  // the account stand-in lives for the whole JVM
        controller = StartTest.startSignedIn(email)
        val activity = controller.get()
        org.robolectric.Shadows.shadowOf(activity.application).grantPermissions("android.permission.POST_NOTIFICATIONS")
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-android-id")
        ShadowBroker.addGrill(thing, reported)
        val token = http("POST", "api/v1/auth/login", """{"login":"$email","password":"Secret#123"}""", null)
            .let { JsonParser.parseString(it).asJsonObject["token"].asString }
        http("PUT", "api/v1/paired-device/$mac", """{"macAddress":"$mac","model":"C:G:P24:1:D","givenName":"Patio Grill"}""", token)
        val nav = activity.findNavController(R.id.nav_host_fragment_activity_main)
        waitFor { nav.currentDestination?.id == R.id.fragment_dashboard && activity.findViewById<View>(R.id.swipeContainer) != null }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerDevices)!!
        waitFor { list.isShown && list.childCount > 1 }
        val storage = com.mb.data.repositories.StorageRepo.instance
        if (askForFeedback) { waitFor { storage.cachedBrand != null }; storage.cachedBrand = storage.cachedBrand!!.copy(rateApp = com.mb.domain.entities.products.RateAppEntity(true, 0, 0)) }
        StartTest.touch(list.getChildAt(0))
        waitFor { current(activity) is RemoteFragment && current(activity)!!.view != null }
        return activity
    }

    /** Like waitFor, but the main looper's clock moves on with the wall clock, so the app's delayed posts run. */
    private fun until(seconds: Int = 15, done: () -> Boolean) {
        repeat(seconds * 20) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** The fragment on top: the dashboard's inner destination, or the activity's. */
    private fun current(activity: MainActivity): androidx.fragment.app.Fragment? {
        val outer = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as androidx.navigation.fragment.NavHostFragment
        val top = outer.childFragmentManager.primaryNavigationFragment
        val inner = top?.childFragmentManager?.fragments?.firstOrNull { it is androidx.navigation.fragment.NavHostFragment } as androidx.navigation.fragment.NavHostFragment?
        return inner?.childFragmentManager?.primaryNavigationFragment ?: top
    }

    private fun http(method: String, path: String, body: String, token: String?): String {
        val c = URL(System.getProperty("cas.url") + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    private fun texts(activity: MainActivity) = StartTest.screen(activity.window.decorView, "remote")

    @Test
    fun d1_openGrillShowsLiveState() {
        val activity = openGrill()
        // grill temperature and its target, meat probe 1 with its target, from the shadow
        until { texts(activity).containsAll(listOf("150", "225", "100", "Target 165°")) }
        StartTest.screen(activity.window.decorView, "remote-d1")
        val remote = (current(activity) as RemoteFragment).binding
        assertEquals("150", StartTest.read(remote.subtitleText))
        assertEquals("225", StartTest.read(remote.captionText))
        assertEquals("1:00", StartTest.read(remote.durationText))
        StartTest.onScreen(remote.toolbar.rightContainer)
        val probe = remote.rightProbeView
        StartTest.scrollTo(probe)
        assertEquals("100", StartTest.read(probe.findViewById<android.widget.TextView>(R.id.probe_display_temp)!!))
        assertEquals("Target 165°", StartTest.read(probe.findViewById<android.widget.TextView>(R.id.probe_display_status)!!))
        for (control in listOf(remote.actionRow, remote.badgeIcon)) { StartTest.scrollTo(control); StartTest.onScreen(control) }
        StartTest.screen(activity.window.decorView, "remote-d1-scrolled")
    }

    @Test
    fun d2_setGrillTemperature() {
        val activity = openGrill()
        until { texts(activity).contains("225") }
        setHigherTemperature(activity)
    }

    /** Touches the grill's temperature, picks three steps up from its target of 225 and confirms: the grill's new target shows. */
    private fun setHigherTemperature(activity: MainActivity) {
        StartTest.touch(activity.findViewById<View>(R.id.rightContainer)!!)
        until { (current(activity) as? RemoteSetTempFragment)?.binding != null }
        val sheet = current(activity) as RemoteSetTempFragment
        val picker = sheet.binding!!.remoteTempPicker
        until { picker.middleIndex != null }
        val first = picker.middleIndex!!
        assertEquals(225, (picker.adapter as TemperaturePickerAdapter).temperatures[first - 2])  // opens on the grill's target
        // the user scrolls the picker three steps up the scale, then confirms
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)!!
        list.smoothScrollBy(0, list.getChildAt(0).height * 3)
        until { picker.middleIndex != first && list.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        val chosen = (picker.adapter as TemperaturePickerAdapter).temperatures[picker.middleIndex!! - 2]
        StartTest.screen(activity.window.decorView, "remote-set-temp")
        StartTest.touch(sheet.binding!!.remoteSetTempBtnConfirm)
        until { current(activity) is RemoteFragment && texts(activity).contains(chosen.toString()) }
        assertEquals(chosen.toString(), StartTest.read((current(activity) as RemoteFragment).binding.captionText))
        assertTrue(chosen > 225)
    }

    /** I4 with D2, D12, E6: a grill alert tapped on the devices list opens the grill's remote, whose set temperature, settings and About device work; Back returns as from the tabs. */
    @Test
    fun i4_grillAlertOpensARemoteWhoseControlsWork() {
        val activity = openGrill()
        activity.onBackPressedDispatcher.onBackPressed()
        until { activity.findViewById<View>(R.id.recyclerDevices)?.isShown == true }
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra("link", "app://remote?macAddress=${mac.substring(4)}"))
        val nav = activity.findNavController(R.id.nav_host_fragment_activity_main)
        until { nav.currentDestination?.id == R.id.remoteControlFragment && texts(activity).contains("225") }
        setHigherTemperature(activity)
        StartTest.touch((current(activity) as RemoteFragment).binding.toolbar.rightContainer)
        until { current(activity) is DeviceSettingsFragment }
        assertEquals(address, current(activity)!!.requireArguments().getString("address"))
        val about = (current(activity) as DeviceSettingsFragment).binding!!.bluetoothStatus
        until { shown(about) }
        StartTest.touch(about)
        until { current(activity) is AboutDeviceFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        until { current(activity) is DeviceSettingsFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        until { nav.currentDestination?.id == R.id.remoteControlFragment && current(activity) is RemoteFragment }
    }

    @Test
    fun d5_setCookTimer() {
        val activity = openGrill()
        until { texts(activity).contains("1:00") }
        StartTest.touch((current(activity) as RemoteFragment).binding.infoPanel)
        until { (current(activity) as? RemoteSetTimeFragment)?.binding != null }
        val sheet = (current(activity) as RemoteSetTimeFragment).binding!!
        assertEquals(1, sheet.remoteHourPicker.value)
        sheet.remoteHourPicker.value = 2
        sheet.remoteMinutePicker.value = 15
        StartTest.screen(activity.window.decorView, "remote-set-time")
        StartTest.touch(sheet.remoteSetTimeBtnConfirm)
        until { current(activity) is RemoteFragment && texts(activity).contains("2:15") }
        assertEquals("2:15", StartTest.read((current(activity) as RemoteFragment).binding.durationText))
    }

    @Test
    fun d6_powerOffAfterConfirming() {
        val activity = openGrill(askForFeedback = true)
        until { texts(activity).contains("225") }
        // the brand asks for feedback once the grill connects: an answer closes the sheet
        val remote = current(activity) as RemoteFragment
        fun feedback() = remote.childFragmentManager.findFragmentByTag("FeedbackFragment")?.view?.takeIf { shown(it) }
        until { feedback() != null }
        val asked = feedback()!!
        StartTest.screen(activity.window.decorView, "remote-feedback")
        StartTest.touch(asked.findViewById<View>(R.id.btnLoveIt)!!)
        until { feedback() == null }
        StartTest.scrollAndTouch(remote.binding.actionRow)
        when (val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> StartTest.touch(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
            is android.app.AlertDialog -> StartTest.touch(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        }
        until { (DeviceRepo.instance.getConnectedDevice() as SmokerDevice?)?.powerControl == Control.Off }
        until { !texts(activity).contains("225") }
        // asked again after the power off, in place of the first sheet: Back closes it
        until { feedback().let { it != null && it !== asked } }
        assertEquals(1, remote.childFragmentManager.fragments.count { it is com.mb.android.feedback.FeedbackFragment })
        activity.onBackPressedDispatcher.onBackPressed()
        until { feedback() == null }
    }

    /** On a dense screen the grill's target and the timer are drawn at their sizes (density counted once). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")
    fun d1_liveStateTextSizesOnADenseScreen() {
        val activity = openGrill()
        until { texts(activity).containsAll(listOf("225", "1:00")) }
        val remote = (current(activity) as RemoteFragment).binding
        val size = activity.resources.getDimension(R.dimen.size_tempDefault)
        assertEquals("225", StartTest.read(remote.captionText))
        assertEquals(size, remote.captionText.textSize, 0.5f)
        assertEquals(size, remote.durationText.textSize, 0.5f)
    }

    @Test
    fun d11_opensThisGrillsCookHistory() {
        val activity = openGrill()
        until { texts(activity).contains("225") }
        StartTest.scrollAndTouch((current(activity) as RemoteFragment).binding.badgeIcon)
        until { current(activity) is com.mb.android.sessionGraph.ViewSessionsFragment }
        assertEquals(address, current(activity)!!.requireArguments().getString("macAddress"))
    }

    /** F2, live: the cook in progress opens from this grill's history, and its graph reads the grill's temperature from the shadow. */
    @Test
    fun f2_liveSessionGraphFollowsTheGrill() {
        standin.cas.CasServer.recordSnapshot(mac, grill.replace("\"mainTemp\":150", "\"mainTemp\":120"))  // the session so far (no end: active)
        val activity = openGrill()
        until { texts(activity).contains("225") }
        StartTest.scrollAndTouch((current(activity) as RemoteFragment).binding.badgeIcon)
        until { current(activity) is com.mb.android.sessionGraph.ViewSessionsFragment }
        fun items() = StartTest.composeRoots(activity.window.decorView)
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .filter { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.TestTag)?.startsWith("session_item_") == true }
        until { items().size == 1 }
        // the user touches the cook in progress in the list
        StartTest.touch(items().single())
        var graph: com.mb.android.sessionGraph.SessionGraphFragment? = null
        until { graph = current(activity) as? com.mb.android.sessionGraph.SessionGraphFragment; graph?.view != null && graph!!.binding.chart.data != null }
        // the session so far says 120; the grill reports 150 and heats on towards 225, reporting as it goes
        // (the graph may first draw the session's 120 over the grill's first report: the next report mends it)
        try { until { ShadowBroker.tick(); graph!!.binding.currentTemp.text.toString().removeSuffix("°").toIntOrNull() in 150..225 } }
        catch (e: AssertionError) { throw AssertionError("graph shows " + graph!!.binding.currentTemp.text) }
        StartTest.read(graph!!.binding.currentTemp)
        StartTest.onScreen(graph!!.binding.chart)
        StartTest.screen(activity.window.decorView, "remote-f2-graph")
    }

    @Test
    fun d12_opensDeviceSettings() {
        val activity = openGrill()
        until { texts(activity).contains("225") }
        StartTest.touch((current(activity) as RemoteFragment).binding.toolbar.rightContainer)
        until { current(activity) is DeviceSettingsFragment }
        // the phone's Back key returns to the remote, then to the devices list; there it closes the app
        activity.onBackPressedDispatcher.onBackPressed()
        until { current(activity) is RemoteFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        until { activity.findViewById<View>(R.id.recyclerDevices)?.isShown == true }
        assertTrue(!activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** A Celsius grill whose scale starts at 0: swiped away and back, the first row reads 0, not a recycled row's number. */
    @Test
    fun d2_pickerRowOfZeroReadsZeroAfterRecycling() {
        val activity = openGrill(grill.replace("\"fah\":true", "\"fah\":false").replace("\"trgt\":225}", "\"trgt\":225,\"min\":0}"))
        until { texts(activity).contains("225") && (current(activity) as RemoteFragment).smokerState?.temperatureRange != null }
        StartTest.touch(activity.findViewById<View>(R.id.rightContainer)!!)
        until { (current(activity) as? RemoteSetTempFragment)?.binding?.remoteTempPicker?.middleIndex != null }
        val picker = (current(activity) as RemoteSetTempFragment).binding!!.remoteTempPicker
        assertEquals(0, (picker.adapter as TemperaturePickerAdapter).temperatures[0])
        // the picker opens on 225; the user swipes up to the top of the scale, past rows that are recycled
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)!!
        list.smoothScrollBy(0, -list.getChildAt(0).height * 60)
        until { list.scrollState == RecyclerView.SCROLL_STATE_IDLE && list.findViewHolderForAdapterPosition(2) != null }
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.widget.TextView>(R.id.txtTemperature)!!
        assertEquals("0", StartTest.read(row))
    }

    @Test
    fun setTempFirstMessageWhileTheGrillHasNoTarget() {
        val activity = openGrill(grill.replace("\"trgt\":225", "\"trgt\":0"))
        until { texts(activity).contains("150") && (current(activity) as RemoteFragment).smokerState?.temperatureRange != null }
        StartTest.touch(activity.findViewById<View>(R.id.rightContainer)!!)
        // the product's message, not the picker (the dashboard's own e-mail question may show as well)
        val message = "Start the grill at its control panel first, then set its temperature here."
        fun shown() = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
            .mapNotNull { it.findViewById<android.widget.TextView>(android.R.id.message) }.firstOrNull { it.text.toString() == message }
        until { shown() != null }
        assertEquals(message, StartTest.read(shown()!!))
        assertTrue(current(activity) is RemoteFragment)
    }

    @Test
    fun d4_meatProbeTargetFromPresets() {
        val activity = openGrill()
        until { texts(activity).contains("Target 165°") }
        StartTest.scrollAndTouch((current(activity) as RemoteFragment).binding.rightProbeView)
        until { (current(activity) as? RemoteSetTempFragment)?.binding?.probePicker?.middleIndex != null }
        val sheet = (current(activity) as RemoteSetTempFragment).binding!!
        // protein, then cut, then doneness: each confirmed as it is centred
        StartTest.touch(sheet.remoteSetTempBtnConfirm)
        until { sheet.probeCutPicker.middleIndex != null }
        StartTest.touch(sheet.remoteSetTempBtnConfirm)
        until { sheet.probeCookPicker.middleIndex != null }
        // the pickers slide over one another after 200 ms: then only the doneness picker shows (Robolectric's drawing
        // time stands still, so the PNG may still draw the outgoing picker where its slide began)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        StartTest.screen(activity.window.decorView, "remote-probe-doneness")
        StartTest.onScreen(sheet.probeCookPicker)
        assertTrue(!sheet.containerProbeProtein.isShown && !sheet.containerProbeCut.isShown)
        assertTrue(sheet.txtSelection.text.contains(" - "))
        val cook = (sheet.probeCookPicker.adapter as CookPickerAdapter).cooks[sheet.probeCookPicker.middleIndex!! - 4]
        val row = sheet.probeCookPicker.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(sheet.probeCookPicker.middleIndex!!)!!.itemView
        // the centred doneness row reads its name and temperature, each a full line high
        assertEquals("${cook.name} ${cook.temperature}", listOf(R.id.txtCookItem, R.id.txtCookTemperature).joinToString(" ") {
            row.findViewById<android.widget.TextView>(it)!!.let { text -> assertTrue(text.height >= text.lineHeight); StartTest.read(text) } })
        StartTest.touch(sheet.remoteSetTempBtnConfirm)
        until { current(activity) is RemoteFragment && texts(activity).contains("Target ${cook.temperature}°") }
        val probe = (current(activity) as RemoteFragment).binding.rightProbeView
        StartTest.scrollTo(probe)
        assertEquals("Target ${cook.temperature}°", StartTest.read(probe.findViewById<android.widget.TextView>(R.id.probe_display_status)!!))
    }

    @Test
    fun d3_griddleModeRange() {
        val griddle = grill.replace("\"errors\":[]", "\"errors\":[],\"accs\":{\"mode\":4},\"notifications\":{\"high_temp\":0,\"low_temp\":0}")
        val activity = openGrill(griddle)
        until { texts(activity).contains("350-400") }  // griddle mid range, °F
        StartTest.touch(activity.findViewById<View>(R.id.rightContainer)!!)
        until { (current(activity) as? RemoteSetTempFragment)?.binding?.remoteGriddlePicker?.middleIndex != null }
        val picker = (current(activity) as RemoteSetTempFragment).binding!!.remoteGriddlePicker
        val first = picker.middleIndex!!
        assertEquals(com.mb.domain.entities.device.internalElements.AccessoryMode.GriddleMidRange,
            ((picker.adapter as AccessoryModeAdapter).modes[first - 4] as picker.TempPickerItem.GriddleRangeItem).rangeModel)  // opens on the grill's mode
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)!!
        list.smoothScrollBy(0, list.getChildAt(1).height)
        until { picker.middleIndex == first + 1 && list.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        StartTest.touch((current(activity) as RemoteSetTempFragment).binding!!.remoteSetTempBtnConfirm)
        until { current(activity) is RemoteFragment && texts(activity).contains("400-500") }  // high range
        assertEquals("400-500", StartTest.read((current(activity) as RemoteFragment).binding.captionText))
    }

    @Test
    fun d3_griddleModeWithoutNotifications() {
        // a griddle that reports no notification thresholds: its state is still read
        val activity = openGrill(grill.replace("\"errors\":[]", "\"errors\":[],\"accs\":{\"mode\":4}"))
        until { texts(activity).contains("350-400") }  // griddle mid range, °F
    }

    @Test
    fun d8_errorSheetOpensItsHelpPage() {
        val activity = openGrill(grill.replace("\"errors\":[]", "\"errors\":[1]"))
        until { texts(activity).any { it.startsWith("Check the food probe.") } }
        val remote = current(activity) as RemoteFragment
        StartTest.touch(remote.binding.rootLayout)
        until { remote.childFragmentManager.findFragmentByTag("ErrorInfoFragment")?.view != null }
        val sheet = remote.childFragmentManager.findFragmentByTag("ErrorInfoFragment")!!
        val help = sheet.requireView().findViewById<View>(2131361962)!!  // right button: the help page
        until { shown(help) }
        StartTest.screen(activity.window.decorView, "remote-error-sheet")
        StartTest.touch(help)
        until { current(activity) is com.mb.android.webView.WebViewFragment }
        assertEquals("https://support.grillvendor.example/errors/1", current(activity)!!.requireArguments().getString("url"))
    }

    @Test
    fun d13_firmwarePromptOncePerSession() {
        val activity = openGrill(grill.replace("\"errors\":[]", "\"errors\":[],\"update\":2"))
        val remote = current(activity) as RemoteFragment
        until { remote.childFragmentManager.findFragmentByTag("UpdateAvailableFragment")?.view?.let { shown(it) } == true }
        StartTest.screen(activity.window.decorView, "remote-firmware-sheet")
        assertTrue(com.mb.data.repositories.StorageRepo.instance.preferences.getBoolean("updateFirmwareSessionCheck", false))
    }

    @Test
    fun d9_celebrationSheetFromPushDeepLink() {
        val activity = openGrill()
        until { texts(activity).contains("225") }
        // the tap on a "temperature reached" push
        fun push() = controller.newIntent(Intent(activity, MainActivity::class.java)
            .putExtra("link", "masterbuilt://remote?destination=mainTemp&macAddress=${mac.substring(4)}&temp=225&units=F"))
        push()
        until { sheet(activity.supportFragmentManager, "TempReachedCelebrationFragment") != null }
        val celebration = sheet(activity.supportFragmentManager, "TempReachedCelebrationFragment")!!
        assertEquals(225, celebration.requireArguments().getInt("tempArgs"))
        until { celebration.view?.let { shown(it) } == true }
        StartTest.screen(activity.window.decorView, "remote-celebration")
        // its close button puts the sheet away
        StartTest.touch(celebration.requireView().findViewById<View>(R.id.y)!!)
        until { !shown(celebration.requireView()) }
        // a second push: its sheet takes the place of the first (one close button), and closes the same way
        push()
        until { sheet(activity.supportFragmentManager, "TempReachedCelebrationFragment").let { it !== celebration && it?.view?.let { v -> shown(v) } == true } }
        val second = sheet(activity.supportFragmentManager, "TempReachedCelebrationFragment")!!
        assertEquals(1, second.parentFragmentManager.fragments.count { it is TempReachedCelebrationFragment })
        StartTest.touch(second.requireView().findViewById<View>(R.id.y)!!)
        until { !shown(second.requireView()) }
    }

    /** A sheet's view is drawn over the remote: shown, sized, inside the window. */
    private fun shown(view: View) = try { StartTest.onScreen(view); true } catch (e: AssertionError) { false }

    private fun sheet(fm: androidx.fragment.app.FragmentManager, tag: String): androidx.fragment.app.Fragment? =
        fm.findFragmentByTag(tag) ?: fm.fragments.firstNotNullOfOrNull { sheet(it.childFragmentManager, tag) }

    /** The remote's "lost connection" dialog (try again / cancel), while it shows. */
    private fun connectionErrorDialog(activity: MainActivity) =
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf {
            it.isShowing && StartTest.screen(it.window!!.decorView, "remote-error").contains(activity.getString(R.string.lost_connection_message))
        }

    @Test
    fun d7_reconnectAfterConnectionError() {
        ShadowBroker.setReachable(false)  // the cloud can't be reached from the phone
        val activity = openGrill()
        until { connectionErrorDialog(activity) != null }
        assertTrue(!texts(activity).contains("225"))
        ShadowBroker.setReachable(true)
        StartTest.touch(connectionErrorDialog(activity)!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        until { texts(activity).contains("225") }
    }

    @Test
    fun i5_networkLossPostsConnectionLostAndItsReturnReconnects() {
        val activity = openGrill()
        val monitor = com.google.android.gms.measurement.internal.AppContext.networkMonitor()
        val network = org.robolectric.shadows.ShadowNetwork.newInstance(1)
        monitor.networkCallback.onAvailable(network)
        until { texts(activity).contains("225") }
        // the phone drops off its network: the cloud connection goes, then the system reports the loss
        ShadowBroker.setReachable(false)
        monitor.networkCallback.onLost(network)
        val notifications = org.robolectric.Shadows.shadowOf(activity.getSystemService(android.app.NotificationManager::class.java))
        until { notifications.getNotification(1011) != null }
        ShadowBroker.setReachable(true)
        monitor.networkCallback.onAvailable(network)
        until { notifications.getNotification(1011) == null && texts(activity).contains("225") }
    }

    @Test
    fun d1_offlineTheRemoteShowsTheGrillsSavedState() {
        val activity = openGrill()
        val monitor = com.google.android.gms.measurement.internal.AppContext.networkMonitor()
        val network = org.robolectric.shadows.ShadowNetwork.newInstance(1)
        monitor.networkCallback.onAvailable(network)
        ShadowBroker.tick()  // the grill heats on: 155 °F reaches the app through the shadow, and is saved
        until { texts(activity).contains("155") }
        ShadowBroker.setReachable(false)
        monitor.networkCallback.onLost(network)  // the app lets go of the grill and forgets its live state
        until { (DeviceRepo.instance.getConnectedDevice() as SmokerDevice).meatProbes.isEmpty() }
        // opened again while offline: the state saved from the last shadow message, and the connection error
        (current(activity) as RemoteFragment).findNavController().navigateUp()
        until { current(activity) !is RemoteFragment }
        StartTest.touch(activity.findViewById<RecyclerView>(R.id.recyclerDevices)!!.getChildAt(0))
        until { current(activity) is RemoteFragment && texts(activity).containsAll(listOf("155", "225", "Target 165°")) }
        until { connectionErrorDialog(activity) != null }
    }

    @Test
    fun i6_backgroundDropsTheGrillsSubscriptionForegroundRestoresIt() {
        val activity = openGrill()
        val network = org.robolectric.shadows.ShadowNetwork.newInstance(1)
        // the system reports the network to the app's monitor (one per process: registered by the first start)
        com.google.android.gms.measurement.internal.AppContext.networkMonitor().networkCallback.onAvailable(network)
        until { texts(activity).contains("150") }
        controller.pause().stop()
        until { DeviceRepo.instance.getConnectionState() == DeviceConnectionState.DISCONNECTED }
        repeat(5) { ShadowBroker.tick() }  // the grill heats on (5 °F a second) while the app is away
        controller.start().resume()
        until { texts(activity).contains("175") }
    }

    @Test
    fun doorOpenBlocksTemperatureTimerAndPowerOff() {
        val activity = openGrill(grill.replace("\"doorOpn\":false", "\"doorOpn\":true"))
        until { texts(activity).contains("225") }
        val remote = current(activity) as RemoteFragment
        for (control in listOf<View>(activity.findViewById<View>(R.id.rightContainer)!!, remote.binding.infoPanel, remote.binding.actionRow)) {
            StartTest.scrollAndTouch(control)
            // the open-door notice (OK only) instead of the picker sheets or the power-off confirmation
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals(View.GONE, dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).visibility)
            dialog.dismiss()
            assertTrue(current(activity) === remote)
        }
    }

    companion object {
        var run = 0
    }
}

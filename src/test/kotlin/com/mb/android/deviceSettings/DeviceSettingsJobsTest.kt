/*
 * Drives the grill settings screen end to end under Robolectric. openSettings registers a grill
 * with ShadowBroker, signs in through StartTest, pairs the grill with the account server from
 * CasServer, then walks the devices list, the remote and the settings screen. Each test then
 * checks views, stored preferences or server responses. The companion holds state that every test
 * shares: run numbers each call so that EMAIL and MAC are new per test, and act and address are
 * set by openSettings and read later by waitFor, e4 and e6. Time moves only through waitFor and
 * idle, and tearDown closes the cloud link and resets ShadowBroker after each test.
 */
package com.mb.android.deviceSettings

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobileconnectors.iot.ShadowBroker
import com.mb.android.MainActivity
import com.mb.android.R
import com.mb.android.StartTest
import com.mb.android.StartTest.Companion.idle
import com.mb.android.StartTest.Companion.onScreen
import com.mb.android.StartTest.Companion.read
import com.mb.android.StartTest.Companion.screen
import com.mb.android.StartTest.Companion.scrollAndTouch
import com.mb.android.StartTest.Companion.scrollTo
import com.mb.android.StartTest.Companion.touch
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.cas.CasServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * Every test starts from openSettings and depends on the companion's mutable fields that it sets,
 * so those fields describe only the test that is running.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceSettingsJobsTest {
    /** This test's cloud connection ends with it (the repository outlives the test), not in the next test's start. */
    @org.junit.After
    fun tearDown() {
        // The disconnect runs first and idle lets its main-looper work finish before ShadowBroker
        // is reset underneath it.
        com.mb.data.repositories.DeviceRepo.instance.disconnectFromAWS()
        idle()
        ShadowBroker.reset()
    }

    @Test
    fun e1ShowsGrillInfo() {
        // With the defaults the grill is off, reports update state 0 and has automatic updates on.
        val (activity, settings) = openSettings()
        val b = settings.binding!!
        // These three values come only from the shadow document written in openSettings (RSSI -55,
        // vers 1.0.3, ssid Backyard), so once they show, the cloud state has reached every row.
        waitFor(15) { b.settingsWifiValue.text.toString() == "-55 dBm" && b.firmwareUpdates.label == "1.0.3" && b.bluetoothStatus.endValue == "Backyard" }
        screen(activity.window.decorView, "settings-e1")
        // The name is the givenName that openSettings PUT to the account server, and the text
        // under it is this test's MAC.
        assertEquals("Patio Grill", read(b.deviceNameLayout.editText!!))
        assertEquals(MAC, read(b.deviceNameText))
        // each row with its label, and its value or switch
        for ((row, label) in listOf(b.firmwareUpdates to "1.0.3", b.autoUpdate to "Automatic updates", b.temperatureUnit to "Temperature unit", b.bluetoothStatus to "Wi-Fi network")) {
            scrollTo(row)
            assertEquals(label, read(row.requireViewById<TextView>(R.id.txtLabel)))
        }
        // Update state 0 in the shadow makes the firmware row read as up to date.
        assertEquals(activity.getString(R.string.latest_update), read(b.firmwareUpdates.endText))
        assertEquals("Backyard", read(b.bluetoothStatus.endText))
        onScreen(b.autoUpdate.requireViewById<View>(R.id.settings_switch))
        // The shadow reports fah true, so the unit switch stays unchecked and its thumb shows °F.
        assertEquals("°F", unit(b.temperatureUnit.squareEndSwitch))
        scrollTo(b.settingsWifiValue)
        // A reading of -55 dBm is rated Strong.
        assertEquals("Strong", read(b.settingsWifiLabel))
        assertEquals("-55 dBm", read(b.settingsWifiValue))
        scrollTo(b.support)
        // This is the same row that e7 uses to unpair the grill.
        assertEquals("Remove device", read(b.support))
    }

    @Test
    fun e2RenamesGrillAndRefusesEmptyName() {
        val (activity, settings) = openSettings()
        val field = settings.binding!!.deviceNameLayout.editText!!
        scrollAndTouch(field)
        // the user clears the name and presses the keyboard's Done
        field.setText("")
        // Pressing Done on an empty field must raise the layout's error and send nothing.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        idle()
        assertEquals(activity.getString(R.string.text_device_settings_edit_txt_error), settings.binding!!.deviceNameLayout.error)
        field.setText("Smokey Joe")
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        // Success is checked on the server's paired-device record, so the rename has to travel
        // through the account API and not only change the field.
        waitFor(15) { http("GET", "api/v1/paired-device/$MAC", null, token()).second.contains("\"givenName\":\"Smokey Joe\"") }
        // Accepting a valid name clears the earlier error.
        assertNull(settings.binding!!.deviceNameLayout.error)
        // The local store holds one device for this account, so first() is this grill, and its
        // name follows the server.
        waitFor(15) { (com.mb.data.repositories.StorageRepo.instance.devicesByUser[EMAIL]!!.values.first() as com.mb.domain.entities.device.internalElements.SmokerDevice).name == "Smokey Joe" }
        assertEquals("Smokey Joe", read(field))
    }

    @Test
    fun e3SwitchesToCelsiusAndBackThroughTheShadow() {
        // SendCommandUseCase sends commands only to a grill that is on
        val (activity, settings) = openSettings(powered = true, heat = ""","heat":{"t2":{"heating":true,"trgt":225}}""")
        // Reads the unit from the connected device model, so the check covers the grill's reported
        // state and not only the switch.
        fun grillUnit() = (com.mb.data.repositories.DeviceRepo.instance.getConnectedDevice() as com.mb.domain.entities.device.internalElements.SmokerDevice).temperatureUnit.asString()
        val switch = settings.binding!!.temperatureUnit.squareEndSwitch
        scrollTo(switch)
        assertEquals("°F", unit(switch))
        touch(switch)
        // Touching the switch sends the command through the shadow, and the unit changes only once
        // the grill reports Celsius back.
        waitFor(15) { grillUnit() == "Celsius" }
        assertEquals("°C", unit(switch))
        // back on the remote by the settings' back arrow: the grill's target reads in °C (225 °F)
        touch(settings.binding!!.toolbar.requireViewById<View>(R.id.layout_navigation_button))
        waitFor(15) { current(activity) is com.mb.android.remote.RemoteFragment }
        val target = (current(activity) as com.mb.android.remote.RemoteFragment).binding.captionText
        // The 225 °F target converts to (225 − 32) × 5 / 9 = 107.2 °C, which the remote shows as
        // 107.
        waitFor(15) { target.text.toString() == "107" }
        screen(activity.window.decorView, "settings-e3-remote")
        assertEquals("107", read(target))
        // and back to °F from the settings again
        touch((current(activity) as com.mb.android.remote.RemoteFragment).binding.toolbar.rightContainer)
        waitFor(15) { current(activity) is DeviceSettingsFragment && current(activity)!!.view != null }
        idle()
        // The switch is looked up again from the fragment now on screen rather than reusing the
        // one from the first visit.
        val again = (current(activity) as DeviceSettingsFragment).binding!!.temperatureUnit.squareEndSwitch
        scrollTo(again)
        // The unit has persisted, so the switch opens checked on °C.
        assertEquals("°C", unit(again))
        touch(again)
        waitFor(15) { grillUnit() == "Fahrenheit" }
        assertEquals("°F", unit(again))
    }

    @Test
    fun e4TurnsAutomaticUpdatesOffAndOn() {
        val (_, settings) = openSettings()
        val row = settings.binding!!.autoUpdate
        val switch = row.findViewById<android.widget.Switch>(R.id.settings_switch)!!
        // automaticUpdates defaults to true, so the switch ends up checked once the stored
        // preference has loaded.
        waitFor { switch.isChecked }
        val prefs = com.mb.data.repositories.StorageRepo.instance.preferences
        // Matches the key by prefix and suffix because openSettings writes it as EMAIL +
        // colon-separated address + allowAutomaticUpdates; single() fails unless exactly one key
        // matches.
        fun stored() = prefs.all.entries.single { (k, _) -> k.startsWith(EMAIL) && k.endsWith(address + "allowAutomaticUpdates") }.value
        // off by its switch, on again by its row
        scrollAndTouch(switch)
        // The switch flips at once on touch, but the preference is written later, hence the wait
        // that follows.
        assertTrue(!switch.isChecked)
        waitFor { stored() == false }
        // Touching the row, not only the switch, must toggle the setting.
        touch(row)
        assertTrue(switch.isChecked)
        waitFor { stored() == true }
    }

    @Test
    fun e5InstallsAFirmwareUpdateFromTheSheet() {
        // The shadow reports an update (2); the grill takes the update trigger only while on.
        // Automatic updates off for this grill (else the remote starts the update at once), so the sheet shows the update's details first.
        val (activity, settings) = openSettings(powered = true, update = 2, automaticUpdates = false)
        val b = settings.binding!!
        // The update button appears only for update state 2.
        waitFor(15) { b.updateButton.isShown }
        assertEquals(activity.getString(R.string.update_available), read(b.firmwareUpdates.endText))
        screen(activity.window.decorView, "settings-e5")
        scrollAndTouch(b.updateButton)
        // Finds the sheet by tag in the parent fragment manager; it returns null until the sheet
        // fragment is added, and the ?. chains below allow for that.
        fun sheet() = settings.parentFragmentManager.findFragmentByTag("UpdateAvailableFragment")?.view
        val behavior = settings.bottomSheet!!.sheetBehavior!!
        // Both conditions are needed: page one must be visible and the behavior must have finished
        // expanding.
        waitFor { sheet()?.findViewById<View>(R.id.container_one)?.isShown == true && behavior.state == BottomSheetBehavior.STATE_EXPANDED }
        screen(activity.window.decorView, "settings-e5-sheet")
        assertEquals(activity.getString(R.string.update_available), read(sheet()!!.requireViewById<TextView>(R.id.txt_title)))
        // Update now: the trigger goes through the shadow and the grill updates (3); then the row says it is up to date.
        touch(sheet()!!.requireViewById<View>(R.id.btn_update_firmware))
        // Page two replaces page one once the trigger has been accepted.
        waitFor(15) { sheet()?.findViewById<View>(R.id.container_two)?.isShown == true }
        assertEquals(activity.getString(R.string.update_in_progress), read(sheet()!!.requireViewById<TextView>(R.id.txt_page_two_title)))
        // Reads the update state from the connected device's CloudControlCapability, giving null
        // if there is no device or no capability.
        fun updateState() = (com.mb.data.repositories.DeviceRepo.instance.getConnectedDevice() as com.mb.domain.entities.device.internalElements.SmokerDevice?)
            ?.capabilities?.filterIsInstance<com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability>()?.firstOrNull()?.updateState
        // 3 is the updating state the grill reports after taking the trigger.
        waitFor(15) { updateState() == 3 }
        ShadowBroker.tick()  // a second on, the grill has updated and reports it (0)
        waitFor(15) { updateState() == 0 }
        // OK must collapse the sheet.
        touch(sheet()!!.requireViewById<View>(R.id.btn_ok))
        waitFor { behavior.state == BottomSheetBehavior.STATE_COLLAPSED }
        // The row goes back to the latest-update text and the button hides, as with state 0 in
        // firmwareStateRules.
        waitFor(15) { b.firmwareUpdates.endValue == activity.getString(R.string.latest_update) }
        scrollTo(b.firmwareUpdates)
        assertEquals(activity.getString(R.string.latest_update), read(b.firmwareUpdates.endText))
        assertTrue(!b.updateButton.isShown)
    }

    @Test
    fun e6OpensAboutDeviceAndReturns() {
        val (activity, settings) = openSettings()
        val row = settings.binding!!.bluetoothStatus
        // Waits for the ssid from the shadow so that the About screen has values to show.
        waitFor(15) { row.endValue == "Backyard" }
        // This row shows the Wi-Fi network and opens About device.
        scrollAndTouch(row)
        waitFor(15) { current(activity) is AboutDeviceFragment && current(activity)!!.view != null }
        val about = current(activity)!!.requireView()
        fun value(id: Int) = about.requireViewById<com.mb.android.ui.common.SettingsItemView>(id).endText
        val rows = listOf(R.id.about_name, R.id.about_model, R.id.about_address, R.id.about_firmware, R.id.about_wifi)
        // Waits until all five rows have text and have been laid out (width above 0), so the
        // screen capture shows them.
        waitFor { rows.all { value(it).text.isNotEmpty() && value(it).width > 0 } }
        screen(activity.window.decorView, "about-device")
        assertEquals("Patio Grill", read(value(R.id.about_name)))
        // The model comes from the shadow JSON and the address from the stored Bluetooth
        // capability that openSettings read.
        assertEquals("C:G:P24:1:D", read(value(R.id.about_model)))
        assertEquals(address, read(value(R.id.about_address)))
        assertEquals("1.0.3", read(value(R.id.about_firmware)))
        assertEquals("Backyard", read(value(R.id.about_wifi)))
        // The back arrow must return to the settings fragment with its view created.
        touch(about.requireViewById<View>(R.id.layout_navigation_button))
        waitFor { current(activity) is DeviceSettingsFragment && current(activity)!!.view != null }
    }

    /** The shadow's update state as the settings screen shows it: 1 checking, 2 available (with the update button), 0 up to date; 3 (updating) leaves it as it was. */
    @Test
    fun firmwareStateRules() {
        val (activity, settings) = openSettings()
        val vm = settings.viewModel as DeviceSettingsViewModel
        val device = com.mb.data.repositories.DeviceRepo.instance.getConnectedDevice() as com.mb.domain.entities.device.internalElements.SmokerDevice
        val cloud = device.capabilities.filterIsInstance<com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability>().first()
        val button = settings.requireView().findViewById<View>(R.id.update_button)!!
        // Sets the state straight on the capability, reruns the view model's check, idles, and
        // returns the screen text for that state.
        fun shows(state: Int): List<String> { cloud.updateState = state; vm.validateFirmwareUpdateState(device); idle(); return screen(activity.window.decorView, "settings-fw-$state") }
        assertTrue(shows(1).contains(activity.getString(R.string.checking)))
        assertTrue(!button.isShown)
        assertTrue(shows(2).contains(activity.getString(R.string.update_available)))
        assertTrue(button.isShown)
        // 3 keeps the previous state's text, here 2's update-available text.
        assertTrue(shows(3).contains(activity.getString(R.string.update_available)))
        assertTrue(shows(0).contains(activity.getString(R.string.latest_update)))
        assertTrue(!button.isShown)
    }

    @Test
    fun e7RemovesTheGrillOnceCancelled() {
        val (activity, settings) = openSettings()
        val remove = settings.binding!!.support
        // Robolectric's most recent dialog, which is the remove confirmation.
        fun dialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // once cancelled with the back key: the grill stays
        scrollAndTouch(remove)
        assertTrue(dialog().isShowing)
        screen(dialog().window!!.decorView, "settings-e7-dialog")
        // A back key down followed by up cancels the dialog.
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP))
            dialog().window!!.decorView.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(!dialog().isShowing)
        // The server still lists this grill's MAC after the cancel.
        assertTrue(http("GET", "api/v1/paired-device", null, token()).second.contains(MAC))
        // then removed
        scrollAndTouch(remove)
        // The positive button confirms the removal.
        touch(dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        // The account's paired-device list becomes the empty JSON array.
        waitFor(15) { http("GET", "api/v1/paired-device", null, token()).second == "[]" }
        // Removal must also clear the local store and drop the connected device.
        waitFor(15) { com.mb.data.repositories.StorageRepo.instance.devicesByUser[EMAIL].isNullOrEmpty() }
        waitFor(15) { com.mb.data.repositories.DeviceRepo.instance.getConnectedDevice() == null }
        screen(activity.window.decorView, "settings-e7")
    }

    companion object {
        /**
         * Reassigned by each openSettings call, and read by token, e2, e4 and e7.
         */
        var EMAIL = "settings@example.com"
        /**
         * Incremented once per openSettings call and feeds both EMAIL and MAC.
         */
        var run = 0
        const val PASSWORD = "Secret#123"
        // each test pairs its own grill (the account stand-in lives for the whole JVM)
        val MAC get() = "0000A4C138B2C3%02X".format(run)

        /**
         * Sends JSON to the account server, with a bearer token when one is given, and returns the
         * status with the body. For 400 and above it reads the error stream, and an empty string
         * stands for a missing stream.
         */
        fun http(method: String, path: String, body: String?, token: String?): Pair<Int, String> {
            val c = URL(CasServer.start() + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            c.setRequestProperty("Content-Type", "application/json")
            token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
            val code = c.responseCode
            val text = (if (code < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText() ?: ""
            return code to text
        }

        /**
         * Logs in again on every call and pulls the token out with a regex; !! throws if the
         * response holds no token.
         */
        fun token(): String = Regex("\"token\":\"([^\"]+)\"").find(http("POST", "api/v1/auth/login", """{"login":"$EMAIL","password":"$PASSWORD"}""", null).second)!!.groupValues[1]

        /** The unit the settings' switch shows on its thumb: °C checked, °F not. */
        fun unit(switch: android.widget.Switch): String { onScreen(switch); return (if (switch.isChecked) switch.textOn else switch.textOff).toString() }

        /**
         * Set by openSettings before its first waitFor, because the timeout message of waitFor
         * reads it.
         */
        lateinit var act: MainActivity
        /**
         * The grill's Bluetooth address as stored for this account, used by e4's preference key
         * and e6's address row.
         */
        lateinit var address: String
        /**
         * Runs seconds × 20 rounds, each advancing the main looper by 50 ms, checking done, then
         * sleeping 50 ms. For example, 15 gives 300 rounds and it returns as soon as done is true.
         * An AssertionError thrown by done is also caught here and rethrown with the current
         * fragment's name and the screen text.
         */
        fun waitFor(seconds: Int = 10, done: () -> Boolean) {
            try {
                // the main looper's clock moves on with the wall clock, so the app's delayed posts run
                repeat(seconds * 20) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); if (done()) return; Thread.sleep(50) }
                throw AssertionError("timed out")
            } catch (e: AssertionError) {
                throw AssertionError("timed out on " + current(act)?.javaClass?.simpleName + ": " + screen(act.window.decorView, "settings-timeout"))
            }
        }

        /**
         * Searches depth first in pre-order and returns the first shown view that matches; hidden
         * views are skipped along with their children.
         */
        fun find(root: View, pred: (View) -> Boolean): View? {
            if (root.isShown && pred(root)) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), pred)?.let { return it }
            return null
        }

        /**
         * Two levels of nav hosts: the activity's host gives the top fragment, and if that
         * fragment holds its own NavHostFragment, that host's primary fragment is returned;
         * otherwise the top fragment is.
         */
        fun current(activity: MainActivity): Fragment? {
            val outer = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
            val top = outer.childFragmentManager.primaryNavigationFragment
            val inner = top?.childFragmentManager?.fragments?.firstOrNull { it is NavHostFragment } as NavHostFragment?
            return inner?.childFragmentManager?.primaryNavigationFragment ?: top
        }

        /** Signed in, the grill paired to the account and online behind the shadow; devices tab → grill → remote → settings. */
        fun openSettings(powered: Boolean = false, update: Int = 0, automaticUpdates: Boolean = true, heat: String = ""): Pair<MainActivity, DeviceSettingsFragment> {
            // Sends Robolectric's log output to stdout.
            org.robolectric.shadows.ShadowLog.stream = System.out
            // Plants a tree only once, since trees stay planted across tests in the same JVM.
            if (timber.log.Timber.treeCount == 0) timber.log.Timber.plant(timber.log.Timber.DebugTree())
            // Gives the device a fixed ANDROID_ID.
            Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric-id")
            // startSignedIn signs in before the Application starts: point the app's globals at this test's Application, not the last test's
            com.mb.domain.architecture.AppGlobals.application = org.robolectric.RuntimeEnvironment.getApplication() as com.mb.android.MasterbuiltApplication
            EMAIL = "settings${++run}@example.com"  // the account stand-in lives for the whole JVM
            // Registers the grill under the MAC without its first four characters, in lowercase.
            // powered, update and heat are spliced into the reported JSON; heat starts with a
            // comma, so an empty heat still leaves valid JSON.
            ShadowBroker.addGrill(MAC.substring(4).lowercase(), """{"model":"C:G:P24:1:D","vers":"1.0.3","mac":"$MAC","pwrOn":$powered,"fah":true,"engaged":false,"doorOpn":false,"mainTemp":70,"ssid":"Backyard","RSSI":-55,"update":$update$heat}""")
            com.mb.data.repositories.StorageRepo.instance.preferences.edit()
                .putBoolean(EMAIL + MAC.substring(4).chunked(2).joinToString(":") + "allowAutomaticUpdates", automaticUpdates).commit()
            val controller = StartTest.startSignedIn(EMAIL, PASSWORD)
            // Pairs the grill with the signed-in account and sets the name the tests expect.
            http("PUT", "api/v1/paired-device/$MAC", """{"macAddress":"$MAC","model":"C:G:P24:1:D","givenName":"Patio Grill"}""", token())
            val activity = controller.get()
            act = activity
            // Grants notification permission so the app does not stop to ask for it.
            org.robolectric.Shadows.shadowOf(activity.application).grantPermissions("android.permission.POST_NOTIFICATIONS")
            waitFor(15) { current(activity)?.javaClass?.simpleName == "DevicesFragment" }
            var fragment = current(activity)!!
            // pull to refresh, then open the grill's card
            val swipe = activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeContainer)!!
            (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerDevices)!!
            // Waits for more than one child, the grill's card being the first.
            waitFor(15) { list.isShown && list.childCount > 1 }
            touch(list.getChildAt(0))
            waitFor(15) { current(activity)?.javaClass?.simpleName == "RemoteFragment" }
            // single() requires exactly one stored device for this account, which is the grill
            // paired above.
            address = (com.mb.data.repositories.StorageRepo.instance.devicesByUser[EMAIL]!!.values.single() as com.mb.domain.entities.device.Device)
                .capabilities.filterIsInstance<com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability>().first().address
            // the remote connects this test's grill through the cloud and shows its reported state
            waitFor(15) { com.mb.data.repositories.DeviceRepo.instance.getConnectedDevice()?.capabilities?.let { c ->
                c.filterIsInstance<com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability>().firstOrNull()?.address == address &&
                    c.filterIsInstance<com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability>().firstOrNull()?.ssid != null } == true }
            screen(activity.window.decorView, "settings-remote")
            val remote = current(activity)!!
            val toolbar = remote.requireView().findViewById<com.mb.android.ui.common.LargeIconToolbarView>(R.id.toolbar)!!
            // The remote's right toolbar container opens the settings screen.
            touch(toolbar.rightContainer)
            waitFor(15) { current(activity) is DeviceSettingsFragment && current(activity)!!.view != null }
            // One more idle settles the new fragment's layout before the tests use its binding.
            idle()
            return activity to current(activity) as DeviceSettingsFragment
        }
    }
}

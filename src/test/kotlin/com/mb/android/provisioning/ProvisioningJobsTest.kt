package com.mb.android.provisioning

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.MainActivity
import com.mb.android.R
import com.mb.android.StartTest.Companion.idle
import com.mb.android.StartTest.Companion.onScreen
import com.mb.android.StartTest.Companion.read
import com.mb.android.StartTest.Companion.scrollAndTouch
import com.mb.android.StartTest.Companion.touch
import com.mb.android.StartTest.Companion.screen
import com.mb.android.StartTest.Companion.start
import com.mb.android.StartTest.Companion.startSignedIn
import com.mb.android.StartTest.Companion.waitFor
import android.Manifest
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import android.content.pm.PackageManager
import android.os.Looper
import java.time.Duration
import standin.ble.StandInBleGrill
import org.junit.Test
import app.connection.BleConnectionManager
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProvisioningJobsTest {

    private fun MainActivity.current(): Fragment? {
        fun all(fm: androidx.fragment.app.FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(supportFragmentManager).lastOrNull { it.isResumed && it.javaClass.name.startsWith("com.mb.android.provisioning") }
    }

    private fun MainActivity.rowWithText(text: String): View? = rowsWithText(text).firstOrNull()

    private fun MainActivity.rowsWithText(text: String): List<View> {
        val rows = mutableListOf<View>()
        val lists = mutableListOf<RecyclerView>()
        fun walk(v: View) { if (v is RecyclerView && v.isShown) lists += v; if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(window.decorView)
        for (list in lists) for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val texts = mutableListOf<String>()
            fun t(v: View) { if (v is TextView) texts += v.text.toString(); if (v is android.view.ViewGroup) for (j in 0 until v.childCount) t(v.getChildAt(j)) }
            t(row)
            if (texts.any { it.contains(text) }) rows += row
        }
        return rows
    }

    /** From the Devices tab: its add card, then the family list (catalogue API). */
    private fun openFamilies(address: String = "cook-${java.util.UUID.randomUUID()}@example.com"): MainActivity {
        email = address
        return addFrom(startSignedIn(email).get())
    }

    private var email = ""

    private fun addFrom(activity: MainActivity): MainActivity {
        waitFor { activity.findViewById<View>(R.id.btnAddDeviceBottom)?.isShown == true || activity.findViewById<View>(R.id.btnAddDeviceTop)?.isShown == true }
        touch(activity.findViewById<View>(R.id.btnAddDeviceTop)?.takeIf { it.isShown } ?: activity.findViewById<View>(R.id.btnAddDeviceBottom)!!)
        activity.step("c1-families") { activity.rowWithText("Charcoal grills") != null }
        return activity
    }

    private fun MainActivity.step(name: String, done: () -> Boolean) {
        try { waitFor(15, done) } catch (e: AssertionError) {
            throw AssertionError("$name: timed out on ${current()?.javaClass?.simpleName}: " + screen(window.decorView, "fail-$name"))
        }
        screen(window.decorView, name)
    }

    private fun grantAll() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)

    private fun MainActivity.view(id: Int): View = current()!!.requireView().findViewById(id)!!
    private fun MainActivity.text(id: Int): String = read(view(id) as TextView)

    /** C1 to C3: from the Devices tab's add card to the connection instructions of the 24" grill. */
    private fun openInstructions(activity: MainActivity = openFamilies(), family: String = "Charcoal grills", model: String = "24"): MainActivity {
        scrollAndTouch(activity.rowWithText(family)!!)
        activity.step("c2-models") { activity.current() is SelectYourDeviceFragment && activity.rowWithText(model) != null }
        scrollAndTouch(activity.rowWithText(model)!!)
        activity.step("c3-connect") { activity.current() is ConnectToDeviceFragment }
        return activity
    }

    /** C1 to C4 in one test: each step is where the next one starts. */
    @Test
    fun c1toC4_familyModelPermissionsAndBleSearch() {
        ShadowLog.stream = System.out
        freshBle()
        StandInBleGrill().install()
        // a tester the catalogue lets see the beta model
        openFamilies("beta-tester@example.com")
        // C1: the families from the catalogue API, each listed once also when the app is opened again in the same process.
        val activity = addFrom(start().get())
        assertTrue(activity.current() is SelectDeviceFamilyFragment)
        assertEquals(1, activity.rowsWithText("Smokers").size)
        // its close leaves the flow for the Devices tab
        touch(activity.view(R.id.layout_navigation_button))
        activity.step("c1-closed") { activity.current() == null && devicesShown(activity) }
        addFrom(activity)
        // C2: the family's models, the beta one marked so; the close icon leaves the flow.
        scrollAndTouch(activity.rowWithText("Charcoal grills")!!)
        activity.step("c2-beta") { activity.current() is SelectYourDeviceFragment && activity.rowWithText("Charcoal Grill 30") != null }
        assertEquals("Beta", read(activity.rowWithText("Charcoal Grill 30")!!.findViewById<TextView>(R.id.beta_badge)!!))
        assertTrue(!activity.rowWithText("Charcoal Grill 24")!!.findViewById<View>(R.id.beta_badge)!!.isShown)
        touch(activity.view(R.id.layout_navigation_button))
        activity.step("c2-closed") { activity.current() == null && devicesShown(activity) }
        addFrom(activity)
        openInstructions(activity)
        // C3: the product's instructions and the labelled next, then the permission requests.
        assertTrue(screen(activity.window.decorView, "c3").any { it.contains("Press and hold the Wi-Fi button.") })
        val next = activity.view(R.id.button) as TextView
        assertEquals(activity.getString(R.string.select_wifi_next), read(next))
        // Denied: the Bluetooth connect request is answered no; the screen stays and says why.
        touch(next)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[0])
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(activity.getString(R.string.error_ble_connect_permission_not_granted), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.current() is ConnectToDeviceFragment)
        // Granted: the search screen says what it does.
        grantAll()
        touch(next)
        activity.step("c4-searching") { activity.current() is SearchingForDeviceFragment }
        assertTrue(screen(activity.window.decorView, "c4").contains(activity.getString(R.string.searching_for_grill_title)))
        // C4: the stand-in grill advertises every 500 ms of the paused looper's clock; found and connected over BLE.
        activity.step("c4-found") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.current() is DeviceFoundFragment }
        // C5: the found grill, with a labelled confirm.
        assertEquals(activity.getString(R.string.device_found_title), activity.text(R.id.fragment_searching_title))
        assertEquals(activity.getString(R.string.confirm), activity.text(R.id.button))
    }

    /** C4: no grill advertises; the scan ends after 15 s and the search screen hands over to the troubleshooting page. */
    @Test
    fun c4_noGrillEndsOnTroubleshooting() {
        ShadowLog.stream = System.out
        freshBle()
        StandInBleGrill().install().advertising = false
        grantAll()
        val activity = openInstructions()
        touch(activity.view(R.id.button))
        activity.step("c4-searching") { activity.current() is SearchingForDeviceFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        assertTrue(activity.current() is SearchingForDeviceFragment)
        activity.run("c8-troubleshooting") { activity.current() is TroubleshootingFragment }
        assertEquals(activity.getString(R.string.troubleshooting_header), read(activity.shownText(activity.getString(R.string.troubleshooting_header))))
        assertEquals(activity.getString(R.string.troubleshooting_knowledge_base), activity.text(R.id.knowledge_base))
        // try again goes back to the search, which starts over
        touch(activity.view(R.id.try_again))
        activity.step("c4-again") { activity.current() is SearchingForDeviceFragment }
    }

    /** C4: the grill is found but leaves the first connect unanswered; after the 10 s connect timeout the search hands over to troubleshooting. */
    @Test
    fun c4_unansweredFirstConnectEndsOnTroubleshooting() {
        ShadowLog.stream = System.out
        freshBle()
        StandInBleGrill().install().answersConnect = false
        grantAll()
        val activity = openInstructions()
        touch(activity.view(R.id.button))
        activity.step("c4-searching") { activity.current() is SearchingForDeviceFragment }
        // found at once, connected to a second later: the connect timeout is not yet up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertTrue(activity.current() is SearchingForDeviceFragment)
        activity.run("c4-connect-timeout") { activity.current() is TroubleshootingFragment }
    }

    /** C3: Bluetooth scan already allowed; allowing Bluetooth connect when asked goes on to the search. */
    @Test
    fun c3_connectAllowedWithScanAllowedStartsTheSearch() {
        ShadowLog.stream = System.out
        freshBle()
        StandInBleGrill().install()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val activity = openInstructions()
        touch(activity.view(R.id.button))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[0])
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        activity.step("c3-connect-allowed") { activity.current() is SearchingForDeviceFragment }
    }

    /** The shown TextView whose text is [text]. */
    private fun MainActivity.shownText(text: String): TextView {
        fun find(v: View): TextView? = if (v is TextView && v.isShown && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(window.decorView)!!
    }

    private fun devicesShown(activity: MainActivity): Boolean {
        fun all(fm: androidx.fragment.app.FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(activity.supportFragmentManager).any { it is com.mb.android.devices.DevicesFragment && it.isResumed }
    }

    /**
     * A start on a device is a new process; this JVM keeps DeviceRepo and its BLE manager from the
     * last test, bound to that test's Bluetooth adapter and looper: give the repository a new one.
     */
    private fun freshBle() {
        val repo = DeviceRepo.instance
        val state = DeviceRepo::class.java.getDeclaredMethod("onDeviceConnectionStateChange", DeviceConnectionState::class.java, DeviceCallbacks::class.java).apply { isAccessible = true }
        val raw = DeviceRepo::class.java.getDeclaredMethod("onBLERawDataWritten", ByteArray::class.java).apply { isAccessible = true }
        BleConnectionManager.instance = BleConnectionManager({ s, d -> state.invoke(repo, s, d); Unit }, { b -> raw.invoke(repo, b); Unit })
        DeviceRepo::class.java.getDeclaredField("bleDataSource").apply { isAccessible = true }.set(repo, BleConnectionManager.instance)
    }

    /** C1 to C4 with the permissions granted: the stand-in grill is found and connected over BLE. */
    private fun findGrill(grill: StandInBleGrill = StandInBleGrill(), family: String = "Charcoal grills", model: String = "24"): MainActivity {
        ShadowLog.stream = System.out
        freshBle()
        if (timber.log.Timber.treeCount == 0) timber.log.Timber.plant(timber.log.Timber.DebugTree())
        grill.install()
        grantAll()
        val activity = openInstructions(openFamilies(), family, model)
        touch(activity.view(R.id.button))
        activity.step("c4-found") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.current() is DeviceFoundFragment }
        return activity
    }

    /** Lets the paused main looper's clock run on (the BLE queue and the grill's answers are posted with delays). */
    private fun MainActivity.run(name: String, done: () -> Boolean) = step(name) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    @Test
    fun c5_deviceFoundConfirmPairsAndOpensWifiList() {
        val grill = StandInBleGrill()
        val activity = findGrill(grill)
        touch(activity.view(R.id.button))
        activity.run("c5-wifi") { activity.current() is SelectWifiNetworkFragment && activity.rowWithText("HomeNetwork") != null }
        // paired over BLE: the grill handed out its connection code
        assertTrue(grill.connectionCode != null)
    }

    @Test
    fun c5_grillWithAnEmptyFirmwareRevisionPairs() {
        val activity = findGrill(StandInBleGrill(firmware = ""))
        touch(activity.view(R.id.button))
        activity.run("c5-no-firmware") { activity.current() is SelectWifiNetworkFragment && activity.rowWithText("HomeNetwork") != null }
    }

    /** C5 confirmed: the grill's Wi-Fi list is shown. */
    private fun openWifiList(grill: StandInBleGrill, family: String = "Charcoal grills", model: String = "24"): MainActivity {
        val activity = findGrill(grill, family, model)
        touch(activity.view(R.id.button))
        activity.run("c6-list") { activity.current() is SelectWifiNetworkFragment && activity.rowWithText("HomeNetwork") != null }
        return activity
    }

    /** Picks [ssid] in the list (its check mark shows), Next, types [password] into the dialog and confirms it. */
    private fun MainActivity.sendCredentials(ssid: String, password: String) {
        scrollAndTouch(rowWithText(ssid)!!)
        onScreen(rowWithText(ssid)!!.findViewById<View>(R.id.check_icon)!!)
        screen(window.decorView, "c6-selected")
        scrollAndTouch(view(R.id.btnNoNetworksNext))
        typePassword(password)
    }

    private fun typePassword(password: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val field = dialog.findViewById<EditText>(R.id.et_dialog_network_password)!!
        touch(field)
        field.setText(password)
        touch(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun c6_wifiListPasswordAndCredentials() {
        val grill = StandInBleGrill()
        val activity = openWifiList(grill)
        assertTrue(activity.rowWithText("Neighbour") != null)
        // A wrong password: the grill's status says so and the dialog comes back titled so.
        activity.sendCredentials("HomeNetwork", "wrong")
        // while the grill joins, the connecting view covers the list, its buttons labelled
        screen(activity.window.decorView, "c6-connecting")
        assertTrue(onScreen(activity.view(R.id.connectingView)).contains(onScreen(activity.view(R.id.recycleWifiNetworks))))
        assertEquals(255, (activity.view(R.id.connectingView).background as android.graphics.drawable.ColorDrawable).alpha)
        assertEquals(activity.getString(R.string.cancel), activity.text(R.id.btnConnectingCancel))
        assertEquals(activity.getString(R.string.connecting_open_support_page), activity.text(R.id.btnConnectingFirmwareCancel))
        activity.run("c6-wrong") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && screen(it.window!!.decorView, "c6-dialog").contains(activity.getString(R.string.wifi_password_incorrect)) } == true }
        assertEquals(null, grill.joinedSsid)
        // The right one, typed into that dialog: the grill joins the network and the flow moves on to naming it.
        grill.credentialWrites.clear()
        typePassword("grill-pass")
        activity.run("c6-joined") { activity.current() is NameYourDeviceFragment }
        assertEquals("HomeNetwork", grill.joinedSsid)
        // this grill takes its credentials in one write
        assertEquals(listOf(24), grill.credentialWrites)
    }

    @Test
    fun c6_openNetworkJoinsWithoutPassword() {
        val grill = StandInBleGrill(networks = listOf(StandInBleGrill.Network("CafeOpen", -50, 0, "")))
        val activity = findGrill(grill)
        touch(activity.view(R.id.button))
        activity.run("c6-open-list") { activity.current() is SelectWifiNetworkFragment && activity.rowWithText("CafeOpen") != null }
        // an open network asks for no password: Next sends its name at once
        scrollAndTouch(activity.rowWithText("CafeOpen")!!)
        scrollAndTouch(activity.view(R.id.btnNoNetworksNext))
        activity.run("c6-open-joined") { activity.current() is NameYourDeviceFragment }
        assertEquals("CafeOpen", grill.joinedSsid)
    }

    /** A grill of its own per test: the account API refuses a grill paired to another account. */
    private fun newGrill(last: Int) = StandInBleGrill(address = "11:22:33:44:55:%02X".format(last))

    /** C6 done: the grill is on the home network, the name screen shows. */
    private fun joinHomeNetwork(grill: StandInBleGrill): MainActivity {
        val activity = openWifiList(grill)
        activity.sendCredentials("HomeNetwork", "grill-pass")
        activity.run("c7-name") { activity.current() is NameYourDeviceFragment }
        return activity
    }

    /** Types [name] into the name field and presses the keyboard's Done. */
    private fun MainActivity.nameGrill(name: String) {
        val field = findViewById<TextInputLayout>(R.id.name_input_layout)!!.editText!!
        touch(field)
        field.setText(name)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }

    /** The grills paired to this test's account in the account API stand-in. */
    private fun pairedInCas(): String {
        fun call(method: String, path: String, body: String?, token: String?): String {
            val c = java.net.URL(standin.cas.CasServer.start() + path).openConnection() as java.net.HttpURLConnection
            c.requestMethod = method
            c.setRequestProperty("Content-Type", "application/json")
            token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
            return c.inputStream.bufferedReader().readText()
        }
        val token = Regex("\"token\":\"([^\"]+)\"").find(call("POST", "api/v1/auth/login", """{"login":"$email","password":"Secret#123"}""", null))!!.groupValues[1]
        return call("GET", "api/v1/paired-device", null, token)
    }

    @Test
    fun c7_nameAndRegisterTheGrill() {
        val grill = newGrill(1)
        val activity = joinHomeNetwork(grill)
        assertEquals(activity.getString(R.string.name_your_grill_title), activity.text(R.id.fragment_searching_title))
        // an empty name is refused, and the field says why
        activity.nameGrill("")
        val layout = activity.findViewById<TextInputLayout>(R.id.name_input_layout)!!
        assertEquals(activity.getString(R.string.device_name_empty_error), layout.error)
        assertTrue(screen(activity.window.decorView, "c7-empty").contains(activity.getString(R.string.device_name_empty_error)))
        activity.nameGrill("Patio Grill")
        activity.run("c7-registered") { activity.current() is SetupCompleteFragment }
        // registered before the flow moved on, with the grill's model
        val paired = pairedInCas()
        assertTrue(paired, paired.contains(grill.macAddress) && paired.contains("\"givenName\":\"Patio Grill\"") && paired.contains("\"model\":\"C:G:P24:1:D\""))
    }

    @Test
    fun c8_setupCompleteAndTheGrillListed() {
        val grill = newGrill(2)
        val activity = joinHomeNetwork(grill)
        activity.nameGrill("Patio Grill")
        activity.run("c8-complete") { activity.current() is SetupCompleteFragment }
        assertTrue(screen(activity.window.decorView, "c8").contains(activity.getString(R.string.setup_complete_title)))
        touch(activity.view(R.id.setupCompleteButton))
        // the flow is left for the Devices tab, which lists the new grill with its model
        fun listed() = activity.findViewById<View>(R.id.recyclerDevices)?.takeIf { it.isShown }?.let {
            activity.rowWithText("Patio Grill")?.let { row -> read(row.findViewById<TextView>(R.id.txtSmokerName)!!) == "Patio Grill" && read(row.findViewById<TextView>(R.id.txtSmokerDescription)!!) == "Charcoal Grill 24" }
        } == true
        activity.step("c8-devices") { activity.current() == null && devicesShown(activity) && listed() }
        // a pull syncs with the account API: the grill stays
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)!!
        pull(swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !swipe.isRefreshing }
        activity.step("c8-pulled") { listed() }
    }

    /** A finger pulls [view] down from its top. */
    private fun pull(view: View) {
        val rect = onScreen(view)
        val x = rect.exactCenterX(); val time = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN to 0f, android.view.MotionEvent.ACTION_MOVE to 150f, android.view.MotionEvent.ACTION_MOVE to 300f, android.view.MotionEvent.ACTION_UP to 300f).forEachIndexed { i, (action, dy) ->
            android.view.MotionEvent.obtain(time, time + i * 50L, action, x, rect.top + 5f + dy, 0).also { view.rootView.dispatchTouchEvent(it) }.recycle()
        }
        idle()
    }

    /** The smoker's product asks for data chunks and its software is new enough: the credentials go out in chunks of 20 bytes. */
    @Test
    fun c6_credentialsInChunks() {
        val grill = StandInBleGrill(address = "11:22:33:44:66:01", name = "StandinSmoker40", model = "C:S:P40:1:D")
        val activity = openWifiList(grill, "Smokers", "Smoker 40")
        activity.sendCredentials("HomeNetwork", "grill-pass")
        activity.run("c6-chunks") { activity.current() is NameYourDeviceFragment }
        assertEquals("HomeNetwork", grill.joinedSsid)
        assertEquals(listOf(20, 4), grill.credentialWrites)
    }

    /** C5 cancel: the flow is left for the devices tab and the grill let go (disconnect written, GATT closed). */
    @Test
    fun c5_cancelLeavesAndDisconnects() {
        val activity = findGrill(StandInBleGrill())
        val gatt = DeviceRepo.instance.bleDataSource.bleConnection
        assertTrue(gatt.gatt != null)
        touch(activity.view(R.id.toolbar).findViewById<View>(R.id.toolbar_left_cluster)!!)
        activity.run("c5-cancel") { activity.current() == null && devicesShown(activity) && gatt.gatt == null }
    }

    /** A grill that sees no Wi-Fi network: the list screen turns its button into Rescan. */
    @Test
    fun c6_noNetworksOffersRescan() {
        val activity = findGrill(StandInBleGrill(networks = emptyList()))
        touch(activity.view(R.id.button))
        val rescan = activity.getString(R.string.select_wifi_rescan)
        activity.run("c6-none") { activity.current() is SelectWifiNetworkFragment && (activity.findViewById<View>(R.id.btnNoNetworksNext) as TextView).text == rescan }
        assertEquals(rescan, activity.text(R.id.btnNoNetworksNext))
    }
}

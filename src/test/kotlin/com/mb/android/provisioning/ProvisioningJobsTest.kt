package com.mb.android.provisioning

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.MainActivity
import com.mb.android.R
import com.mb.android.StartTest.Companion.idle
import com.mb.android.StartTest.Companion.screen
import com.mb.android.StartTest.Companion.startSignedIn
import com.mb.android.StartTest.Companion.waitFor
import android.Manifest
import androidx.appcompat.app.AlertDialog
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

    private fun MainActivity.rowWithText(text: String): View? {
        val lists = mutableListOf<RecyclerView>()
        fun walk(v: View) { if (v is RecyclerView && v.isShown) lists += v; if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(window.decorView)
        for (list in lists) for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val texts = mutableListOf<String>()
            fun t(v: View) { if (v is TextView) texts += v.text.toString(); if (v is android.view.ViewGroup) for (j in 0 until v.childCount) t(v.getChildAt(j)) }
            t(row)
            if (texts.any { it.contains(text) }) return row
        }
        return null
    }

    /** From the dashboard: add button, then the family list (catalogue API). */
    private fun openFamilies(): MainActivity {
        email = "cook-${java.util.UUID.randomUUID()}@example.com"
        return addFrom(startSignedIn(email).get())
    }

    private var email = ""

    private fun addFrom(activity: MainActivity): MainActivity {
        waitFor { activity.findViewById<View>(R.id.btnAddDeviceBottom)?.isShown == true || activity.findViewById<View>(R.id.btnAddDeviceTop)?.isShown == true }
        val add: View = activity.findViewById<View>(R.id.btnAddDeviceBottom)?.takeIf { it.isShown } ?: activity.findViewById<View>(R.id.btnAddDeviceTop)!!
        add.performClick()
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

    /** C1 to C3: from the dashboard's add button to the connection instructions of the 24" grill. */
    private fun openInstructions(activity: MainActivity = openFamilies(), family: String = "Charcoal grills", model: String = "24"): MainActivity {
        activity.rowWithText(family)!!.performClick()
        activity.step("c2-models") { activity.current() is SelectYourDeviceFragment && activity.rowWithText(model) != null }
        activity.rowWithText(model)!!.performClick()
        activity.step("c3-connect") { activity.current() is ConnectToDeviceFragment }
        return activity
    }

    /** C1 to C4 in one test: each step is where the next one starts. */
    @Test
    fun c1toC4_familyModelPermissionsAndBleSearch() {
        ShadowLog.stream = System.out
        freshBle()
        StandInBleGrill().install()
        val activity = openFamilies()
        // C1: the families from the catalogue API.
        assertTrue(activity.current() is SelectDeviceFamilyFragment)
        assertTrue(activity.rowWithText("Smokers") != null)
        // C2: the released model of the family; the beta one is not offered.
        activity.rowWithText("Charcoal grills")!!.performClick()
        activity.step("c2-models") { activity.current() is SelectYourDeviceFragment && activity.rowWithText("Charcoal Grill 24") != null }
        assertEquals(null, activity.rowWithText("Charcoal Grill 30"))
        activity.rowWithText("Charcoal Grill 24")!!.performClick()
        activity.step("c3-connect") { activity.current() is ConnectToDeviceFragment }
        // C3: the product's instructions, then the permission requests.
        assertTrue(screen(activity.window.decorView, "c3").any { it.contains("Press and hold the Wi-Fi button.") })
        // Denied: the Bluetooth connect request is answered no; the screen stays and says why.
        activity.findViewById<View>(R.id.button)!!.performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[0])
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(activity.getString(R.string.error_ble_connect_permission_not_granted), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.current() is ConnectToDeviceFragment)
        // Granted: the search for the grill starts.
        grantAll()
        activity.findViewById<View>(R.id.button)!!.performClick()
        activity.step("c3-granted") { activity.current() is SearchingForDeviceFragment }
        // C4: the stand-in grill advertises every 500 ms of the paused looper's clock; found and connected over BLE.
        activity.step("c4-found") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.current() is DeviceFoundFragment }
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
        activity.findViewById<View>(R.id.button)!!.performClick()
        activity.step("c4-found") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.current() is DeviceFoundFragment }
        return activity
    }

    /** Lets the paused main looper's clock run on (the BLE queue and the grill's answers are posted with delays). */
    private fun MainActivity.run(name: String, done: () -> Boolean) = step(name) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    @Test
    fun c5_deviceFoundConfirmPairsAndOpensWifiList() {
        val grill = StandInBleGrill()
        val activity = findGrill(grill)
        activity.findViewById<View>(R.id.button)!!.performClick()
        activity.run("c5-wifi") { activity.current() is SelectWifiNetworkFragment && activity.rowWithText("HomeNetwork") != null }
        // paired over BLE: the grill handed out its connection code
        assertTrue(grill.connectionCode != null)
    }

    /** C5 confirmed: the grill's Wi-Fi list is shown. */
    private fun openWifiList(grill: StandInBleGrill, family: String = "Charcoal grills", model: String = "24"): MainActivity {
        val activity = findGrill(grill, family, model)
        activity.findViewById<View>(R.id.button)!!.performClick()
        activity.run("c6-list") { activity.current() is SelectWifiNetworkFragment && activity.rowWithText("HomeNetwork") != null }
        return activity
    }

    /** Picks [ssid] in the list, Next, types [password] into the dialog and confirms it. */
    private fun MainActivity.sendCredentials(ssid: String, password: String) {
        rowWithText(ssid)!!.performClick()
        idle()
        findViewById<View>(R.id.btnNoNetworksNext)!!.performClick()
        idle()
        typePassword(password)
    }

    private fun typePassword(password: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_dialog_network_password)!!.setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun c6_wifiListPasswordAndCredentials() {
        val grill = StandInBleGrill()
        val activity = openWifiList(grill)
        assertTrue(activity.rowWithText("Neighbour") != null)
        // A wrong password: the grill's status says so and the dialog comes back titled so.
        activity.sendCredentials("HomeNetwork", "wrong")
        activity.run("c6-wrong") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && screen(it.window!!.decorView, "c6-dialog").contains(activity.getString(R.string.wifi_password_incorrect)) } == true }
        assertEquals(null, grill.joinedSsid)
        // The right one, typed into that dialog: the grill joins the network and the flow moves on to naming it.
        typePassword("grill-pass")
        activity.run("c6-joined") { activity.current() is NameYourDeviceFragment }
        assertEquals("HomeNetwork", grill.joinedSsid)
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

    private fun MainActivity.nameGrill(name: String) {
        val field = findViewById<TextInputLayout>(R.id.name_input_layout)!!.editText!!
        field.setText(name)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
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
        activity.nameGrill("Patio Grill")
        activity.run("c7-registered") { activity.current() is SetupCompleteFragment }
        // registered before the flow moved on
        val paired = pairedInCas()
        assertTrue(paired, paired.contains(grill.macAddress) && paired.contains("\"givenName\":\"Patio Grill\""))
    }

    @Test
    fun c8_setupCompleteBackToTheDevices() {
        val grill = newGrill(2)
        val activity = joinHomeNetwork(grill)
        activity.nameGrill("Patio Grill")
        activity.run("c8-complete") { activity.current() is SetupCompleteFragment }
        activity.findViewById<View>(R.id.setupCompleteButton)!!.performClick()
        // the whole flow is left for the dashboard's devices tab (its list of grills is job B2)
        fun all(fm: androidx.fragment.app.FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        activity.step("c8-devices") { activity.current() == null && all(activity.supportFragmentManager).any { it is com.mb.android.devices.DevicesFragment && it.isResumed } }
    }

    /** The smoker's product asks for data chunks and its software is new enough: the credentials go out in chunks. */
    @Test
    fun c6_credentialsInChunks() {
        val grill = StandInBleGrill(address = "11:22:33:44:66:01", name = "StandinSmoker40", model = "C:S:P40:1:D")
        val activity = openWifiList(grill, "Smokers", "Smoker 40")
        activity.sendCredentials("HomeNetwork", "grill-pass")
        activity.run("c6-chunks") { activity.current() is NameYourDeviceFragment }
        assertEquals("HomeNetwork", grill.joinedSsid)
    }

    /** C5 cancel: the flow is left for the devices tab and the grill let go (disconnect written, GATT closed). */
    @Test
    fun c5_cancelLeavesAndDisconnects() {
        val activity = findGrill(StandInBleGrill())
        val gatt = DeviceRepo.instance.bleDataSource.bleConnection
        assertTrue(gatt.gatt != null)
        activity.current()!!.requireView().findViewById<View>(R.id.toolbar)!!.findViewById<View>(R.id.toolbar_left_cluster)!!.performClick()
        fun all(fm: androidx.fragment.app.FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        activity.run("c5-cancel") { activity.current() == null && all(activity.supportFragmentManager).any { it is com.mb.android.devices.DevicesFragment && it.isResumed } && gatt.gatt == null }
    }

    /** A grill that sees no Wi-Fi network: the list screen turns its button into Rescan. */
    @Test
    fun c6_noNetworksOffersRescan() {
        val activity = findGrill(StandInBleGrill(networks = emptyList()))
        activity.findViewById<View>(R.id.button)!!.performClick()
        val rescan = activity.getString(R.string.select_wifi_rescan)
        activity.run("c6-none") { activity.current() is SelectWifiNetworkFragment && (activity.findViewById<View>(R.id.btnNoNetworksNext) as TextView).text == rescan }
    }
}

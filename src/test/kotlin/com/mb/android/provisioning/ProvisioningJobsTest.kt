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
import standin.ble.StandInBleGrill
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProvisioningJobsTest {

    private fun MainActivity.current(): Fragment? =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .lastOrNull { it.isResumed && it.javaClass.name.startsWith("com.mb.android.provisioning") }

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
        val activity = startSignedIn().get()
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
    private fun openInstructions(): MainActivity {
        val activity = openFamilies()
        activity.rowWithText("Charcoal grills")!!.performClick()
        activity.step("c2-models") { activity.current() is SelectYourDeviceFragment && activity.rowWithText("24") != null }
        activity.rowWithText("24")!!.performClick()
        activity.step("c3-connect") { activity.current() is ConnectToDeviceFragment }
        return activity
    }

    @Test
    fun fullFlow() {
        val grill = StandInBleGrill().install()
        grantAll()
        val activity = openInstructions()
        activity.findViewById<View>(R.id.button)!!.performClick()
        activity.step("c4-searching") { activity.current() is DeviceFoundFragment }
        activity.findViewById<View>(R.id.button)!!.performClick()
        activity.step("c6-wifi") { activity.current() is SelectWifiNetworkFragment && activity.rowWithText("HomeNetwork") != null }
        activity.rowWithText("HomeNetwork")!!.performClick()
        idle()
        activity.findViewById<View>(R.id.btnNoNetworksNext)!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_dialog_network_password)!!.setText("grill-pass")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        activity.step("c7-name") { activity.current() is NameYourDeviceFragment }
        assertEquals("HomeNetwork", grill.joinedSsid)
        val name = activity.findViewById<TextInputLayout>(R.id.name_input_layout)!!.editText!!
        name.setText("Backyard")
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        activity.step("c8-complete") { activity.current() is SetupCompleteFragment }
        activity.findViewById<View>(R.id.setupCompleteButton)!!.performClick()
        activity.step("c8-devices") { activity.rowWithText("Backyard") != null }
    }
}

package app.ui.session

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import android.widget.LinearLayout
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.ui.common.SettingsItemView

/** The views of the device-settings screen, in DeviceSettingsFragment.onCreateView's order. */
class DeviceSettingsBinding(
    val root: ConstraintLayout, val bottomSheet: LinearLayout, val support: Button, val updateButton: Button,
    val divider: View, val deviceNameText: TextView, val deviceNameLayout: TextInputLayout, val deviceFamily: TextView,
    val editIcon: ImageView, val autoUpdate: SettingsItemView, val firmwareUpdates: SettingsItemView,
    val temperatureUnit: SettingsItemView, val bluetoothStatus: SettingsItemView, val deviceImage: ImageView,
    val toolbar: LargeIconToolbarView, val topDivider: View, val viewSpacer: View, val wifiDivider: View,
    val statusLYT: ConstraintLayout, val settingsWifiImage: ImageView, val settingsWifiLabel: TextView,
    val settingsWifiValue: TextView
)

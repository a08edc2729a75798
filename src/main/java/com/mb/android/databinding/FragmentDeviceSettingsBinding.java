/*
 * Binds the device settings layout to twenty-one typed view fields. These include buttons, labels,
 * a text input layout with its edit text, four SettingsItemView rows, a LargeIconToolbarView and
 * separator views. inflate builds the tree from fragment_device_settings and hands its root to
 * bind, which resolves each id in turn. bind either returns a binding with every field set or
 * throws for the first view it cannot find. The private constructor only copies the resolved
 * views, so no field is ever null in a returned instance.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mb.android.R;
import com.mb.android.ui.common.LargeIconToolbarView;
import com.mb.android.ui.common.SettingsItemView;

public final class FragmentDeviceSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRemoveDevice;

  @NonNull
  public final Button btnUpdateFirmware;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final TextView deviceMacAddress;

  @NonNull
  public final TextView deviceMacAddressLabel;

  @NonNull
  public final TextInputLayout deviceName;

  @NonNull
  public final TextView deviceSettingsName;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextInputEditText etPairingName;

  @NonNull
  public final TextView firmwareVersionLabel;

  @NonNull
  public final SettingsItemView itemAllowAutomaticUpdates;

  @NonNull
  public final SettingsItemView itemFirmwareVersion;

  @NonNull
  public final SettingsItemView itemTemperatureUnits;

  @NonNull
  public final SettingsItemView itemWifiNetwork;

  @NonNull
  public final ImageView mbGrill;

  @NonNull
  public final LargeIconToolbarView settingsToolbar;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView tempCelsiusLabel;

  @NonNull
  public final TextView tempFahrenheitLabel;

  @NonNull
  public final View toolbarSeparator;

  private FragmentDeviceSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRemoveDevice, @NonNull Button btnUpdateFirmware,
      @NonNull View buttonSeparator, @NonNull TextView deviceMacAddress,
      @NonNull TextView deviceMacAddressLabel, @NonNull TextInputLayout deviceName,
      @NonNull TextView deviceSettingsName, @NonNull ImageView errorIcon,
      @NonNull TextInputEditText etPairingName, @NonNull TextView firmwareVersionLabel,
      @NonNull SettingsItemView itemAllowAutomaticUpdates,
      @NonNull SettingsItemView itemFirmwareVersion,
      @NonNull SettingsItemView itemTemperatureUnits, @NonNull SettingsItemView itemWifiNetwork,
      @NonNull ImageView mbGrill, @NonNull LargeIconToolbarView settingsToolbar,
      @NonNull View spacer, @NonNull TextView tempCelsiusLabel,
      @NonNull TextView tempFahrenheitLabel, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.btnRemoveDevice = btnRemoveDevice;
    this.btnUpdateFirmware = btnUpdateFirmware;
    this.buttonSeparator = buttonSeparator;
    this.deviceMacAddress = deviceMacAddress;
    this.deviceMacAddressLabel = deviceMacAddressLabel;
    this.deviceName = deviceName;
    this.deviceSettingsName = deviceSettingsName;
    this.errorIcon = errorIcon;
    this.etPairingName = etPairingName;
    this.firmwareVersionLabel = firmwareVersionLabel;
    this.itemAllowAutomaticUpdates = itemAllowAutomaticUpdates;
    this.itemFirmwareVersion = itemFirmwareVersion;
    this.itemTemperatureUnits = itemTemperatureUnits;
    this.itemWifiNetwork = itemWifiNetwork;
    this.mbGrill = mbGrill;
    this.settingsToolbar = settingsToolbar;
    this.spacer = spacer;
    this.tempCelsiusLabel = tempCelsiusLabel;
    this.tempFahrenheitLabel = tempFahrenheitLabel;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add getRoot() to a container and no parent
    // layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root bind needs. Attaching is
    // done by addView, which throws NullPointerException when attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_device_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in alphabetical order of field name, and id is set before each one. When
    // several views are missing, the exception therefore names the alphabetically first. For
    // example, a layout lacking both spacer and btn_update_firmware reports btn_update_firmware,
    // because btnRemoveDevice succeeds and the next lookup breaks with id equal to
    // R.id.btn_update_firmware.
    missingId: {
      id = R.id.btn_remove_device;
      Button btnRemoveDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveDevice == null) {
        break missingId;
      }

      id = R.id.btn_update_firmware;
      Button btnUpdateFirmware = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateFirmware == null) {
        break missingId;
      }

      id = R.id.button_separator;
      // Separator and spacer fields are typed as plain View, so their lookups accept any view
      // class with that id.
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.device_mac_address;
      TextView deviceMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceMacAddress == null) {
        break missingId;
      }

      id = R.id.device_mac_address_label;
      TextView deviceMacAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceMacAddressLabel == null) {
        break missingId;
      }

      id = R.id.device_name;
      // deviceName must be a TextInputLayout; the generic lookup throws ClassCastException here if
      // the id belongs to another view class, instead of reaching the missing-id path.
      TextInputLayout deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Only this id and error_icon are read from com.mb.android.R. Every other id here comes
      // from com.mb.android.R, and all must be present in the inflated layout.
      id = com.mb.android.R.id.device_settings_name;
      TextView deviceSettingsName = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsName == null) {
        break missingId;
      }

      id = com.mb.android.R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.et_pairing_name;
      // etPairingName is resolved separately from deviceName by its own id, so the layout must
      // give the edit text its own id.
      TextInputEditText etPairingName = ViewBindings.findChildViewById(rootView, id);
      if (etPairingName == null) {
        break missingId;
      }

      id = R.id.firmware_version_label;
      TextView firmwareVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionLabel == null) {
        break missingId;
      }

      id = R.id.itemAllowAutomaticUpdates;
      // The four SettingsItemView rows are looked up one after another and each must exist; a
      // missing one stops the chain before mb_grill and the toolbar are searched.
      SettingsItemView itemAllowAutomaticUpdates = ViewBindings.findChildViewById(rootView, id);
      if (itemAllowAutomaticUpdates == null) {
        break missingId;
      }

      id = R.id.itemFirmwareVersion;
      SettingsItemView itemFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (itemFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.itemTemperatureUnits;
      SettingsItemView itemTemperatureUnits = ViewBindings.findChildViewById(rootView, id);
      if (itemTemperatureUnits == null) {
        break missingId;
      }

      id = R.id.itemWifiNetwork;
      SettingsItemView itemWifiNetwork = ViewBindings.findChildViewById(rootView, id);
      if (itemWifiNetwork == null) {
        break missingId;
      }

      id = R.id.mb_grill;
      ImageView mbGrill = ViewBindings.findChildViewById(rootView, id);
      if (mbGrill == null) {
        break missingId;
      }

      id = R.id.settings_toolbar;
      // The toolbar here is a LargeIconToolbarView, so a layout that uses a different toolbar
      // class under this id fails the cast at this assignment.
      LargeIconToolbarView settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      id = R.id.spacer;
      // spacer is resolved like any other required view, so removing it from the layout makes bind
      // throw rather than leaving the field unset.
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tempCelsiusLabel;
      TextView tempCelsiusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempCelsiusLabel == null) {
        break missingId;
      }

      id = R.id.tempFahrenheitLabel;
      TextView tempFahrenheitLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempFahrenheitLabel == null) {
        break missingId;
      }

      id = R.id.toolbar_separator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      // All twenty-one children were found before this point, so only the ConstraintLayout cast
      // can still fail, with ClassCastException.
      return new FragmentDeviceSettingsBinding((ConstraintLayout) rootView, btnRemoveDevice,
          btnUpdateFirmware, buttonSeparator, deviceMacAddress, deviceMacAddressLabel, deviceName,
          deviceSettingsName, errorIcon, etPairingName, firmwareVersionLabel,
          itemAllowAutomaticUpdates, itemFirmwareVersion, itemTemperatureUnits, itemWifiNetwork,
          mbGrill, settingsToolbar, spacer, tempCelsiusLabel, tempFahrenheitLabel, toolbarSeparator);
    }
    // getResourceName gives the full package:type/entry name of the first missing id, and that
    // name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

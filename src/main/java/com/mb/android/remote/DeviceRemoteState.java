/*
 * Mutable holder of public fields describing one device card: text, badge, main and four probe
 * temperatures, signal, control, error and UI flags. It has no logic. Until assigned, its
 * references are null and its flags false.
 */
package com.mb.android.remote;

import androidx.recyclerview.widget.TemperatureControl;

import com.mb.domain.entities.device.internalElements.Control;
import com.mb.domain.entities.products.ErrorEntity;
import com.mb.domain.entities.wifi.SignalStrength;

public final class DeviceRemoteState {
    public String title;
    public String subtitle;
    public Integer badgeCount;
    public com.google.android.material.internal.MainTemperature mainTemp;
    public boolean visible;
    public TemperatureControl probe4;
    public TemperatureControl probe1;
    public TemperatureControl probe2;
    public TemperatureControl probe3;
    public SignalStrength signalStrength;
    public Control control;
    public boolean enabled;
    public boolean dismissed;
    public boolean loading;
    public String message;
    public boolean connected;
    public boolean expanded;
    public ErrorEntity error;
}

/*
 * Final class with no fields or methods, holding no state.
 */
package com.mb.android.provisioning;

public final class ProvisioningStepState {}

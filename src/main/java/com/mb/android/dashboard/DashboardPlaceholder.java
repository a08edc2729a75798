/*
 * Placeholder type that declares no members or behaviour.
 */
package com.mb.android.dashboard;

public final class DashboardPlaceholder {
}

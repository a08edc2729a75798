/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.mb.android.ui.common;

public interface ChangeListener {
}

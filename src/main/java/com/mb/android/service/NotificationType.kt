/*
 * Notification kinds, each bound to a fixed integer id.
 */
package com.mb.android.service

enum class NotificationType(val id:Int) {
    FCM_MESSAGE(1010),
    NETWORK_CONNECTION_LOST(1011),
}

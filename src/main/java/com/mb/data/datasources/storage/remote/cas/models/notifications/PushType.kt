/*
 * Push channel kinds; a constant's name fills PushToken.type.
 */
package com.mb.data.datasources.storage.remote.cas.models.notifications

enum class PushType {
    fcm,
}

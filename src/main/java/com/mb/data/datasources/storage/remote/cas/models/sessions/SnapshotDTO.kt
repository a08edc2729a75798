/*
 * Pairs a timestamped snapshot with a required ShadowDTO, its only non-nullable field.
 */
package com.mb.data.datasources.storage.remote.cas.models.sessions

import androidx.annotation.Keep

@Keep
public data class SnapshotDTO(
    public val id: Int?,
    public val macAddress: String?,
    public val timestamp: Long?,
    public val shadow: ShadowDTO
)

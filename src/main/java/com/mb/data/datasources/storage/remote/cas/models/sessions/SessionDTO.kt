/*
 * Holds one session record with its start and end times, state, MAC address and snapshots; every
 * field may be null.
 */
package com.mb.data.datasources.storage.remote.cas.models.sessions

import androidx.annotation.Keep

@Keep
public data class SessionDTO(
    public val id: Int?,
    public val state: String?,
    public val start: Long?,
    public val macAddress: String?,
    public val end: Long?,
    public val snapshotCount: Int?,
    public val snapshots: List<SnapshotDTO>?
)

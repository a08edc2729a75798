/*
 * Timestamps for one timers entry's paused, current and trgt fields.
 */
package com.mb.data.datasources.aws.state

class MetadataTimer(
    val paused: Timestamp?,
    val current: Timestamp?,
    val trgt: Timestamp?,
)

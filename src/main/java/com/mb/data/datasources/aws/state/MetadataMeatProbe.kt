/*
 * Timestamps for one probes entry: its temp and trgt fields.
 */
package com.mb.data.datasources.aws.state

class MetadataMeatProbe(
    val temp: Timestamp?,
    val trgt: Timestamp?
)

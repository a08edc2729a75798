/*
 * Per-field timestamps for one heat entry in the desired-state metadata.
 */
package com.mb.data.datasources.aws.state

class MetadataHeatSource(
    val heating: Timestamp?,
    val trgt: Timestamp?,
    val intensity: Timestamp?,
    val max: Timestamp?,
    val min: Timestamp?
)

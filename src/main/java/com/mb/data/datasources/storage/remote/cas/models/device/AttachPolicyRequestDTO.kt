package com.mb.data.datasources.storage.remote.cas.models.device

import androidx.annotation.Keep

import o3.b_2

/**
 * All three values are non-null, so each must be supplied when building the request.
 */
@Keep
class AttachPolicyRequestDTO(
    @field:b_2("aws_iot_thing_name")
    val thingName: String,
    @field:b_2("aws_iot_certificate_arn")
    val certificateArn: String,
    @field:b_2("client_device_id")
    val deviceId: String
)

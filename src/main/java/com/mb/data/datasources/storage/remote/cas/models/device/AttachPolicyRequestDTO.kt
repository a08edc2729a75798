/*
 * Request body for attaching a policy; Gson serializes the IoT thing name, certificate ARN and
 * device id under snake_case keys.
 */
package com.mb.data.datasources.storage.remote.cas.models.device

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class AttachPolicyRequestDTO(
    @field:SerializedName("aws_iot_thing_name")
    val thingName: String,
    @field:SerializedName("aws_iot_certificate_arn")
    val certificateArn: String,
    @field:SerializedName("client_device_id")
    val deviceId: String
)

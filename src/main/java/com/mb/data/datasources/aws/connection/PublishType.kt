/*
 * Names the two kinds of publish request: UPDATE and GET.
 */
package com.mb.data.datasources.aws.connection

enum class PublishType {
    UPDATE,
    GET
}

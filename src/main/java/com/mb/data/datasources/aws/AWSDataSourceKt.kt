/*
 * Hashes a string's UTF-8 bytes with MD5 into 32-character lowercase hex.
 */
@file:JvmName("AWSDataSourceKt")

package com.mb.data.datasources.aws

import java.math.BigInteger
import java.security.MessageDigest

fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    // Padding restores leading zero digits that BigInteger's hex conversion drops.
    return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
}

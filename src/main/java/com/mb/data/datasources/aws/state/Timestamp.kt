/*
 * Wraps a nullable Long, so both the wrapper and its value may be null.
 */
package com.mb.data.datasources.aws.state

class Timestamp(val timestamp: Long?)
